/*
 * Hashes files, strings and byte arrays with MD5, and strings with SHA-1 and HMAC-SHA1, returning
 * lowercase hex. The encrypt overloads and sha1 catch every exception and return an empty string;
 * hmacSha1 does so only after building its key, and getMD5 catches only a missing algorithm. Most
 * methods hex-encode with toHexString, while getMD5 goes through updateAndHash and toPaddedHex;
 * both helpers give two digits per byte.
 */
package com.dordeno.camdy.common.encrypt;

import com.dordeno.camdy.common.Constants;
import com.dordeno.camdy.common.util.IOs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MD5 {

    /**
     * 对文件使用MD5算法进行加密
     *
     * @param file 需要加密的文件
     * @return 加密成功返回十六进制字符串，加密失败返回空字符串
     */
    public static String encrypt(File file) {
        // Declared outside the try so the finally block can reach it; it stays null when
        // FileInputStream fails.
        InputStream in = null;
        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);

            // Reads in 10 KB chunks so a large file never has to fit in memory; only the first len
            // bytes of each read go to the digest, since the last chunk is usually partial.
            byte[] buffer = new byte[10240];
            int len;
            while ((len = in.read(buffer)) != -1) {
                e.update(buffer, 0, len);
            }

            return toHexString(e.digest());
        } catch (Exception ex) {
            // A missing file or read error yields an empty string instead of an exception, so
            // callers must test for it.
            return "";
        } finally {
            IOs.close(in);
        }
    }

    /**
     * 对字符串使用MD5算法进行加密
     *
     * @param str 需要加密的字符串
     * @return 加密成功返回十六进制字符串，加密失败返回空字符串
     */
    public static String encrypt(String str) {
        String result = "";

        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            // UTF-8 makes the same text hash the same on every device; a null str throws inside
            // the try and gives an empty string.
            e.update(str.getBytes(Constants.UTF_8));
            result = toHexString(e.digest());
        } catch (Exception ex) {

        }

        return result;
    }

    public static String encrypt(byte[] buffer) {
        String result = "";

        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            e.update(buffer);
            result = toHexString(e.digest());
        } catch (Exception ex) {
        }
        return result;
    }

    private static String toHexString(byte[] bytes) {
        // The capacity is exact because each byte becomes two hex digits, so a 16-byte MD5 digest
        // gives 32 characters and a 20-byte SHA-1 digest gives 40.
        StringBuffer hexString = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 240 drops the sign bits the byte picks up when widened to int; for
            // example byte -1 (0xFF) gives 240 >> 4 = 15 here and 15 below, written as "ff".
            hexString.append(Character.forDigit((bytes[i] & 240) >> 4, 16));
            hexString.append(Character.forDigit(bytes[i] & 15, 16));
        }

        return hexString.toString();
    }

    /**
     * 对数据使用HMAC Sha1算法进行加密
     *
     * @param content 需要加密的内容
     * @param key 加密密钥
     */
    public static String hmacSha1(String content, String key) {
        final String HMAC_SHA1 = "HmacSHA1";

        // Built outside the try, so a null key throws NullPointerException to the caller instead
        // of returning an empty string.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(Constants.UTF_8), HMAC_SHA1);

        String result = "";
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(content.getBytes(Constants.UTF_8));
            result = toHexString(rawHmac);

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 对数据使用SHA1算法进行加密
     *
     * @param content 需要加密的内容
     */
    public static String sha1(String content) {
        String result = "";
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = msgDigest.digest(content.getBytes(Constants.UTF_8));
            result = toHexString(bytes);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Unlike encrypt(String), this hashes bytes in the platform default charset, so non-ASCII text
     * can give a different result; the output is still 32 lowercase hex digits.
     */
    public static String getMD5(String stringToHash) {
        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Computes hash
        return updateAndHash(stringToHash, algorithm);
    }

    /**
     * Calls update and hash private methods.
     *
     * @param stringToHash string to hash
     * @param algorithm    Hash algorithm
     * @return String that contains the hash
     *         generated from the input string and algorithm.
     */
    private static String updateAndHash(String stringToHash, MessageDigest algorithm) {
        byte[] newTxt;
        algorithm.update(stringToHash.getBytes());
        newTxt = algorithm.digest();
        return toPaddedHex(newTxt);
    }

    private static String toPaddedHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // The mask keeps the value in 0..255, and Integer.toHexString drops leading zeros, so
            // byte 0x05 becomes "5" and is padded to "05" below.
            String inPadded = Integer.toHexString(0xFF & bytes[i]);
            if (inPadded.length() == 1) {
                hexString.append("0"); // Appending the initial leading zero
            }
            hexString.append(inPadded);
        }
        return hexString.toString();
    }
}
