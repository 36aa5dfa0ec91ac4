// Stand-in for the Tudou OAuth SDK's array helper (not available).
package com.eltevel.other;

public class ArrayItemUtil {
	/** The first item that is not null, or null if all are. */
	public static String getFirstNotNull(String[] items) {
		for (String item : items) {
			if (item != null) {
				return item;
			}
		}
		return null;
	}
}
