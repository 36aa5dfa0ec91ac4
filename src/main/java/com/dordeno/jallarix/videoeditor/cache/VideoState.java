/*
 * Holds a video's resolution, a rotation in degrees and a crop flag. rotateOnce adds a quarter
 * turn and wraps at 360, so four calls bring the rotation back to 0.
 */
package com.dordeno.jallarix.videoeditor.cache;

import com.dordeno.jallarix.common.MSize;

public class VideoState {
	private MSize mResolution = null;
	private int mRotate = 0;
	private boolean mCrop = false;

	public void rotateOnce() {
		mRotate = ((mRotate + 90) % 360);
	}

	public boolean isVerticalVideo() {
		boolean isVertical = mResolution != null
				&& mResolution.width < mResolution.height;
		return isVertical;
	}

	public boolean isRotateResolution() {
		// Integer division makes this true for 90 through 179 and 270 through 359, so 90 and 270
		// count as swapped axes while 0 and 180 do not.
		boolean isRotate = (mRotate / 90) == 1 || (mRotate / 90) == 3;
		return isRotate;
	}

	public int getWidth() {
		return mResolution != null ? mResolution.width : 0;
	}

	public int getHeight() {
		return mResolution != null ? mResolution.height : 0;
	}

	/**
	 * @return the mResolution
	 */
	public MSize getmResolution() {
		return mResolution;
	}

	/**
	 * @param -
	 *            the mResolution
	 */
	public void setmResolution(MSize mResolution) {
		this.mResolution = mResolution;
	}

	/**
	 * @return the mRotate
	 */
	public int getmRotate() {
		return mRotate;
	}

	/**
	 * @param -
	 *            the mRotate
	 */
	public void setmRotate(int mRotate) {
		this.mRotate = mRotate;
	}

	/**
	 * @return the mCrop
	 */
	public boolean isCrop() {
		return mCrop;
	}

	/**
	 * @param -
	 *            the mCrop
	 */
	public void setCrop(boolean mCrop) {
		this.mCrop = mCrop;
	}
}
