/*
 * Adapts one EaseMob message body to the app's IMMessageBody key-value form. The constructor
 * copies the extras and the type-specific fields under KEY_BODY_* keys, so later readers see the
 * values from construction time unless download overwrites one. download chooses a remote URL and
 * a local path and passes them to CloudFileManager. A CloudCallbackAdapter built around this
 * holder and the caller's IMCallback receives the outcome.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import android.content.Context;

import com.dordeno.jallarix.im.IMCallback;
import com.dordeno.jallarix.im.IMMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.cloud.CloudFileManager;

import java.io.File;

/**
 * The body of one EaseMob message as an IMMessageBody, read from the message when made. It also
 * runs the download of the message's file, reporting through CloudCallbackAdapter.
 */
class CloudOperationHolder extends IMMessageBody
{
    /**
     * Kept so download can read the message's current body and id rather than the copied values.
     */
    final EaseMobMessage inner;

    CloudOperationHolder(EaseMobMessage inner)
    {
        this.inner = inner;
        EMMessage message = inner.message;
        MessageBody body = message.getBody();
        // The extras are stored for every body type, before the type checks.
        put(KEY_BODY_EXTRAS, message.getAttributes());
        // The image, voice and video checks sit inside the file branch, so those bodies also get
        // size and both URLs. A body of any other type gets only the extras.
        if (body instanceof TextMessageBody)
        {
            put(KEY_BODY_MESSAGE, ((TextMessageBody) body).getMessage());
        } else if (body instanceof LocationMessageBody)
        {
            LocationMessageBody location = (LocationMessageBody) body;
            put(KEY_BODY_LOC_ADDRESS, location.getAddress());
            put(KEY_BODY_LOC_LATITUDE, location.getLatitude());
            put(KEY_BODY_LOC_LONGITUDE, location.getLongitude());
        } else if (body instanceof FileMessageBody)
        {
            FileMessageBody file = (FileMessageBody) body;
            put(KEY_BODY_FILE_SIZE, file.getFileLength());
            put(KEY_BODY_LOCAL_URL, file.getLocalUrl());
            put(KEY_BODY_REMOTE_URL, file.getRemoteUrl());
            if (body instanceof ImageMessageBody)
            {
                ImageMessageBody image = (ImageMessageBody) body;
                put(KEY_BODY_THUMB_URL, image.getThumbnailUrl());
                put(KEY_BODY_WIDTH, image.getWidth());
                put(KEY_BODY_HEIGHT, image.getHeight());
            } else if (body instanceof VoiceMessageBody)
            {
                // Voice and video both store their length under KEY_BODY_DURATION, in whatever
                // unit the SDK reports.
                put(KEY_BODY_DURATION, ((VoiceMessageBody) body).getLength());
            } else if (body instanceof VideoMessageBody)
            {
                put(KEY_BODY_DURATION, ((VideoMessageBody) body).getLength());
            }
        }
    }

    /**
     * The original file goes to KEY_BODY_LOCAL_URL. Only an image has a thumbnail; it goes to the
     * cache dir, and KEY_BODY_THUMB_URL then holds its local path.
     */
    @Override
    public void download(Context context, int dowloadType, IMCallback callback)
    {
        CloudCallbackAdapter adapter = new CloudCallbackAdapter(this, callback);
        MessageBody body = inner.message.getBody();
        // A text or location body, or a thumbnail request for a voice or video body, fails through
        // the adapter without any network call.
        if (!(body instanceof FileMessageBody)
                || (dowloadType == DOWNLOAD_TYPE_THUMBNAIL_FILE && !(body instanceof ImageMessageBody)))
        {
            adapter.onError("nothing to download");
            return;
        }
        String remoteUrl;
        String localPath;
        if (dowloadType == DOWNLOAD_TYPE_THUMBNAIL_FILE)
        {
            remoteUrl = ((ImageMessageBody) body).getThumbnailUrl();
            // The thumbnail is stored under the cache dir in an im folder, named by message id, so
            // repeated thumbnail downloads of one message target the same file.
            localPath = new File(context.getCacheDir(), "im/thumb_" + inner.message.getMsgId()).getPath();
            // Set before the download starts, so from now on the key names the local path whether
            // or not the file has arrived yet.
            put(KEY_BODY_THUMB_URL, localPath);
        } else
        {
            // Any download type other than the thumbnail fetches the original into the body's own
            // local URL.
            remoteUrl = ((FileMessageBody) body).getRemoteUrl();
            localPath = ((FileMessageBody) body).getLocalUrl();
        }
        // A new manager is made per call; all progress, success and error reports reach the caller
        // only through the adapter.
        new CloudFileManager().downloadFile(remoteUrl, localPath, adapter);
    }
}
