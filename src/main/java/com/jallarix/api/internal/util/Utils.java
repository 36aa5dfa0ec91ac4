/*
 * Computes MD5 digests of a string or of a file's contents and formats them as 32-character
 * lowercase hex.
 */
package com.jallarix.api.internal.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

  public static String md5(String string) {

    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      throw new RuntimeException(e.getMessage());
    }
    // Uses the platform default charset, so the same non-ASCII text can hash differently under
    // different defaults; a null string throws NullPointerException.
    digest.update(string.getBytes());
    return toHexString(digest.digest());
  }

  private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
          '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  private static String toHexString(byte[] b) {
    if (b != null) {
      StringBuilder builder = new StringBuilder(b.length * 2);
      for (int i = 0; i < b.length; ++i) {
        // Masking with 0x0f undoes the sign extension of negative bytes; for example, byte 0xA3
        // gives 10, which is 'a', and then 3, so the output is "a3".
        builder.append(hexDigits[(b[i] >> 4) & 0x0f]);
        builder.append(hexDigits[b[i] & 0x0f]);
      }
      return builder.toString();
    }
    return "";
  }

  /**
   * Reads the file in 1024-byte chunks until end of stream. Any failure, including a missing file
   * or the RuntimeException for a missing MD5 algorithm, is caught by the outer handler and gives
   * null.
   */
  public static String md5(File file) {
    String retVal = null;
    try {
      FileInputStream fis = new FileInputStream(file);
      try {
        MessageDigest digest = MessageDigest.getInstance("MD5");

        byte[] buffer = new byte[1024];
        int read = 0;
        do {
          read = fis.read(buffer);
          if (read > 0) {
            digest.update(buffer, 0, read);
          }
        } while (read != -1);
        fis.skip(0);

        retVal = toHexString(digest.digest());

      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
        throw new RuntimeException(e.getMessage());
      } finally {
        // Closes the stream whether or not the digest succeeded.
        fis.close();
      }

    } catch (Exception e) {
      retVal = null;
      e.printStackTrace();
    }
    return retVal;
  }
}
