package com.dordeno.jallarix.common.bitmapfun.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that carry the disk cache prefix "cache_".
 */
class CacheFilenameFilter implements FilenameFilter {
    private static final String CACHE_PREFIX = "cache_";

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(CACHE_PREFIX);
    }
}
