package com.dordeno.jallarix.camera.engine;

import java.io.File;

/**
 * Where the camera's recordings go.
 */
public class Util {
    private static final String AUDIO_FOLDER = "Audio";

    /**
     * The audio recording folder under the given root, ending with a separator.
     */
    public static String featchAudioPath(String rootPath) {
        String root = rootPath == null ? "" : rootPath;
        if (root.length() > 0 && !root.endsWith(File.separator)) {
            root += File.separator;
        }
        return root + AUDIO_FOLDER + File.separator;
    }
}
