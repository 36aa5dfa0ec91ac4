/*
 * Drives a WorkThread's queue on its looper: message 0 runs the next task and, while tasks remain,
 * re-posts itself after 20 ms. A task tagged as the quit marker posts message 1, which calls clear
 * and quit on the thread.
 */
package com.pririvex.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

class WorkThreadHandler extends Handler {
	
	final WorkThread thread;
	
	WorkThreadHandler(WorkThread thread, Looper loop){
		super(loop);
		this.thread = thread;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try{
			Process.setThreadPriority(thread.priority);
		}catch(Exception e){
		}	

		switch(msg.what)
		{
		case 0: // run next task
			// Dropping pending duplicates keeps one task per wake-up.
			removeMessages(0);
			WorkThreadTaskItem taskItem = thread.nextTask();
			if (null != taskItem && "WorkThreadTag@Quit".equals(taskItem.strTag)) {
				sendEmptyMessage(1);
			} else {
				if (null != taskItem) {
					thread.runTask(taskItem);
				}
				if (thread.getTaskCount() > 0) {
					sendEmptyMessageDelayed(0, 20); // 执行下一项任务
				}
			}
			break;
		case 1: // quit
			thread.clear();
			thread.quit();
			break;

		default:
		}
	}
}
