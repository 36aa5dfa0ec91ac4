/*
 * Runs camera engine jobs on the camera work thread: onClearTask reads a task item's type code,
 * checks that its parameter object has the expected class, calls the matching internal_on method
 * of the engine and stores the outcome on the item. Most cases put a status code in
 * nTaskResultCode. The inquiry case puts its result array in taskResultObj instead. The
 * process-data and render-activation cases hand the whole item to the engine so it sets the result
 * itself. onEvent only marks an item failed when the event code is -5.
 */
package com.pririvex.engine;

import android.util.Log;

import com.pririvex.utils.LogUtils;
import com.pririvex.utils.WorkThread;
import com.pririvex.utils.WorkThreadTaskItem;

class CameraTaskCallback implements WorkThread.WorkThreadCB{
	
	/**
	 * Engine whose internal methods carry out each task; the callback keeps no other state of its
	 * own.
	 */
	final QBaseCamEngine engine;
	
	CameraTaskCallback(QBaseCamEngine engine){
		this.engine = engine;
	}
			
	@Override
	public void onEvent(int what, int arg1, int arg2, WorkThreadTaskItem taskItem) throws Exception {
		// Event -5 sets the item's result to -1; any other event code leaves the item untouched.
		if (what == -5) {
			taskItem.nTaskResultCode = -1;
		}
	}
	
	
	@Override
	public void onClearTask(WorkThreadTaskItem taskItem) throws Exception {
		
		LogUtils.d("QVCE_JAVA_Base", "mCameraWorkThread CB:before run Task:" + taskItem.strTag);
		
		int nRet = 0;
		switch(taskItem.nTaskType)
		{
		
		case 1: // connect
			if(taskItem.taskParamObj instanceof QCameraConnectParam){
				QCameraConnectParam param = (QCameraConnectParam) taskItem.taskParamObj;
				nRet = engine.internal_onConnect(param);
				if (nRet != 0) {
					LogUtils.e("QVCE_JAVA_Base", "internal_onConnect camera failed");
				}
				taskItem.nTaskResultCode = nRet;
			}else{
				LogUtils.e("QVCE_JAVA_Base", "mCameraWorkThread CONNECT err!! param is not QCameraConnectParam");
				// Early returns on a wrong parameter type set -1 and skip the after-run log at the
				// end, so a missing after-run line marks a rejected task.
				taskItem.nTaskResultCode = -1;
				return;
			}
			
			break;

		case 5: // start record
			QBaseCamEngine.StartRecordTask startRecordTask = null;
			if(taskItem.taskParamObj instanceof QBaseCamEngine.StartRecordTask){
				startRecordTask = (QBaseCamEngine.StartRecordTask)taskItem.taskParamObj;
			}else{
				LogUtils.e("QVCE_JAVA_Base", "mCameraWorkThread STARTRECORD err!! param is not QCameraExportParam");
			}
			// Unlike the other typed cases, a wrong parameter type here is only logged:
			// internal_onStartRecord still runs, with a null task.
			nRet = engine.internal_onStartRecord(startRecordTask);
			taskItem.nTaskResultCode = nRet;
			
			break;

		case 6: // stop record
			nRet = engine.internal_onStopRecord();
			if (nRet != 0) {
				LogUtils.e("QVCE_JAVA_Base", "onStopRecordInternal failed");
			}
			taskItem.nTaskResultCode = nRet;
			
			break;

		case 14: // cancel record
			nRet = engine.internal_onCancelRecord();
			taskItem.nTaskResultCode = nRet;
			
			break;

		case 13: // process data
			// The engine receives the whole item, so the result code is whatever
			// internal_onProcessData writes into it.
			engine.internal_onProcessData(taskItem);
			
			break;

		case 9: // activate render engine
			// As with case 13, the result code is left to internal_onActiveRE.
			engine.internal_onActiveRE(taskItem);
			
			break;

		case 10: // deactivate render engine
			nRet = engine.internal_onDeActiveRE();
			if (nRet != 0) {
				LogUtils.e("QVCE_JAVA_Base", "internal_onDeActiveRE failed");
			}
			taskItem.nTaskResultCode = nRet;
			
			break;


		case 11: // update display without surface holder
			QBaseCamEngine.DisplayUpdateTask dispParam = null;
			if(taskItem.taskParamObj instanceof QBaseCamEngine.DisplayUpdateTask){
				dispParam = (QBaseCamEngine.DisplayUpdateTask) taskItem.taskParamObj;
			}else{
				LogUtils.e("QVCE_JAVA_Base", "mCameraWorkThread UPDATE_DISPLAY_WITHOUT_SH err!! param is not QCameraDisplayParam");
				taskItem.nTaskResultCode = -1;
				return;
			}

			nRet = engine.internal_onUpdataDisplayIgnoreSH(dispParam);
			taskItem.nTaskResultCode = nRet;
			
			break;

		case 15: // set effect
			QCamEffect[] effectItems = null;
			if(taskItem.taskParamObj instanceof QCamEffect[]){
				effectItems = (QCamEffect[]) taskItem.taskParamObj;
			}else{
				LogUtils.e("QVCE_JAVA_Base", "mCameraWorkThread SET_EFFECT err!!! input is not QCamEffect[]");
				taskItem.nTaskResultCode = -1;
				return;
			}

			nRet = engine.internal_onSetEffect(effectItems);
			taskItem.nTaskResultCode = nRet;
			
			break;
		case 16: // update effect
			QCamEffectUpdateItem[] updataItems = null;
			if(taskItem.taskParamObj instanceof QCamEffectUpdateItem[]){
				updataItems = (QCamEffectUpdateItem[]) taskItem.taskParamObj;
			}else{
				LogUtils.e("QVCE_JAVA_Base", "mCameraWorkThread UPDATE_EFFECT err!!! input is not QCamEffectUpdateItem[]");
				taskItem.nTaskResultCode = -1;
				return;
			}

			nRet = engine.internal_onUpdateEffect(updataItems);
			taskItem.nTaskResultCode = nRet;
			
			break;
		case 17: // inquire effect
			QCamEffectInquiryItem[] inquiryItems = null;
			QCamEffectInquiryItem[] rlsItems = null;
			if(taskItem.taskParamObj instanceof QCamEffectInquiryItem[]){
				inquiryItems = (QCamEffectInquiryItem[]) taskItem.taskParamObj;
			}else{
				LogUtils.e("QVCE_JAVA_Base", "mCameraWorkThread UPDATE_EFFECT err!!! input is not QCamEffectUpdateItem[]");
				taskItem.nTaskResultCode = -1;
				return;
			}

			// The reply array goes to taskResultObj and nTaskResultCode is not touched, so callers
			// read the inquiry result from the object.
			rlsItems = engine.internal_onInquireEffect(inquiryItems);
			taskItem.taskResultObj = rlsItems;
			break;
		case 18: // set face detection param
			QBaseCamEngine.FDParamTask fdparam = null;
			if(taskItem.taskParamObj instanceof QBaseCamEngine.FDParamTask){
				fdparam = (QBaseCamEngine.FDParamTask)taskItem.taskParamObj;
			}
			else
			{
				Log.e("QVCE_JAVA_Base", "mCameraWorkThread SET_FD_PARAM!!! input is not FDParamItem");
				taskItem.nTaskResultCode = -1;
				return;
			}
			nRet = engine.internal_onSetFDParam(fdparam);
			taskItem.nTaskResultCode = nRet;
			
			break;
		// Unknown type codes run nothing and leave the item's result fields as they were.
		default:
			break;
		}
		
		LogUtils.d("QVCE_JAVA_Base", "mCameraWorkThread CB:after run Task:" + taskItem.strTag);
	}
}
