package com.pririvex.utils;

/**
 * One task for a WorkThread. The callback reads nTaskType and taskParamObj and leaves its result in
 * nTaskResultCode or taskResultObj.
 */
public class WorkThreadTaskItem {
	public String strTag = null;
	public int nTaskType = 0;
	public Object taskParamObj = null;
	public Object taskResultObj = null;
	public int nTaskResultCode = 0;

	private final boolean sync;
	private boolean done = false;

	public WorkThreadTaskItem() {
		this(false);
	}

	/**
	 * @param sync whether waitDone blocks until the task has run
	 */
	public WorkThreadTaskItem(boolean sync) {
		this.sync = sync;
	}

	/**
	 * Blocks until the task has run or was dropped, for a sync item only; any other item returns
	 * at once.
	 */
	public void waitDone() {
		if (!sync) {
			return;
		}
		synchronized (this) {
			while (!done) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	synchronized void setDone() {
		done = true;
		notifyAll();
	}
}
