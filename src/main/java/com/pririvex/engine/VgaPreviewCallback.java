/*
 * Handles each camera preview frame while preview is on: under the engine's sync lock it times the
 * gap since the previous frame, returns the next of two preview buffers to the camera and passes
 * the frame to native processing, then sleeps 2 ms outside the lock.
 */
package com.pririvex.engine;

import android.hardware.Camera;

import com.pririvex.utils.LogUtils;
import com.pririvex.utils.PerfBenchmark;

class VgaPreviewCallback implements Camera.PreviewCallback{

	final QCamEngineVGA engine;

	VgaPreviewCallback(QCamEngineVGA engine){
		this.engine = engine;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!engine.mIsPreviewOn) {
			return;
		}

		synchronized (engine.mEngineSyncObj) {
			PerfBenchmark.endBenchmark("PREVIEW_CB");
			PerfBenchmark.startBenchmark("PREVIEW_CB");

			// cycle through the two preview callback buffers
			engine.bufferIndex ++;
			// The index goes 0, 1, 0, 1, so previewBuffers must hold at least two entries.
			if (engine.bufferIndex >= 2) {
				engine.bufferIndex = 0;
			}
			engine.mCameraDevice.addCallbackBuffer(engine.previewBuffers[engine.bufferIndex]);

			int nRet = engine.nativeCEVGA_ProcessData(engine.mAMDV, data, engine.previewFormat);
			if (nRet != 0) {
				LogUtils.e("QVCE_JAVA_VGA", "nativeCE_ProcessingData err!");
			}
		}

		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
