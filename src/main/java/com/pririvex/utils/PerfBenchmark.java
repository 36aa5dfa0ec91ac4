/*
 * Keeps process-wide timing totals per string tag. startBenchmark stamps a start time,
 * endBenchmark adds the elapsed milliseconds to that tag's total and count, and getPerf returns
 * the mean. logPerf prints averages to the log and, when all tags are logged, to a file. All
 * methods share one static map guarded by locking on it; while disabled, every method returns
 * without touching it.
 */
package com.pririvex.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class PerfBenchmark {
	private static final String TAG = "PerfBenchmark";
	private static final String LOG_FILE_NAME = "perf.txt";
	
	private static boolean enabled = true;
	private static String logPath = null;
	private static HashMap<String, PerfRecord> records = new HashMap<String, PerfRecord>(3, 3F);
	
	/**
	 * A startTime of 0 means no interval is open for the tag.
	 */
	private static class PerfRecord {
		public long count = 0;
		public long totalTime = 0;
		public long startTime = 0;
		public PerfRecord() {
			if (enabled) {
				this.count = 0;
				this.totalTime = 0;
				this.startTime = 0;
			}
		}
	}
	
	/**
	 * 设置Log文件存放路径
	 * @param logPath
	 */
	public static void setLogPath(String logPath) {
		PerfBenchmark.logPath = logPath;
	}
	/**
	 * 设置是否启用性能测试
	 * @param enable
	 */
	public static void enableBenchmark(boolean enable) {
		enabled = enable;
	}
	/**
	 * 开始性能测试
	 * @param type
	 */
	public static void startBenchmark(String type) {
		if (!enabled || type == null) {
			return;
		}
		synchronized (records) {
			PerfRecord r = records.get(type);
			if (r == null) {
				r = new PerfRecord();
				r.startTime = System.currentTimeMillis();
				records.put(type, r);
			}
			else {
				// A second start before an end overwrites the first, dropping that interval.
				r.startTime = System.currentTimeMillis();
			}
		}
	}
	/**
	 * 结束性能测试
	 * @param type
	 */
	public static void endBenchmark(String type) {
		if (!enabled) {
			return;
		}
		long endTime = System.currentTimeMillis();
		PerfRecord r = null;
		synchronized (records) {
			r = records.get(type);
		}
		// An end with no open start is ignored. Example: start at 1000 ms and end at 1030 ms gives
		// count 1, total 30, and startTime back to 0.
		if (r != null && r.startTime != 0) {
			r.count ++;
			r.totalTime += endTime - r.startTime;
			r.startTime = 0;
		}
	}
	/**
	 * 获取指定项的平均性能
	 * @param type
	 * @return
	 */
	public static float getPerf(String type) {
		if (!enabled || type == null) {
			return 0F;
		}
		float perf = 0F;
		PerfRecord r = null;
		synchronized (records) {
			r = records.get(type);
		}
		if (r != null) {
			// Mean ms per interval: for example, total 90 over count 3 gives 30.0, and no
			// completed interval gives 0.
			perf = 0 ==r.count ? 0F : 1F*r.totalTime/r.count;
		}
		return perf;
	}
	/**
	 * 输出性能项目，type为null时输出所有项目
	 */
	public static void logPerf(String type) {
		if (!enabled) {
			return;
		}
		String msg = "";
		FileOutputStream fos = null;
		// The file is only written when all tags are logged. logPath is prefixed as-is, so it
		// needs a trailing separator, and each call replaces the file's contents.
		if (logPath != null && type == null) {
			String logFilePath = logPath + LOG_FILE_NAME;
			File logFile = new File(logFilePath);
			try {
				logFile.createNewFile();
				fos = new FileOutputStream(logFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		synchronized (records) {
			if (type == null && records.size() > 0) {
				for (Map.Entry<String, PerfRecord> entry : records.entrySet()) {
					String name = entry.getKey();
					PerfRecord record = entry.getValue();
					if (0 == record.count) {
						continue;
					}
					msg = String.format("Tag[%s], count=%d, time cost:%d, average=%f ms\r\n", name, record.count, record.totalTime, 1F*record.totalTime/record.count);
					LogUtils.d(TAG, msg);
					if (fos != null) {
						try {
							fos.write(msg.getBytes());
						} catch (IOException e) {
							e.printStackTrace();
							// A failed write ends the loop, so later tags are neither written nor
							// logged.
							break;
						}
					}
				}
			}
			else if (type != null) {
				PerfRecord record = records.get(type);
				if (record != null && record.count != 0) {
					msg = String.format("Tag[%s], count=%d, time cost:%d, average=%f ms\r\n", type, record.count, record.totalTime, 1F*record.totalTime/record.count);
					LogUtils.d(TAG, msg);
					if (fos != null) {
						try {
							fos.write(msg.getBytes());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}
		if (fos != null) {
			try {
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 测试结束后释放资源
	 */
	public static void release() {
		// When disabled, recorded totals are kept rather than cleared.
		if (!enabled) {
			return;
		}
		synchronized (records) {
			records.clear();
		}
	}
	public static void release(String type) {
		if (!enabled || type == null) {
			return;
		}
		synchronized (records) {
			if (records.containsKey(type)) {
				records.remove(type);
			}
		}
	}
}
