// Stands in for the EaseMob IM SDK (not available): the content of an image message. The in-process
// server serves the image itself as its thumbnail.
package com.easemob.chat;

import android.graphics.BitmapFactory;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    private final int width;
    private final int height;

    public ImageMessageBody(File imageFile) {
        super(imageFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
