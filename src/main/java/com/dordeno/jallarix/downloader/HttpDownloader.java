/*
 * Downloads a remote file into local .part files and joins them into the target path, driven by
 * the events that DownloadThread workers report to onEvent. start() launches thread 0 writing
 * .part0, and its total-size event (4) builds a BlockManager. That event either keeps thread 0 as
 * the only worker when .part0 is empty, or starts a worker that resumes after the bytes already on
 * disk. BlockManager holds per-block counters, the active-thread count and the worker references
 * under its own lock. Progress, finish and error events update it, and once no worker is active
 * the parts are merged and the outer listener is told the outcome.
 */
package com.dordeno.jallarix.downloader;

import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class HttpDownloader extends AbsDownloader implements DownloadThread.DownloadListener {

	private static final int DEFAULT_STATE = 0;

	/**
	 * 4 MiB (4,194,304 bytes); a total at or below it gets a ceiling-divided block count, and a
	 * larger total becomes one whole block.
	 */
	public static final int DOWNLOAD_MIN_BLOCK = 4 * 1024 * 1024;

	/**
	 * Dispatches on nEventId: 1 adds lParam1 bytes to block nId, 2 marks nId finished, 3 and 5
	 * mark it failed with code lParam1, and 4 carries the total size in lParam1.
	 */
	@Override
	public long onEvent(int nId, int nEventId, long lParam1, long lParam2, Object objParam) {
		switch (nEventId) {
		// Counting and notifying under the blockManager lock keeps each progress report behind the
		// counter it follows; progress arriving before event 4 has built blockManager is dropped.
		case 1:
			if (blockManager != null) {
				synchronized (blockManager) {
					blockManager.addDownloadedBytes(nId, lParam1);
					notifyListener(1, DEFAULT_STATE, 0, this);
				}
			}
			break;
		// Clearing the slot lowers the active count, so only the last worker to finish decides:
		// complete bytes lead to a merge and event 2, while missing bytes or a failed merge give
		// event 3 with status 1.
		case 2:
			if (blockManager != null) {
				blockManager.setThread(nId, null, false);
				if (blockManager.getActiveThreadCount() == 0) {
					if (getDownloadedSize() == m_lTotalSize) {
						if (mergeBlocks()) {
							notifyListener(2, DEFAULT_STATE, 0, this);
						} else {
							notifyListener(3, 1, 0, this);
						}
					} else {
						notifyListener(3, 1, 0, this);
					}
				}
			}
			break;
		case 3:
		case 5:
			// Starts true, so an error before blockManager exists is reported at once; otherwise
			// it is reported only when the last active worker stops, passing on the code and
			// lParam2 and keeping any Throwable in m_Throwable.
			boolean bAllStop = true;
			if (blockManager != null) {
				blockManager.setThread(nId, null, false);
				blockManager.setErrorCode(nId, (int) lParam1);
				bAllStop = blockManager.getActiveThreadCount() == 0;
			}
			if (bAllStop) {
				if (objParam instanceof Throwable) {
					m_Throwable = (Throwable) objParam;
				}
				notifyListener(nEventId, (int) lParam1, (int) lParam2, this);
			}
			break;
		case 4:
			m_lTotalSize = lParam1;
			notifyListener(4, m_lTotalSize, 0, this);

			long nSize = 0L;
			int nBlockNum = 0;
			long lBlockLen = DOWNLOAD_MIN_BLOCK;
			long lTotalSize = m_lTotalSize;

			// 大于最小分块的文件整个作为一个分块下载
			if (lTotalSize > lBlockLen) {
				nBlockNum = 1;
				lBlockLen = lTotalSize;
			} else {
				// Reached only for totals up to 4 MiB, so the ceiling gives 1 for 1..4,194,304
				// bytes, e.g. (1,000,000 + 4,194,303) / 4,194,304 = 1, and 0 for a total of 0.
				nBlockNum = (int) ((lTotalSize + lBlockLen - 1) / lBlockLen);
			}
			// With one block this equals the total; e.g. 10,000,000 bytes gives one
			// 10,000,000-byte block.
			long lLastBlockLen = lTotalSize - (nBlockNum - 1) * lBlockLen;

			synchronized (this) {
				blockManager = new BlockManager(nBlockNum);
				boolean bSingleThread = false;
				long lDownloadedSize = 0;

				for (int i = 0; i < nBlockNum; i++) {
					String strSaveFile = m_strLocal + ".part" + i;
					File f = new java.io.File(strSaveFile);

					// Bytes left on disk by an earlier run are kept, and the download resumes
					// after them.
					long initialSize = f.length();
					long lCurBlockLen = i == (nBlockNum - 1) ? lLastBlockLen : lBlockLen;
					if (initialSize > lCurBlockLen) {
						f.delete();
						initialSize = 0; // 文件长度大于当前分块，直接删除并从0开始
					}
					lDownloadedSize += initialSize;
					if (i == 0 && initialSize == 0) { // 如有第一块下载长度为0，使用单线程下载，同时也支持不支持分块
						bSingleThread = true;
						continue;
					}
					// The resume point is the block offset plus the bytes on disk, and downloadEnd
					// holds the remaining count; e.g. 3,000,000 of 10,000,000 on disk gives start
					// 3,000,000 with 7,000,000 left.
					long downloadStart = i * lBlockLen + initialSize;
					long downloadEnd = lCurBlockLen - initialSize;
					blockManager.setBlockLength(i, downloadEnd);
					// A block already complete gets no thread; only its on-disk size is recorded.
					if (downloadEnd != 0) {
						DownloadThread dt = new DownloadThread(i, m_strRemote, strSaveFile, downloadStart,
								downloadEnd, this);
						blockManager.setThread(i, dt, false);
						blockManager.setInitialSize(i, initialSize);
						dt.start();
					} else {
						blockManager.setInitialSize(i, initialSize);
					}
				}
				// nSize equals lTotalSize in both branches, because lBlockLen was set to the total
				// whenever the total exceeds 4 MiB; registering the running thread 0 lets its
				// progress and finish events be counted.
				if (bSingleThread) {
					if (lTotalSize > lBlockLen) {
						nSize = lBlockLen;
					} else {
						nSize = lTotalSize;
					}
					// 初始化为单线程下载
					blockManager.setBlockLength(0, nSize);
					blockManager.setInitialSize(0, 0);
					blockManager.setThread(0, singleThread, false);
				} else {
					singleThread = null;
					// Everything was already on disk, so no worker runs and the merge happens here
					// instead of on event 2.
					if (m_lTotalSize > 0 && lDownloadedSize == m_lTotalSize) {
						if (mergeBlocks()) {
							notifyListener(2, DEFAULT_STATE, 0, this);
						} else {
							notifyListener(3, 1, 0, this);
						}
					}
				}
			}
			// Returned to the caller of onEvent: the full length when thread 0 keeps downloading
			// alone, else 0.
			return nSize;
		}

		return 0;
	}

	/**
	 * Forwards every event to the outer listener with id 0 and logs it; since it locks this,
	 * callers already holding blockManager take both locks.
	 */
	private synchronized void notifyListener(int event, long status, int param1, Object object) {
		if (mListener != null) {
			mListener.onEvent(0, event, status, param1, object);
		}
		LogUtils.e(HttpDownloader.class.getSimpleName(), "notifyUp event:" + event);
	}

	/**
	 * Per-block bookkeeping indexed by block id, guarded by its own monitor; setters ignore
	 * out-of-range ids and do nothing after release().
	 */
	private class BlockManager {

		public int blockCount = 0;
		/**
		 * Equals the number of non-null slots in threads and is changed only through setThread.
		 */
		private int activeThreadCount = 0;
		public java.lang.Thread[] threads = null;
		private final long[] blockDownloadedBytes;
		private final long[] blockLengths;
		private final long[] initialSizes;
		private final long[] lastUpdateTimes;
		private final long[] startTimes;
		private final int[] errorCodes;
		private boolean released = false;

		/**
		 * A non-positive count is raised to 1 so every array has a slot; all timers start at
		 * construction, which is where getBlockSpeed measures from.
		 */
		public BlockManager(int nCount) {
			if (nCount <= 0) {
				nCount = 1;
			}
			blockCount = nCount;

			threads = new java.lang.Thread[blockCount];
			initialSizes = new long[blockCount]; // 初始文件大小
			blockLengths = new long[blockCount]; // 当前分块需要下载的文件大小
			startTimes = new long[blockCount]; // 开始统计时间
			lastUpdateTimes = new long[blockCount]; // 上次下载数据的时间
			errorCodes = new int[blockCount]; // 错误代码
			blockDownloadedBytes = new long[blockCount]; // 当前分块下载的数据大小
			for (int i = 0; i < blockCount; i++) {
				threads[i] = null;

				initialSizes[i] = 0L;
				startTimes[i] = System.currentTimeMillis();
				lastUpdateTimes[i] = System.currentTimeMillis();
				// Default length, kept until setBlockLength overwrites it.
				blockLengths[i] = 0x07FFFFFF;
				errorCodes[i] = 0;
				blockDownloadedBytes[i] = 0L;
			}
		}

		/**
		 * 释放资源，这个方法被调用后，类变成无效，不能再继续使用
		 */
		public synchronized void release() {
			// Interrupts each worker, and clearing its slot brings activeThreadCount back down;
			// afterwards released makes the setters return early, while the getters still read the
			// arrays.
			for (int i = 0; i < blockCount; ++i) {
				if (i < threads.length && threads[i] != null) {
					threads[i].interrupt();
				}
				setThread(i, null, true);
			}
			threads = null;
			released = true;
		}

		/**
		 * Decrements the count for a previous worker and increments it for a new one;
		 * bDeleteProcess also interrupts the previous worker unless it is already interrupted.
		 */
		public void setThread(int nIdx, java.lang.Thread t, boolean bDeleteProcess) {
			synchronized (this) {
				if (released) {
					return;
				}
				if (threads == null || nIdx < 0 || nIdx >= blockCount) {
					return;
				}
				java.lang.Thread tOld = threads[nIdx];
				threads[nIdx] = t;
				if (tOld != null) { // 当前有线程，则停止该线程
					if (bDeleteProcess && tOld.isInterrupted() == false) {
						try {
							tOld.interrupt();
						} catch (Exception e) {
						}
					}
					activeThreadCount--;
				}
				// Stamping here makes a stopped block's speed window end when it stopped.
				lastUpdateTimes[nIdx] = System.currentTimeMillis();

				if (t != null) {
					activeThreadCount++;
				}
			}
		}

		public void setErrorCode(int nIdx, int nErrorCode) {
			synchronized (this) {
				if (released) {
					return;
				}
				if (errorCodes == null || nIdx < 0 || nIdx >= blockCount) {
					return;
				}
				errorCodes[nIdx] = nErrorCode;
			}
		}

		public void addDownloadedBytes(int nIdex, long nBytes) {
			synchronized (this) {
				if (released) {
					return;
				}
				if (blockDownloadedBytes == null || nIdex < 0 || nIdex >= blockCount) {
					return;
				}
				blockDownloadedBytes[nIdex] += nBytes;
				lastUpdateTimes[nIdex] = System.currentTimeMillis();
			}
		}

		/**
		 * 设置一个设置分块的文件大小
		 * 
		 * @return 把Size设置成功后返回Size，如果Size设置不成功则返回0
		 */
		public long setBlockLength(int idx, long size) {
			synchronized (this) {
				if (released) {
					return 0;
				}
				if (initialSizes == null || idx < 0 || idx >= blockCount) {
					return 0L;
				}
				blockLengths[idx] = size;
				return size;
			}
		}

		/**
		 * 设置一个当前分块开始下载时已经下载好的文件大小
		 */
		public void setInitialSize(int idx, long size) {
			synchronized (this) {
				if (released) {
					return;
				}
				if (initialSizes == null || idx < 0 || idx >= blockCount) {
					return;
				}
				initialSizes[idx] = size;
			}
		}

		/**
		 * 获取当前分块下载速度
		 * 
		 * @return 当前分块下载速度
		 */
		public long getBlockSpeed(int idx) {
			synchronized (this) {
				if (blockDownloadedBytes == null || idx < 0 || idx >= blockCount) {
					return 0;
				}
				// Bytes per second from construction to the last update, e.g. 2,000,000 bytes over
				// 4,000 ms gives 500,000; a zero window is clamped to 1 ms to avoid division by
				// zero.
				long lDiff = lastUpdateTimes[idx] - startTimes[idx];
				if (lDiff <= 0) {
					lDiff = 1;
				}
				return (blockDownloadedBytes[idx] * 1000 / lDiff);
			}
		}

		/**
		 * 获取当前分块已下载的文件大小
		 * 
		 * @return 已经下载大小
		 */
		public long getBlockDownloadedSize(int idx) {
			synchronized (this) {
				if (initialSizes == null || idx < 0 || idx >= blockCount) {
					return 0L;
				}
				// Bytes on disk at the start plus bytes reported since.
				return initialSizes[idx] + blockDownloadedBytes[idx];
			}
		}

		/**
		 * 获取文件所有分块已下载的文件大小总和
		 * 
		 * @return 所有分块已下载总和
		 */
		public long getDownloadedSize() {
			synchronized (this) {
				if (initialSizes == null) {
					return 0L;
				}
				long size = 0L;
				for (int i = 0; i < blockCount; i++) {
					size += getBlockDownloadedSize(i); // 实现需要注意循环的对象引用为它自己
				}
				return size;
			}
		}

		public synchronized int getActiveThreadCount() {
			return activeThreadCount;
		}

		public int getBlockCount() {
			return blockCount;
		}

		/**
		 * 获取总下载速度
		 * 
		 * @return 总的分块下载速度，通过累加各分块的下载速度获得总数
		 */
		public long getTotalSpeed() {
			synchronized (this) {
				long speed = 0;
				for (int i = 0; i < blockCount; i++) {
					speed += getBlockSpeed(i);
				}

				speed = blockCount == 0 ? 0 : speed;
				return speed;
			}
		}
	}

	/**
	 * Thread 0 started by start(); it stays as block 0's worker when .part0 was empty and is
	 * cleared when a resume worker replaces it.
	 */
	DownloadThread singleThread = null;
	DownloadThread[] threads = null;
	/**
	 * Null until event 4 arrives, which onEvent, stop and both getters check for.
	 */
	BlockManager blockManager = null;

	public HttpDownloader(String strLocal, String strRemote, long lSpeedLimit) {
		super(strLocal, strRemote, lSpeedLimit);
	}

	/**
	 * Joins .part0, .part1 and so on in index order into m_strLocal; a single block is just
	 * renamed.
	 */
	private synchronized boolean mergeBlocks() {
		boolean bSuccess = false;
		if (blockManager.getBlockCount() == 1) {
			bSuccess = FileUtils.renameFile(m_strLocal + ".part" + 0, m_strLocal);
			return bSuccess;
		}

		java.io.File targetFile = new java.io.File(m_strLocal);

		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(targetFile, false));

			byte[] buffer = new byte[32768];

			for (int i = 0; i < blockManager.getBlockCount(); i++) {
				String strSaveFile = m_strLocal + ".part" + i;
				java.io.File f = new java.io.File(strSaveFile);
				// Copies exactly the length seen before opening; a read returning no data first
				// counts as a local I/O failure, and finally still closes the streams and deletes
				// the partial target.
				long total = f.length();
				long downloaded = 0;
				int len = 0;
				bis = new BufferedInputStream(new FileInputStream(f));
				while (downloaded < total) {
					if ((len = bis.read(buffer)) > 0) {
						bos.write(buffer, 0, len);
						downloaded += len;
					} else { // error,当前属于本地读写问题，直接返回
						bSuccess = false;
						return bSuccess;
					}
				}
				bis.close();
			}
			bos.close();
			// Nulling after close stops the finally block from closing them again.
			bis = null;
			bos = null;
			bSuccess = true;
		} catch (IOException e) {
			bSuccess = false;
		} finally {
			try {
				if (bos != null)
					bos.close();
				if (bis != null)
					bis.close();
			} catch (IOException e) {
			}
			bos = null;
			bis = null;
			if (bSuccess) { // otherwise, keep part files
				for (int i = 0; i < blockManager.getBlockCount(); i++) {
					String strSaveFile = m_strLocal + ".part" + i;
					java.io.File f = new java.io.File(strSaveFile);
					f.delete();
				}
			} else {
				// Keeping the parts lets a later start resume from their sizes.
				targetFile.delete();
			}
		}

		return bSuccess;
	}

	/**
	 * 开始单线程下载
	 */
	private boolean startSingleThread(long lStart, long lEnd, long lThreadCount) {
		// Thread 0 starts at offset 0 with end -1 into .part0, and its size event then decides
		// whether it keeps running alone.
		String strLocal = m_strLocal + ".part" + 0;
		singleThread = new DownloadThread(0, m_strRemote, strLocal, 0, -1, this);
		singleThread.start();
		return true;
	}

	@Override
	public boolean start() {
		return startSingleThread(0, 0, -1);
	}

	@Override
	public boolean stop() {
		// singleThread is interrupted separately to cover the time before event 4 creates
		// blockManager; exceptions are swallowed and true is always returned.
		try {
			if (blockManager != null) {
				blockManager.release();
			}
			if (singleThread != null) {
				singleThread.interrupt();
			}
		} catch (Exception e) {
		}
		return true;
	}

	@Override
	public long getDownloadedSize() {
		// Refreshes the base-class field from the block counters, or 0 before event 4, before the
		// base getter returns it.
		m_lDownloadedSize = blockManager == null ? 0 : blockManager.getDownloadedSize();
		return super.getDownloadedSize();
	}

	@Override
	public long getDownloadSpeed() {
		// Same refresh as for size, summing the per-block speeds.
		m_lDownloadSpeed = blockManager == null ? 0 : blockManager.getTotalSpeed();
		return super.getDownloadSpeed();
	}
}
