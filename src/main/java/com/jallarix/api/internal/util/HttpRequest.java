/*
 * Declares a request API with setup from a config map, GET, POST, download and cancel, each
 * returning an int. It also holds shared constants: request type codes, default timeouts of 15000
 * ms, and the config keys that override those timeouts. RequestUtils appends UTF-8 form-encoded
 * parameters to a URL, optionally re-encoding the URL first.
 */
package com.jallarix.api.internal.util;

import com.dordeno.jallarix.common.LogUtils;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public interface HttpRequest {
    public static final int HTTP_TYPE_POST = 0;// post
    public static final int HTTP_TYPE_GET = 1;// get
    public static final int HTTP_TYPE_HEADER = 2;// http header
    public static final int HTTP_TYPE_DOWNLOAD = 10;// 下载
    public static final int HTTP_TYPE_UPLOAD = 11;// 上传

    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 15000;//连接超时
    public static final int DEFAULT_RESPONSE_TIMEOUT_MS = 15000;//响应超时
    public static final int DEFAULT_SOCKET_TIMEOUT_MS = 15000;//数据传输超时

    public static final String KEY_CONNECT_TIMEOUT_MS = "connect_timeout";
    public static final String KEY_RESPONSE_TIMEOUT_MS = "response_timeout";
    public static final String KEY_SOCKET_TIMEOUT_MS = "socket_timeout";


    public int setup(Map<String, Object> configs);

    public int doGet(String url, Map<String, String> params, Map<String, String> extParams, HttpCallback handler);

    public int doPost(String url, Map<String, String> params, Map<String, String> extParams, HttpCallback handler);

    public int doDownload(String url, Map<String, String> extParams, String destPath, HttpCallback handler);

    public int cancel();

    public static class RequestUtils {
        /**
         * 将参数拼接为url?a=1&b=2 如果参数有特殊符号，则进行%编码
         *
         * @param boEncodeUrl 是否先对url解码再重新编码
         */
        public static String getUrlWithQueryString(boolean boEncodeUrl, String url,
                                                   List<NameValuePair> params) {
            if (url == null) {
                return null;
            }

            if (boEncodeUrl) {
                try {
                    String decodedUrl = URLDecoder.decode(url, "UTF-8"); // 先对URL解码
                    URL u = new URL(decodedUrl);
                    URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(),
                            u.getQuery(), u.getRef());
                    url = uri.toASCIIString();

                } catch (Exception ex) {
                    //可能有非法的URL参数出现异常
                    LogUtils.e("HttpUtil", "getUrlWithQueryString encoding URL" + ex.getMessage());
                }
            }
            if (params != null && !params.isEmpty()) {
                String s = URLEncodedUtils.format(params, "UTF-8");
                s = s.trim();
                if (!s.equals("") && !s.equals("?")) {
                    url += (url.contains("?")) ? "&" : "?";
                    url += s;
                }
            }
            return url;
        }
    }


}
