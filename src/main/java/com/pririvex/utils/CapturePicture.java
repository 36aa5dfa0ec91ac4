/*
 * Saves captured bitmaps to disk on a background worker thread. requestCaptureBitmap starts the
 * thread when needed and queues a CaptureTask. CaptureTaskCallback, the callback given to the
 * thread, passes each task to processItem. processItem rotates the bitmap, writes it as JPEG or
 * PNG, stamps an EXIF model tag and reports the outcome to the registered callback.
 * setCapturePictureCallback has to be called before any task is processed, because processItem
 * dereferences the stored reference.
 */
package com.pririvex.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class CapturePicture {
	
	private final String tag = "CapturePicture";
	
	/**
	 * Held weakly: if the caller drops its own reference, results are silently not delivered.
	 */
	private WeakReference<CapturePictureCallback> callbackRef = null;
	
	private WorkThread.WorkThreadCB workThreadCallback = new CaptureTaskCallback(this);
	
	private WorkThread workThread = null;
	
	private static final int JPEG_QUALITY =  90;
	
	public interface CapturePictureCallback {	
		public int onCapturePictureCallback(String path, int error, Bitmap capturedBitmap);
	}
	
	public void setCapturePictureCallback(final CapturePictureCallback callback) {
		callbackRef = new WeakReference<CapturePictureCallback>(callback);
	}
	
	/**
	 * 停止后台线程
	 */
	public void stop() {
		if (workThread != null) {
			workThread.interrupt();
			workThread = null;
		}
	}
	
	/**
	 * 后台线程自动启动
	 */
	public void autoStartThread() {
		// stop() nulls the thread, so the next request here creates and starts a fresh one.
		if (workThread == null || workThread.isInterrupted()) {
			workThread = new WorkThread(this.workThreadCallback, this.tag);
			workThread.setIdleMode(1);
			workThread.start();
		}
	}
	
	public int requestCaptureBitmap(String path, Bitmap capturedBitmap, boolean deleteWhenFinish, int width, int height, int degreeAngle, int degreeForThumbnail) {
		
		autoStartThread();
		
		CaptureTask captureTask = new CaptureTask(path, capturedBitmap, deleteWhenFinish, width, height, degreeAngle, degreeForThumbnail);
		
		workThread.addTask(path, captureTask);
		
		// Returns 0 once queued; success or failure arrives later through the callback, keyed by
		// path.
		return 0;
	}
	
	/**
	 * @return true if writing the file or its EXIF data failed
	 */
	public boolean processItem(CaptureTask item) {
		
		boolean bRet = false;
		// A null, missing or recycled bitmap returns false with no callback at all.
		if (null == item || item.bitmap == null) {
			return bRet;
		}
		Bitmap capturedBitmap = item.bitmap;
		if (capturedBitmap.isRecycled()) {
			return bRet;
		}
		BufferedOutputStream bos = null;
		
		String path = item.filePath;
		boolean isFilePath = false;
		// An empty path, or one with the virtual prefix, writes no file, yet the bitmap is still
		// rotated and passed to the callback.
		if (!TextUtils.isEmpty(path) && 
			!path.startsWith("XY_Virtual_Capture://")) {
			isFilePath = true;
		}
		
		if (isFilePath) {
			// 检查文件夹
			int divide = path.lastIndexOf("/");
			if (divide != -1) {
				String folder = path.substring(0, divide);
				try {
					File file = new File(folder);
					if (!file.exists()) {
						file.mkdirs();
					}
				} catch (Exception e) {
				}
			}
		}
			
		int dstW = capturedBitmap.getWidth();
		int dstH = capturedBitmap.getHeight();
		if (item.rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(item.rotation);
			Bitmap bitmap = Bitmap.createBitmap(capturedBitmap, 0, 0, dstW, dstH, matrix, true);
			// createBitmap may hand back the same instance, and only a new copy lets the source be
			// recycled. For example, a 640x480 bitmap rotated 90 degrees becomes 480x640.
			if (bitmap != capturedBitmap) {
				capturedBitmap.recycle();
				capturedBitmap = bitmap;
			}
		}
		// Write the picture to the file.
		boolean bFilePathNotNull = capturedBitmap != null && 
			isFilePath;
		boolean bFail = false;
		if (bFilePathNotNull) {
			File file = new File(path);
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// On open failure the bitmap is recycled and the callback gets -1 with no bitmap;
				// the return value stays false.
				capturedBitmap.recycle();
				try {
					Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
				} catch(Exception ex) {}
				CapturePictureCallback callback = callbackRef.get();
				if (callback != null) {
					callback.onCapturePictureCallback(path, -1, null);
				}
				LogUtils.e(tag, "Capture file failed:");
				return bRet;
			}
			
			String largePath = path.toUpperCase();
			// PNG is picked when ".PNG" appears anywhere in the upper-cased path, so both "a.png"
			// and "a.png.jpg" are saved as PNG; quality is ignored for PNG.
			boolean isPng = (largePath.lastIndexOf(".PNG") != -1);
			Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
			if (isPng) {
				format = Bitmap.CompressFormat.PNG;
			}
			
			int quality = JPEG_QUALITY;
			capturedBitmap.compress(format, quality, bos);
			
			// The stream is closed before ExifInterface reopens the file to add the Model
			// attribute built from exifTag.
			try {
				bos.flush();
				bos.close();
				ExifInterface exif = new ExifInterface(path);
				exif.setAttribute("Model", "JallaRix@" + item.exifTag);
				exif.saveAttributes();
			} catch (IOException e) {
				e.printStackTrace();
				bFail = true;
			}
			
		}
		
		try {
			// Restores default priority after WorkThreadHandler set the thread's own priority for
			// this task.
			Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
		} catch(Exception e) {}
		
		CapturePictureCallback callback = callbackRef.get();
		if (callback != null) {
			callback.onCapturePictureCallback(path, bFail ? -1 : 0, capturedBitmap);
		}
		
		if (bFail) {
			LogUtils.e(tag, "Capture file failed:" + path);
		}
		bRet = bFail;
		
		return bRet;
	}
	
	public void release() {
		if (workThread != null) {
			workThread.interrupt();
			workThread = null;
		}
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	static class CaptureTask extends WorkThreadTaskItem {
		private final int reqWidth;
		private final int reqHeight;
		private final String filePath;
		private final Bitmap bitmap;
		private final int rotation;
		private final int exifTag;
		public CaptureTask(String path, Bitmap capturedBitmap, boolean deleteFile, int width, int height, int rot, int tag) {
			this.reqWidth = width;
			this.reqHeight = height;
			this.filePath = path;
			this.bitmap = capturedBitmap;
			this.rotation = rot;
			this.exifTag = tag;
		}
	}
}
