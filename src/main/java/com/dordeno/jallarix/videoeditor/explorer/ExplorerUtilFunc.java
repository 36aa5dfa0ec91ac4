package com.dordeno.jallarix.videoeditor.explorer;

import java.io.File;

/**
 * File helpers of the media explorers.
 */
public class ExplorerUtilFunc {

    public static void CreateMultilevelDirectory(String path) {
        if (path != null && path.length() > 0) {
            new File(path).mkdirs();
        }
    }

    /**
     * True when the folder is hidden: one of its path segments starts with "." or it holds a
     * ".nomedia" file.
     */
    public static boolean checkHideFolder(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split(File.separator)) {
            if (segment.startsWith(".")) {
                return true;
            }
        }
        return new File(path, ".nomedia").exists();
    }
}
