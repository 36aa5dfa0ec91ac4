/*
 * Computes MD5 digests of a file's contents or of a string and formats them as hex through
 * Utils.toHexString. Both methods return null when anything fails.
 */
package com.dordeno.jallarix.common;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {

    /**
     * calculate md5 checksum of a file
     * @return  null means error
     */
    public static String md5sum(String path) {
        final byte[] buffer = new byte[1024];
        String rets = null;
        try {
            InputStream in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int act_read = 0;
            // Reads in 1 KB chunks until read returns -1, feeding the digest only the bytes
            // actually read in each pass.
            while ((act_read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, act_read);
            }
            in.close();
            rets = Utils.toHexString(digest.digest(), null);
            return rets;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * calculate md5 checksum of a string
     * @return  null means error
     */
    public static String md5(String s) {
        String rets = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes those encoded
            // bytes. A null string throws, and the method returns null.
            byte[] sb = s.getBytes();
            digest.update(sb, 0, sb.length);
            rets = Utils.toHexString(digest.digest(), null);
        } catch (Exception e) {
            rets = null;
        }
        return rets;
    }
}
