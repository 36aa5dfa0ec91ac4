/*
 * StringMap consumer that appends each key and value as URL-encoded key=value to a shared
 * StringBuilder, putting & before every pair after the first. For example a=1 followed by b="x y"
 * yields a=1&b=x+y.
 */
package com.qiniu.android.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class QueryStringBuilder implements StringMap.Consumer {
    final StringMap map;
    private final StringBuilder builder;
    private boolean sep;

    QueryStringBuilder(StringMap stringMap, StringBuilder sb) {
        this.map = stringMap;
        this.builder = sb;
        this.sep = false;
    }

    @Override // com.qiniu.android.utils.StringMap.Consumer
    public void accept(String key, Object value) {
        if (this.sep) {
            this.builder.append("&");
        }
        try {
            this.builder.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
            this.sep = true;
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this AssertionError marks a case that
            // cannot occur.
            throw new AssertionError(e);
        }
    }
}
