// Stands in for the EaseMob IM SDK (not available): the content of a video message.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
    private final int length;

    /**
     * length is the duration in the unit the sender gives.
     */
    public VideoMessageBody(File videoFile, int length) {
        super(videoFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
