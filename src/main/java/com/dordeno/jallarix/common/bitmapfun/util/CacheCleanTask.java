package com.dordeno.jallarix.common.bitmapfun.util;

import com.dordeno.jallarix.common.ExAsyncTask;

import java.io.File;

/**
 * Deletes, off the calling thread, the files under the given directories that were last modified
 * more than expiryMs ago. Directories themselves stay.
 */
class CacheCleanTask extends ExAsyncTask<File, Void, Void> {
    private final long expiryMs;

    CacheCleanTask(long expiryMs) {
        this.expiryMs = expiryMs;
    }

    @Override
    protected Void doInBackground(File... dirs) {
        for (File dir : dirs) {
            if (dir != null) {
                DiskLruCache.deleteExpiredFiles(dir, expiryMs);
            }
        }
        return null;
    }
}
