/*
 * Bridges the capture worker thread to CapturePicture: onClearTask casts each item to CaptureTask
 * and calls processItem, and onEvent does nothing.
 */
package com.pririvex.utils;

class CaptureTaskCallback implements WorkThread.WorkThreadCB {

	final CapturePicture picture;
	
	CaptureTaskCallback(CapturePicture picture){
		this.picture = picture;
	}
	
	@Override
	public void onClearTask(WorkThreadTaskItem taskItem) throws Exception {
		picture.processItem((CapturePicture.CaptureTask)taskItem);
	}
	
	@Override
	public void onEvent(int what, int arg1, int arg2, WorkThreadTaskItem taskItem) throws Exception {
		// nothing to do
	}

}
