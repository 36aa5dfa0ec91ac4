/*
 * String helpers: joining with a separator, listing quoted strings with commas, UTF-8 encoding,
 * null-or-empty checks, and stripping characters outside printable ASCII.
 */
package com.qiniu.android.utils;

import java.io.UnsupportedEncodingException;

public final class StringUtils {
    /**
     * A null array gives null. A null element adds nothing but its separators remain, so {"a",
     * null, "b"} with "," gives "a,,b". The capacity only presizes the builder, estimated from the
     * first element's length, or 16 if that element is null.
     */
    public static String join(String[] array, String sep) {
        if (array == null) {
            return null;
        }
        int length = array.length;
        int sepLength = (sep == null || sep.equals("")) ? 0 : sep.length();
        int capacity = length == 0 ? 0 : ((array[0] == null ? 16 : array[0].length()) + sepLength) * length;
        StringBuilder sb = new StringBuilder(capacity);
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            if (array[i] != null) {
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Needs a non-empty array, since array[0] is read to presize the builder. Wraps each element
     * in double quotes and separates them with commas, with no escaping or brackets, so {"a","b"}
     * gives "a","b".
     */
    public static String jsonJoin(String[] array) {
        int length = array.length;
        StringBuilder sb = new StringBuilder(length * (array[0].length() + 3));
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('\"');
            sb.append(array[i]);
            sb.append('\"');
        }
        return sb.toString();
    }

    /**
     * UTF-8 support is required of every Java runtime, so the AssertionError is unreachable.
     */
    public static byte[] utf8Bytes(String data) {
        try {
            return data.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || "".equals(s);
    }

    /**
     * Keeps only characters 32 to 126, dropping control characters, DEL and all non-ASCII; for
     * example "a\tb é" becomes "ab ".
     */
    public static String strip(String s) {
        StringBuilder sb = new StringBuilder();
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char charAt = s.charAt(i);
            if (charAt > 31 && charAt < 127) {
                sb.append(charAt);
            }
        }
        return sb.toString();
    }
}
