package com.pririvex.utils;

import android.os.HandlerThread;
import android.os.Process;

import java.util.LinkedList;

/**
 * A looper thread that runs queued tasks one at a time, in the order added, through its callback.
 * interrupt() queues a quit task: the tasks before it still run, the ones after it are dropped.
 */
public class WorkThread extends HandlerThread {
	private static final String QUIT_TAG = "WorkThreadTag@Quit";

	public interface WorkThreadCB {
		/**
		 * Event -5: running the task threw.
		 */
		void onEvent(int what, int arg1, int arg2, WorkThreadTaskItem taskItem) throws Exception;

		/**
		 * Runs the task.
		 */
		void onClearTask(WorkThreadTaskItem taskItem) throws Exception;
	}

	int priority = Process.THREAD_PRIORITY_DEFAULT;

	private final WorkThreadCB callback;
	private final LinkedList<WorkThreadTaskItem> tasks = new LinkedList<WorkThreadTaskItem>();
	private volatile WorkThreadHandler handler = null;
	private volatile boolean interrupted = false;
	private int idleMode = 0;

	public WorkThread(WorkThreadCB callback, String name) {
		super(name);
		this.callback = callback;
	}

	/**
	 * Applied to the thread before each task runs.
	 */
	public void setOSThreadPriority(int priority) {
		this.priority = priority;
	}

	public void setIdleMode(int idleMode) {
		this.idleMode = idleMode;
	}

	@Override
	public void start() {
		super.start();
		handler = new WorkThreadHandler(this, getLooper());
		if (getTaskCount() > 0) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * The tag names the task in logs. Tasks added before start() run once the thread starts.
	 */
	public void addTask(String tag, WorkThreadTaskItem taskItem) {
		taskItem.strTag = tag;
		synchronized (tasks) {
			tasks.add(taskItem);
		}
		WorkThreadHandler h = handler;
		if (h != null) {
			h.sendEmptyMessage(0);
		}
	}

	WorkThreadTaskItem nextTask() {
		synchronized (tasks) {
			return tasks.poll();
		}
	}

	int getTaskCount() {
		synchronized (tasks) {
			return tasks.size();
		}
	}

	/**
	 * A task that throws is reported to the callback as event -5. Either way the task counts as
	 * done.
	 */
	void runTask(WorkThreadTaskItem taskItem) {
		try {
			callback.onClearTask(taskItem);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				callback.onEvent(-5, 0, 0, taskItem);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} finally {
			taskItem.setDone();
		}
	}

	/**
	 * Drops the queued tasks, releasing anyone waiting on them.
	 */
	void clear() {
		WorkThreadTaskItem taskItem;
		while ((taskItem = nextTask()) != null) {
			taskItem.setDone();
		}
	}

	@Override
	public void interrupt() {
		interrupted = true;
		addTask(QUIT_TAG, new WorkThreadTaskItem(false));
	}

	@Override
	public boolean isInterrupted() {
		return interrupted || super.isInterrupted();
	}
}
