package com.dordeno.jallarix.common.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.text.TextUtils;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simple disk LRU bitmap cache.
 */
public class DiskLruCache {
    private static final String TAG = "DiskLruCache";
    /**
     * Three days: 1000*60*60*24*3 = 259,200,000 ms, which still fits in an int before widening to
     * long.
     */
    private static final long DEFAULT_EXPIRY_MS = 1000 * 60 * 60 * 24 * 3;
    private static final String COVER_FILE_NAME = "!cover.s";
    public static final String HTTP_FILE_PREFIX = "http://";
    public static final String HTTP_CACHE_DIR = "http";
    private static final String CACHE_PREFIX = "cache_";
    private static final int INITIAL_CAPACITY = 32;
    private static final float LOAD_FACTOR = 0.75f;
    private static final int FLUSH_BATCH_SIZE = 4; // flush at most 4 items per time

    private static File cacheRootDir = null;

    private static final FilenameFilter CACHE_FILE_FILTER = new CacheFilenameFilter();

    private int entryCount = 0;
    private int totalSize = 0;
    private final int MAX_ENTRY_COUNT = 64; // limited to cache 64 files
    
    /**
     * The default is 5 * 1024 * 1024 = 5,242,880 bytes, but the constructor always replaces it
     * with the caller's limit.
     */
    private long maxSize = 5 * 1024 * 1024; // 5MB
    private Bitmap.CompressFormat compressFormat = CompressFormat.JPEG;
    private int compressQuality = 85;

    /**
     * Access order is on, so get and put on the map move a key to the end, and iteration starts
     * from the least recently used key.
     */
    private final Map<String, String> lruEntries = new LinkedHashMap<String, String>(
            INITIAL_CAPACITY, LOAD_FACTOR, true); // LRU，所以是LinkedHashMap

    protected final File mCacheDir;

    private DiskLruCache(File cacheDir, long maxByteSize) {
        mCacheDir = cacheDir;
        maxSize = maxByteSize;
    }

    /**
     * Returns null when the directory cannot be created, is not a writable directory, or has
     * usable space not more than maxByteSize; a 5 MB cache needs over 5,242,880 free bytes. Only
     * the first call sets the static HTTP root, using the Context passed to it.
     */
    public synchronized static DiskLruCache openCache(Context context,
            File cacheDir, long maxByteSize) {
        if (cacheRootDir == null) {
            cacheRootDir = getDiskCacheDir(context, HTTP_CACHE_DIR);
            if (!cacheRootDir.exists()) {
                cacheRootDir.mkdirs();
            }
        }
        
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        if (!cacheDir.isDirectory() || !cacheDir.canWrite()
                || Utils.getUsableSpace(cacheDir) <= maxByteSize) {
            return null;
        }

        return new DiskLruCache(cacheDir, maxByteSize);
    }

    public static boolean isHttpFile(String key) {

        if (key != null
                && key.length() > HTTP_FILE_PREFIX.length()
                && HTTP_FILE_PREFIX
                        .equalsIgnoreCase(key.substring(0,
                                HTTP_FILE_PREFIX.length()))) {
            return true;
        }
        return false;
    }

    private static String toHexString(byte[] bytes, String sep) {
        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            // Each byte is written without zero padding, e.g. 0x0a gives "a" and 0xff gives "ff",
            // so names can be shorter than 32 characters.
            hexString.append(Integer.toHexString(0xFF & aByte)).append(sep);
        }
        return hexString.toString();
    }

    private static byte[] md5Bytes(String web) {
        MessageDigest msgDigest = null;
        try {
            msgDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Without MD5, the key's raw bytes are hex-encoded instead, so the file name grows
            // with the key.
            return web.getBytes();
        }

        if (null == msgDigest) {
            return web.getBytes();
        }

        msgDigest.update(web.getBytes());

        byte[] bytes = msgDigest.digest();

        return bytes;
    }

    private static String getMD5(String web) {
        return toHexString(md5Bytes(web), "");
    }

    private static String hashKey(final String key,
            final Bitmap.CompressFormat format) {
        // format 不参与命名，文件名统一为 key 的 MD5
        return getMD5(key);
    }

    public String put(String key, Bitmap data) {

        synchronized (this) {
            // A key already in the map returns null without touching the file. This lookup also
            // counts as an access for LRU order.
            if (lruEntries.get(key) != null) {
                return null;
            }
        }

        String fileFullPath = null;
        try {
            fileFullPath = getFile(key);
            if (fileFullPath == null) {
                return null;
            }
            // Names from getFile carry no extension, so for its paths this test selects PNG. HTTP
            // keys skip compression and bookkeeping and just get their path back.
            if (!isHttpFile(key) && compressToFile(data, fileFullPath, fileFullPath.endsWith(".jpg")
                    ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, compressQuality)) {
                // Trimming runs before the new entry is added, so the new file is never the one
                // evicted, and the counts can end above the limits after this put.
                flushCache(); // 如果要缓存一个图片，首先要先判断缓存大小是否满足，如果不满足，删除旧缓存。
                put(key, fileFullPath);
            }
        } catch (final Throwable th) {
            // Any failure, including one thrown by compression, makes put return null.
            LogUtils.e(TAG, "Error in put: " + th.getMessage());
            fileFullPath = null;
        }

        return fileFullPath;
    }

    /**
     * 删除指定的缓存图
     * 
     * @param key
     */
    public synchronized void remove(String key) {
        // HTTP keys are not removed here. The path comes from the map, or is recomputed from the
        // key when the key is not tracked.
        if (!isHttpFile(key)) {
            String lastPath = lruEntries.get(key);
            if (lastPath == null) {
                lastPath = getFile(key);
            }
            
            try {
                File lastFile = new File(lastPath);
                if (lastFile.exists() && lastFile.isFile()) {
                    entryCount = lruEntries.size();
                    totalSize -= lastFile.length();
                    lastFile.delete();
                }
            } catch (Exception e) {

            }

            if (lruEntries.get(key) != null) {
                lruEntries.remove(key);
            }
        }
    }

    /**
     * Adds the file's current length to totalSize. Callers check first that the key is untracked,
     * so a file is not counted twice.
     */
    private synchronized void put(String key, String filePath) {
        lruEntries.put(key, filePath);
        entryCount = lruEntries.size();
        totalSize += new File(filePath).length();
    }

    /**
     * Remove the eldest entries if the current cache size is greater than the
     * max allowed
     */
    private synchronized void flushCache() {
        if (lruEntries.isEmpty()) {
            return;
        }

        Map.Entry<String, String> eldest = null;
        long lastFileSize;

        // Evicts at most four eldest entries per call: with 70 entries and the size under the
        // limit, 66 remain.
        for (int i = 0; i < FLUSH_BATCH_SIZE; i++) {
            if (entryCount > MAX_ENTRY_COUNT || totalSize > maxSize) {
                Iterator<Map.Entry<String, String>> it = lruEntries.entrySet()
                        .iterator();
                eldest = it.next();
                lastFileSize = new File(eldest.getValue()).length();
                lruEntries.remove(eldest.getKey());
                entryCount = lruEntries.size();
                totalSize -= lastFileSize;
            } else {
                return;
            }
        }
    }

    public String getFile(String key) {
        final String existingFile;
        // Empty or null keys map to null. The format argument does not affect the name, so one key
        // has one path per directory.
        if (TextUtils.isEmpty(key)) {
            existingFile = null;
        } else {
            final String cacheKey = hashKey(key, compressFormat);
            if (isHttpFile(key)) {
                // If openCache has never run, cacheRootDir is null and joinPath returns null for
                // HTTP keys.
                existingFile = joinPath(cacheRootDir, cacheKey);
            } else {
                existingFile = joinPath(mCacheDir, cacheKey);
            }
        }
        return existingFile;
    }

    public Bitmap get(String key) {
        String filePath = null;
        Bitmap decodeFile = null;
        filePath = getFile(key);
        if (filePath != null) {
            try {
                if(new File(filePath).exists()) {
                	decodeFile = Utils.decodeFileInStream(filePath);
                    // Touching the modification time on each read keeps often-used files young for
                    // isCacheExpirationed and deleteExpiredFiles, which both go by that time.
                    new File(filePath).setLastModified(System
                            .currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "decodeFile load bitmap fail");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                LogUtils.e(TAG, "decodeFile out of memory");
            }
        }
        return decodeFile;
    }

    public Bitmap get(String key, long expiredMs) {
        String filePath = null;
        Bitmap decodeFile = null;
        filePath = getFile(key);
        if (filePath != null) {
            try {
                // An expired file is deleted by isCacheExpirationed as a side effect, so later
                // calls miss as well.
                if(new File(filePath).exists() && !isCacheExpirationed(filePath, expiredMs)) {
                	decodeFile = Utils.decodeFileInStream(filePath);
                    new File(filePath).setLastModified(System
                            .currentTimeMillis());
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "decodeFile load bitmap fail");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                LogUtils.e(TAG, "decodeFile out of memory");
            }
        }
        return decodeFile;
    }
    
    public boolean isCacheExpirationed(String filePath, long expiredMs) {
        boolean result = false;
        try {
            File file = new File(filePath);
            // With expiredMs 5000, a file touched 10 seconds ago is deleted and true is returned.
            // A missing file has lastModified 0, so it counts as expired.
            if (System.currentTimeMillis() - file.lastModified() > expiredMs) {
                file.delete();
                result = true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        LogUtils.e(TAG, "isCacheExpirationed : " + result);
        return result;
    }

    public boolean containsKey(String key) {
        synchronized (this) {
            if (lruEntries.containsKey(key)) {
                return true;
            }
        }
        String filePath = getFile(key);
        if (filePath != null && new File(filePath).exists()) {
            // A file found on disk but not yet tracked is added to the map and to the size total
            // for non-HTTP keys, which makes it eligible for eviction.
            if (!isHttpFile(key)) {
                put(key, filePath);
            }
            return true;
        }
        return false;
    }

    public void clearCache() {
        // The directory goes to the cleanup task with the three-day expiry, not an age of zero.
        clearDirectory(mCacheDir);
    }

    public static void clearCache(Context context, String uniqueName) {
        clearCache(context, uniqueName, DEFAULT_EXPIRY_MS);
    }

    public static void clearCache(Context context, String uniqueName,
            long expiryMs) {
        File cacheDir = getDiskCacheDir(context, uniqueName);
        cleanAsync(cacheDir, expiryMs);
    }

    private static void clearDirectory(File dir) {
        cleanAsync(dir, DEFAULT_EXPIRY_MS);
    }

    static void deleteExpiredFiles(File dir, long expiryMs) {
        // listFiles returns null when dir is not a readable directory, which ends the walk
        // quietly.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        long currTime = System.currentTimeMillis();
        for (int i = 0; i < files.length; i++) {
            try {
                if (files[i] == null || !files[i].exists()) {
                    continue;
                }
                
                if (files[i].isDirectory()) {
                    deleteExpiredFiles(files[i], expiryMs);
                } else {
                    // A file is deleted when its age exceeds expiryMs; subdirectories are walked
                    // but not deleted. An error on one file is swallowed, so the rest are still
                    // checked.
                    if (files[i].lastModified() + expiryMs < currTime) {
                        files[i].delete();
                    }
                }
            } catch (Throwable th) {

            }
        }
    }

    private static void cleanAsync(File dir, long expiryMs) {
        // A null directory is ignored; otherwise the directory goes to a new CacheCleanTask
        // started with execute.
        if (dir == null) {
            return;
        }

        CacheCleanTask cacheCleanTask = new CacheCleanTask(expiryMs);
        cacheCleanTask.execute(dir);
    }

    // Returns the ".thumbnail" subdirectory of the app's external cache directory,
    // with the given sub folder appended when one is passed.
    public static File getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath = Utils.getExternalCacheDir(context).getPath();
        String filePath = cachePath + File.separator + ".thumbnail";
        if (!TextUtils.isEmpty(uniqueName)) {
            filePath += File.separator + uniqueName;
        }
        File file = new File(filePath);
        return file;
    }

    public static String createFilePath(File dir, String key) {
        final String cacheKey = hashKey(key, null);
        return joinPath(dir, cacheKey);
    }

    private static String joinPath(File file, String fileNamePart) {
        // Returns null for a null directory or an empty name instead of building a partial path.
        if (file != null && !TextUtils.isEmpty(fileNamePart)) {
            return file.getAbsolutePath() + File.separator + fileNamePart;
        }
        return null;
    }

    public String createFilePathInside(String key) {
        return createFilePath(mCacheDir, key);
    }

    public void setCompressParams(Bitmap.CompressFormat compressFormat,
            int quality) {
        this.compressFormat = compressFormat;
        this.compressQuality = quality;
    }

    private boolean compressToFile(Bitmap bitmap, String filePath,
            CompressFormat compressFormat, int quality)
            throws IOException, FileNotFoundException {
        boolean compressSuccessful = false;
        if (bitmap == null || bitmap.isRecycled() || filePath == null) {
            return false;
        }
        OutputStream os = null;
        try {
            // A 256 KB buffer sits over the file stream. The finally block closes it even when
            // compress throws, and any IOException reaches the catch in put.
            os = new BufferedOutputStream(new FileOutputStream(filePath),
                    256 * 1024);
            compressSuccessful = bitmap.compress(compressFormat, quality, os);
        } finally {
            if (os != null) {
                os.close();
            }
        }
        return compressSuccessful;
    }
}
