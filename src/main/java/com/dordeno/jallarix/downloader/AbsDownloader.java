/*
 * Holds the shared state and file cleanup for a download task. Subclasses implement start and stop
 * and update the size, speed and error fields that the getters return. The constructor fixes the
 * remote source, local path and task id, while the listener and silent flag are set separately
 * through setters.
 */
package com.dordeno.jallarix.downloader;

import com.dordeno.jallarix.common.FileUtils;

public abstract class AbsDownloader {

    public static final String DOWNLOAD_TEMPFILE_EXT = ".part";
    /**
     * The per-thread loop in clearDownloadFile runs once per thread, so with 1 it removes only
     * index 0.
     */
    public static final int DOWNLOAD_MAX_THREAD = 1;

    /**
     * Distinct status codes from 1 to 5, referenced by name rather than by value.
     */
    public static final int DOWNLOAD_STATUS_PROGRESS     = 1;
    public static final int DOWNLOAD_STATUS_DONE         = 2;
    public static final int DOWNLOAD_STATUS_FAIL         = 3;
    public static final int DOWNLOAD_STATUS_CONNECTED    = 4;
    public static final int DOWNLOAD_STATUS_CANCEL       = 5;

    protected final String          m_strRemote;
    protected final String          m_strLocal;
    protected final long            m_lDownloadTaskID;

    /**
     * These fields stay zero until a subclass updates them; the getters read them unchecked.
     */
    protected long                  m_lDownloadedSize       = 0;
    protected long                  m_lTotalSize            = 0;
    protected long                  m_lDownloadSpeed        = 0;
    protected boolean               m_bSilentDownloadMode   = false;
    /**
     * Stays null unless a subclass records a failure here.
     */
    protected Throwable             m_Throwable             = null;
    protected DownloadThread.DownloadListener mListener     = null;

    /**
     * For local "a.bin" this deletes "a.bin.part0", "a.bin.part" and "a.bin", the final file
     * included.
     */
    public static void clearDownloadFile(String local) {
        for (int i = 0; i < DOWNLOAD_MAX_THREAD; i++) {
            FileUtils.deleteFile(local + DOWNLOAD_TEMPFILE_EXT + i);
        }

        FileUtils.deleteFile(local + DOWNLOAD_TEMPFILE_EXT);
        FileUtils.deleteFile(local);
    }

    abstract public boolean start();
    abstract public boolean stop();

    public AbsDownloader(String remote, String local, long lDownloadTaskID) {
        m_strRemote = remote;
        m_strLocal = local;
        m_lDownloadTaskID = lDownloadTaskID;
    }

    public void setDownloadListener(DownloadThread.DownloadListener l) {
        mListener = l;
    }

    public void setSilentMode(boolean bSilent) {
        m_bSilentDownloadMode = bSilent;
    }

    public boolean isSlientMode() {
        return m_bSilentDownloadMode;
    }

    public long getDownloadedSize() {
        return m_lDownloadedSize;
    }

    public long getTotalSize() {
        return m_lTotalSize;
    }

    public long getDownloadSpeed() {
        return m_lDownloadSpeed;
    }

    public String getRemote() {
        return m_strRemote;
    }

    public String getLocal() {
        return m_strLocal;
    }

    public long getDownloadTaskID() {
        return m_lDownloadTaskID;
    }

    public Throwable getDownloadThrowable() {
        return m_Throwable;
    }
}
