/*
 * Reads query parameters out of a URL, used to pull the OAuth code from the redirect. For
 * "cb?code=abc&state=1", TruncateUrlPage gives "code=abc&state=1", which is split on '&' and '='
 * into code→abc and state→1; getCode then returns "abc", or "" when there is no code.
 */
package com.eltevel.open.ui;

import java.util.HashMap;
import java.util.Map;

public class Utils {

	public static String getCode(String url) {
		String code = "";
		Map<String, String> retMap = getURLRequest(TruncateUrlPage(url));
		if (retMap.containsKey("code")) {
			code = (String) retMap.get("code");
		}
		return code;
	}

	public static Map<String, String> getURLRequest(String url) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		String strUrlParams = TruncateUrlPage(url);
		if (strUrlParams == null) {
			return mapRequest;
		}
		String[] arrSplit = strUrlParams.split("[&]");
		for (String strSplit : arrSplit) {
			String[] arrSplitEqual = null;
			arrSplitEqual = strSplit.split("[=]");
			if (arrSplitEqual.length > 1) {
				// Only the text between the first and second '=' is kept, so "a=b=c" stores "b".
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
			} else {
				if (arrSplitEqual[0] != "") {
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}

	public static String TruncateUrlPage(String strURL) {
		// Returns the part between the first and second '?'; a URL without a query part comes back
		// unchanged, so getURLRequest's second call leaves a query string as it is.
		String[] arrSplit = strURL.split("[?]");
		if (strURL.length() > 1) {
			if (arrSplit.length > 1) {
				if (arrSplit[1] != null) {
					strURL = arrSplit[1];
				}
			}
		}
		return strURL;
	}
}
