// Stand-in for the Tudou OAuth SDK's string helper (not available).
package com.eltevel.other;

public class StringUtil {
	/** "" for null. */
	public static String toString(Object value) {
		return value == null ? "" : value.toString();
	}
}
