/*
 * Owns one blank A8R8G8B8 QBitmap together with its size. createInstance compares the requested
 * size with the stored one. On a change it recycles the old bitmap, allocates a new one and
 * returns true, so any earlier getmQBitmap reference is no longer valid. release recycles the
 * bitmap and clears the field.
 */
package com.dordeno.jallarix.videoeditor.cache;

import com.pririvex.utils.LogUtils;

import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

/**
 * 对QBitmap进行包装，仅在尺寸变化时进行QBitmap的重新创建与回收
 */
public class QBitmapCache {
	private static final String TAG = QBitmapCache.class.getSimpleName();
	private QBitmap mQBitmap = null;
	private int mWidth = 0;
	private int mHeight = 0;

	public QBitmapCache(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
		mQBitmap = QBitmapFactory.createQBitmapBlank(width, height,
				QColorSpace.QPAF_RGB32_A8R8G8B8);
	}

	/**
	 * A same-size call returns false and leaves mQBitmap as it is, including null after release.
	 */
	public boolean createInstance(int width, int height) {
		boolean needUpdate = false;
		if (width != mWidth || height != mHeight) {
			LogUtils.i(TAG, "createInstance new width=" + width + ";height="
					+ height);
			if (mQBitmap != null) {
				mQBitmap.recycle();
				mQBitmap = null;
			}
			mWidth = width;
			mHeight = height;
			mQBitmap = QBitmapFactory.createQBitmapBlank(width, height,
					QColorSpace.QPAF_RGB32_A8R8G8B8);
			needUpdate = true;
		}
		return needUpdate;
	}

	public void release() {
		if (mQBitmap != null) {
			mQBitmap.recycle();
			mQBitmap = null;
		}
	}

	public QBitmap getmQBitmap() {
		return mQBitmap;
	}

	public void setmQBitmap(QBitmap qbitmap) {
		this.mQBitmap = qbitmap;
	}
}
