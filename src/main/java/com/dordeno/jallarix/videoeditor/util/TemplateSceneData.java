package com.dordeno.jallarix.videoeditor.util;

/**
 * One scene (group) of a template category, as listed in the TemplateScene table.
 */
public class TemplateSceneData {
    public String strSceneName;
    public String strThumbURL;
}
