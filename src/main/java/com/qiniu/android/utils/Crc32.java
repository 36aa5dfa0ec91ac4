/*
 * CRC-32 checksums via java.util.zip.CRC32, computed over a byte range, over a whole array, or
 * over a file read in 64 KB chunks.
 */
package com.qiniu.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public final class Crc32 {
    public static long bytes(byte[] data, int offset, int length) {
        CRC32 crc32 = new CRC32();
        crc32.update(data, offset, length);
        return crc32.getValue();
    }

    public static long bytes(byte[] data) {
        return bytes(data, 0, data.length);
    }

    /**
     * Each update uses only the count that read returned, until read gives -1. An exception while
     * reading is printed and the CRC of the bytes read so far is returned. The stream is closed in
     * finally either way, so IOException escapes only from opening or closing the file.
     */
    public static long file(File file) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        byte[] buffer = new byte[65536];
        CRC32 crc32 = new CRC32();
        try {
            try {
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    crc32.update(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return crc32.getValue();
        } finally {
            fileInputStream.close();
        }
    }
}
