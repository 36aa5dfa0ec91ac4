/*
 * Static helpers over path strings: existence checks, delete, mkdirs, rename, byte copy, size and
 * name parts, choosing an unused numbered name, and turning a uri into a file path. The existence,
 * delete and mkdirs helpers ignore null or empty paths. copyFile and getPath log I/O failures
 * through LogUtils instead of throwing them.
 */
package com.dordeno.jallarix.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers over plain paths.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    public static boolean isFileExisted(String path) {
        // isFile is false for a directory, so a directory path gives false here and needs
        // isDirectoryExisted.
        return path != null && path.length() > 0 && new File(path).isFile();
    }

    public static boolean isDirectoryExisted(String path) {
        return path != null && path.length() > 0 && new File(path).isDirectory();
    }

    public static void deleteFile(String path) {
        if (path != null && path.length() > 0) {
            // The result of delete is dropped, so callers cannot tell a missing file from one that
            // was not removed.
            new File(path).delete();
        }
    }

    public static void createMultilevelDirectory(String path) {
        if (path != null && path.length() > 0) {
            new File(path).mkdirs();
        }
    }

    public static boolean renameFile(String src, String dst) {
        File srcFile = new File(src);
        File dstFile = new File(dst);
        if (!srcFile.exists()) {
            return false;
        }
        // Any existing file at dst is deleted first, so the rename replaces it.
        dstFile.delete();
        return srcFile.renameTo(dstFile);
    }

    public static void copyFile(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8192-byte chunks until read reports the end of the stream with -1.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "copyFile failed: " + e.getMessage());
        } finally {
            // Both streams are closed whichever step failed. in is null when opening src threw,
            // and out is null when opening dst threw.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /** Size in bytes; 0 for a missing file. */
    public static long fileSize(String path) {
        // File.length gives 0 for a missing path, and its value for a directory is unspecified.
        return new File(path).length();
    }

    /** The last path segment, extension included. */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The extension without its dot, or "" when there is none. */
    public static String getFileType(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // lastIndexOf takes the final dot: "a.tar.mp4" gives "mp4", "noext" gives "" and "name."
        // gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * dir + prefix + n + ext for the first n from startIndex that names no existing file.
     */
    public static String getFreeFileName(String dir, String prefix, String ext, int startIndex) {
        // For example, dir "/a", prefix "img", ext ".jpg" and startIndex 1 try /a/img1.jpg, then
        // /a/img2.jpg if that exists, and so on. A null dir gives a name relative to the working
        // directory.
        if (dir == null) {
            dir = "";
        } else if (dir.length() > 0 && !dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        int index = startIndex;
        String path;
        do {
            path = dir + prefix + index + ext;
            index++;
        } while (new File(path).exists());
        return path;
    }

    /** The file path behind a file:// or media content:// uri, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A uri with no scheme is taken as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Only providers exposing the media DATA column give a path. A failing query is caught
            // and logged, and it ends in null like an empty cursor.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getPath failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
