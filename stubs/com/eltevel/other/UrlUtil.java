// Stand-in for the Tudou OAuth SDK's URL helper (not available): builds a GET URL with its parameters
// encoded in one charset.
package com.eltevel.other;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlUtil {
	public static final UrlUtil UTF8 = new UrlUtil("UTF-8");

	private final String charset;

	private UrlUtil(String charset) {
		this.charset = charset;
	}

	/** url with the parameters as its query; a parameter without a value is left out. */
	public String parseUrl(String url, List<Param> params) {
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Param p : params) {
				if (p.getValue() != null) {
					sb.append(sep).append(URLEncoder.encode(p.getName(), charset)).append('=')
							.append(URLEncoder.encode(p.getValue(), charset));
					sep = '&';
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
