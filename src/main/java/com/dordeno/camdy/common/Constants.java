/*
 * Shared HTTP header names, MIME types, a reusable empty byte array and the UTF-8 Charset, as
 * interface constants.
 */
package com.dordeno.camdy.common;

import java.nio.charset.Charset;

public interface Constants {
    byte[] EMPTY_BYTES = new byte[0];
    String CONTENT_TYPE = "Content-Type";
    String USER_AGENT = "User-Agent";
    String CONTENT_TYPE_STREAM = "application/octet-stream";
    String CONTENT_TYPE_TEXT = "text/plain";
    String UTF_8_NAME = "UTF-8";
    Charset UTF_8 = Charset.forName(UTF_8_NAME);
}
