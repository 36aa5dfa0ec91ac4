/*
 * Loads typefaces from font file paths and caches each one by path in a static table, so later
 * requests for the same path reuse the loaded object.
 */
package com.dordeno.jallarix.common.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * 获取字体工具类
 */
public class Typefaces {

	private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

	public static Typeface get(Context c, String path) {
		synchronized(typefaceCache) {
			// A failed load is not cached, so that call returns null and the next call with the
			// same path tries again.
			if (!typefaceCache.containsKey(path)) {
				try {
					Typeface t = Typeface.createFromFile(path);
					if (t != null) typefaceCache.put(path, t);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			return typefaceCache.get(path);
		}
	}
}
