/*
 * Holds a message body as a string-keyed map of loosely typed values, with the KEY_BODY_*
 * constants naming the usual entries; downloading is left to subclasses. Subclasses and callers
 * read and write the same protected map.
 */
package com.dordeno.jallarix.im;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class IMMessageBody {
	public static final String KEY_BODY_MESSAGE = "message";
	public static final String KEY_BODY_EXTRAS = "extras";
	public static final String KEY_BODY_FILE_SIZE = "filesize";
	public static final String KEY_BODY_DURATION = "duration";
	public static final String KEY_BODY_DESCRIBE = "describe";
    public static final String KEY_BODY_LOCAL_URL = "localurl";
    public static final String KEY_BODY_REMOTE_URL = "remoteurl";
    public static final String KEY_BODY_REMOTE_SECRET = "remotesecret";
    public static final String KEY_BODY_THUMB_URL = "thumburl";
    public static final String KEY_BODY_THUMB_SECRET = "thumbsecret";
    public static final String KEY_BODY_HEIGHT = "height";
    public static final String KEY_BODY_WIDTH = "width";
    public static final String KEY_BODY_LOC_ADDRESS = "address";
    public static final String KEY_BODY_LOC_LATITUDE = "latitude";
    public static final String KEY_BODY_LOC_LONGITUDE = "longitude";

    public static final int DOWNLOAD_TYPE_ORIGINAL_FILE = 0;
    public static final int DOWNLOAD_TYPE_THUMBNAIL_FILE = 1;

	/**
	 * Wrapped with Collections.synchronizedMap so single put, get and remove calls can come from
	 * different threads; LinkedHashMap keeps entries in insertion order.
	 */
	protected Map<String, Object> mBodyMap = Collections
			.synchronizedMap(new LinkedHashMap<String, Object>());

	/**
	 * A null key is dropped rather than stored; a null value is still stored.
	 */
	public void put(String key, Object value) {
		if (key == null)
			return;
		mBodyMap.put(key, value);
	}

	public Object get(String key) {
		if (key == null)
			return null;
		return mBodyMap.get(key);
	}

    public void remove(String key) {
        mBodyMap.remove(key);
    }

    /**
     * dowloadType is meant to be DOWNLOAD_TYPE_ORIGINAL_FILE or DOWNLOAD_TYPE_THUMBNAIL_FILE, and
     * the outcome goes to callback.
     */
    public abstract void download(Context context, int dowloadType, IMCallback callback);
}
