/*
 * Background task that turns a thumbnail source, either a local path or an http URL, into a local
 * file path. On the main thread it attaches that path to a share intent and then either opens a
 * description input dialog or starts the resolved share activity. resolveLocalPath runs off the
 * main thread and expects args[0] as a Context and args[1] as the path string. Outcomes are
 * reported as messages to the VideoShare handler, and the package name in VideoShare.resolveInfo
 * selects title and dialog handling.
 */
package com.dordeno.camdy.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcher;

import java.io.File;

class ShareThumbTask extends ExAsyncTask {
    final Activity activity;
    final Intent intent;
    final VideoShare videoShare;

    ShareThumbTask(VideoShare videoShare, Activity activity, Intent intent) {
        this.videoShare = videoShare;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return resolveLocalPath(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleThumbResult((String) o);
    }

    protected void handleThumbResult( String path )
    {
        // Stops here if the activity is closing or the task was cancelled, so no message is posted
        // and no activity starts.
        if (activity.isFinishing() || isCancelled()){
            return;
        }

        // A null path means no thumbnail was obtained; the handler gets 12290+2 with the target's
        // SNS id as arg1 and -1 as arg2.
        if( path == null ) {
            videoShare.mHandler.sendMessage(videoShare.mHandler.obtainMessage(12290
                    + 2, videoShare.shareMgr.getSnsId(videoShare.resolveInfo), -1, false));
            return;
        }

        videoShare.mHandler.sendMessage(videoShare.mHandler.obtainMessage(12290 + 5));
        String thumbPath;
        // A path that is not an existing file is decoded through getImageFromSDCard and re-saved
        // to tempImagePath; if that leaves no file or an empty one, the original path is used.
        if(!(new File(path)).exists()) {
            Bitmap thumbBitmap = VideoShare.getImageFromSDCard(path);
            thumbPath = videoShare.tempImagePath;
            ComUtil.saveMyBitmap(thumbPath, thumbBitmap);
            thumbBitmap.recycle();
            File thumbFile = new File(thumbPath);
            if (!thumbFile.exists() || thumbFile.length() <= 0)
                thumbPath = path;
        } else
            thumbPath = path;

        intent.putExtra("EXTRA_THUMB_PATH", thumbPath);
        intent.putExtra("EXTRA_POSTER_PATH", thumbPath);
        // Targets needing custom input get the dialog, whose callbacks finish the share, and qzone
        // also gets the title first; otherwise qq, wechat and moments get the title before the
        // description is set and the activity launched.
        if(videoShare.needsCustomInput(videoShare.resolveInfo)) {
            if (videoShare.resolveInfo.packageName.equals("jallarix.custom.qzone")) {
                videoShare.shareMgr.setTitle( videoShare.shareTitle );
            }
            videoShare.showInputDialog(videoShare.shareDesc, videoShare.shareUrl);
        }else {
            if (videoShare.resolveInfo.packageName.equals("jallarix.custom.qq") ||
                    videoShare.resolveInfo.packageName.equals("jallarix.custom.wechat") ||
                    videoShare.resolveInfo.packageName.equals("jallarix.custom.moments")) {
                videoShare.shareMgr.setTitle( videoShare.shareTitle );
            }

            videoShare.shareMgr.setDescrirtion(videoShare.shareDesc);
            videoShare.shareMgr.startResolvedActivity(videoShare.resolveInfo);
        }
        super.onPostExecute( path );
    }

    protected String resolveLocalPath( Object...args )
    {
        Context context = (Context) args[0];
        String path = (String) args[1];
        // Resolution order: empty gives null, a non-http string is returned as is, a cached
        // download gives its cache file, no network gives null, otherwise a download is tried and
        // any exception gives null.
        if( TextUtils.isEmpty( path ) )
        {
            return null;
        }

        if( !path.startsWith( "http" ) )
        {
            return path;
        }

        File targetFile = ImageFetcher.getDownloadCacheFile( context, path );
        if( targetFile != null )
        {
            return targetFile.getAbsolutePath();
        }

        if( !NetworkCommonUtils.isNetworkAvaliable( context ) )
        {
            return null;
        }

        try {
            targetFile = ImageFetcher.downloadBitmap( context, path );
        } catch( Exception e ) {
        }

        return targetFile == null ? null : targetFile.getAbsolutePath();
    }
}
