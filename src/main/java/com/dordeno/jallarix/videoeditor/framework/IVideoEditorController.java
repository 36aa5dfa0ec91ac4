package com.dordeno.jallarix.videoeditor.framework;

/**
 * An editor controller: the storyboard an editor screen works on, behind one type.
 */
public interface IVideoEditorController {
}
