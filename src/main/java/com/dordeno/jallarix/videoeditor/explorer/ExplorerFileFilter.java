package com.dordeno.jallarix.videoeditor.explorer;

import com.dordeno.jallarix.common.CommonConfigure;

import java.io.File;
import java.io.FileFilter;

/**
 * Skips hidden folders and anything under the app's export path.
 */
final class ExplorerFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        boolean bAccept = false;
        // Null or missing entries are always rejected before any path check.
        if (file == null || !file.exists()) {
            return false;
        }

        String path = file.getAbsolutePath();
        // Directories pass only if not hidden and not under the export sub path; regular files
        // pass unless their path contains that sub path.
        if (file.isDirectory()) {
            bAccept = !ExplorerUtilFunc.checkHideFolder(path)
                    && !(path.contains(CommonConfigure.APP_DEFAULT_EXPORT_SUB_PATH));
        } else if (!file.isFile() || !(path.contains(CommonConfigure.APP_DEFAULT_EXPORT_SUB_PATH))) {
            // entries that are neither folder nor regular file are accepted as well
            bAccept = true;
        }

        return bAccept;
    }

}
