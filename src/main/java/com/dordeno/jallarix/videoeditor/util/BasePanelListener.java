package com.dordeno.jallarix.videoeditor.util;

/**
 * Base of the listeners an editor panel reports to.
 */
public interface BasePanelListener {
}
