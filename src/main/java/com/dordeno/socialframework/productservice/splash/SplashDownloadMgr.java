/*
 * Starts and cancels splash file downloads through one DownloadUIMgr and keeps a list of
 * SplashDownloadListener callbacks. getInstance lazily creates a single shared instance, which
 * builds a DownloadHandler and hands it, with the application context, to DownloadUIMgr.
 * startDownloadSplash tags each request with DOWNLOAD_TYPE_SPLASH and a Bundle carrying the ttid.
 * cancelDownloadTemplate cancels by url and then tells every non-null listener, passing that url
 * as the ttid argument.
 */
package com.dordeno.socialframework.productservice.splash;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dordeno.socialframework.productservice.template.TemplateDBDef;
import com.dordeno.jallarix.common.ui.DownloadUIMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SplashDownloadMgr {

    private static final int MSG_PROGRESS = 0x1001;

    private static final int DOWNLOAD_TYPE_SPLASH = 0x1002;

    private static final int MSG_DOWNLOAD_SUCCESS = 0x1003;

    private static final int MSG_DOWNLOAD_FAIL = 0x1004;

    private static SplashDownloadMgr instance = null;

    private DownloadUIMgr downloadUIMgr = null;

    private DownloadHandler downloadHandler = null;

    private ArrayList<SplashDownloadMgr.SplashDownloadListener> mListeners;

    /**
     * Only the context from the first call is used. Later calls return the existing instance,
     * whatever context they pass.
     */
    public static SplashDownloadMgr getInstance(Context context) {
        if (instance == null) {
            instance = new SplashDownloadMgr(context);
        }
        return instance;
    }

    private SplashDownloadMgr(Context context) {
        downloadHandler = new DownloadHandler(this);
        // Passing the application context means the static instance holds no reference to a
        // caller's Activity.
        downloadUIMgr = new DownloadUIMgr(context.getApplicationContext(), downloadHandler);
    }


    public void startDownloadSplash(String downUrl, String ttid, String filePath) {
        Bundle bundle = new Bundle();
        // The ttid is stored under TEMPLATE_CARD_TTID, whose value is "ttid".
        bundle.putString(TemplateDBDef.TEMPLATE_CARD_TTID, ttid);
        downloadUIMgr.downloadTemplateFile(downUrl, ttid, filePath, DOWNLOAD_TYPE_SPLASH, null, bundle);
    }

    public void cancelDownloadTemplate(String url) {
        if (downloadUIMgr != null) {
            downloadUIMgr.cancelDownTemplateFile(url);
            // Listeners are told only when downloadUIMgr exists, and they receive the url rather
            // than a ttid.
            notifyDownloadCancelled(url);
        }
    }

    /**
     * A static nested class with a WeakReference means queued messages do not keep the manager
     * reachable. handleMessage returns early once the manager has been collected.
     */
    private static class DownloadHandler extends Handler {
        private final WeakReference<SplashDownloadMgr> mgrRef;

        public DownloadHandler(SplashDownloadMgr mgr) {
            mgrRef = new WeakReference<SplashDownloadMgr>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashDownloadMgr mgr = mgrRef.get();
            if (mgr == null) {
                return;
            }
            DownloadUIMgr downloadUIMgr = mgr.downloadUIMgr;
            int what = msg.what;
        }
    }

    public interface SplashDownloadListener {
        void onDownLoadSuccess(String ttid);

        void onDownLoadFail(String ttid);

        void onDownLoadProgressChanged(String ttid, int progress);

        void onCancelDownload(String ttid);
    }

    public void addDownloadListener(SplashDownloadMgr.SplashDownloadListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<SplashDownloadListener>();
        }
        // indexOf compares with equals, so a listener that is already present is not added a
        // second time. The list itself is created on the first add.
        if (-1 == mListeners.indexOf(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDownloadListener(SplashDownloadMgr.SplashDownloadListener listener) {
        if (mListeners != null) {
            int index = mListeners.indexOf(listener);
            if (index >= 0) {
                mListeners.remove(index);
            }
        }
    }

    private void notifyDownloadCancelled(String ttid) {
        if (mListeners != null) {
            ArrayList<SplashDownloadListener> listenerList = mListeners;
            int size = listenerList.size();
            for (int i = 0; i < size; i++) {
                // Null entries are skipped, because addDownloadListener does not reject a null
                // listener.
                if (listenerList.get(i) != null) {
                    listenerList.get(i).onCancelDownload(ttid);
                }
            }
        }
    }
}
