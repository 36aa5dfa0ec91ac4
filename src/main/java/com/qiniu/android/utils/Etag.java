/*
 * Computes a content hash string for data, files and streams. The input is cut into 4 MB blocks of
 * 4194304 bytes and each block is SHA-1 hashed. A single block's digest is used directly; with
 * several blocks, the SHA-1 of the concatenated block digests is used instead. The chosen 20-byte
 * digest gets a marker byte in front, which differs between these two cases, and is encoded with
 * UrlSafeBase64. Empty input returns a fixed constant without any hashing.
 */
package com.qiniu.android.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Etag {
    /**
     * The in-memory stream is read for length bytes; an IOException is printed and null is
     * returned.
     */
    public static String data(byte[] data, int offset, int length) {
        try {
            return stream(new ByteArrayInputStream(data, offset, length), length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String data(byte[] data) {
        return data(data, 0, data.length);
    }

    /**
     * The stream is closed in finally, so the file is released even when hashing throws.
     */
    public static String file(File file) throws IOException {
        FileInputStream fi = new FileInputStream(file);
        try {
            return stream(fi, file.length());
        } finally {
            fi.close();
        }
    }

    public static String file(String path) throws IOException {
        return file(new File(path));
    }

    /**
     * size must equal the number of bytes the stream delivers, because it decides the block
     * boundaries and the number of reads, not the end of the stream.
     */
    public static String stream(InputStream inputStream, long size) throws IOException {
        if (size == 0) {
            return "Fto5o-5ea0sNMlW_75VgGJCv2AcJ";
        }
        byte[] buffer = new byte[65536];
        // one SHA-1 per 4 MB block
        byte[][] blocks = new byte[(int) (((size + 4194304) - 1) / 4194304)][];
        for (int i = 0; i < blocks.length; i++) {
            // Block count is the ceiling of size/4194304: size 10,000,000 gives 3 blocks of
            // 4194304, 4194304 and 1611392 bytes, so only the last block can be shorter.
            long remaining = size - (i * 4194304L);
            long blockSize = 4194304;
            if (remaining <= 4194304) {
                blockSize = remaining;
            }
            blocks[i] = sha1Chunk(buffer, inputStream, (int) blockSize);
        }
        return etagFromChunks(blocks);
    }

    /**
     * Hashes exactly remaining bytes, reading up to the buffer's length at a time and shrinking
     * the final read to fit. The caller's 64 KB buffer is reused for every block. Returns null if
     * SHA-1 is unavailable.
     */
    private static byte[] sha1Chunk(byte[] buffer, InputStream inputStream, int remaining) throws IOException {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("sha-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            messageDigest = null;
        }
        if (messageDigest == null) {
            return null;
        }
        int length = buffer.length;
        while (remaining != 0) {
            if (length > remaining) {
                length = remaining;
            }
            inputStream.read(buffer, 0, length);
            messageDigest.update(buffer, 0, length);
            remaining -= length;
        }
        return messageDigest.digest();
    }

    /**
     * The result is one byte longer than a digest: byte 0 holds the marker, bytes 1 to 20 the
     * digest. One block gives marker 22 with that block's digest; more blocks give marker -106
     * with the SHA-1 over every block digest in order.
     */
    private static String etagFromChunks(byte[][] blocks) {
        byte[] hash = blocks[0];
        byte[] result = new byte[hash.length + 1];
        if (blocks.length == 1) {
            result[0] = 22;
        } else {
            byte[] digest = null;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("sha-1");
                for (byte[] block : blocks) {
                    messageDigest.update(block);
                }
                digest = messageDigest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (digest == null) {
                return null;
            }
            result[0] = -106;
            hash = digest;
        }
        System.arraycopy(hash, 0, result, 1, hash.length);
        return UrlSafeBase64.encodeToString(result);
    }
}
