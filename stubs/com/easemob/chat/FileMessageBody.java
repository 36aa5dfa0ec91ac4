// Stands in for the EaseMob IM SDK (not available): the content of a message that carries a file. The
// in-process stand-in "uploads" a file by publishing its path on this device as the remote URL.
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
    private final long fileLength;
    private final String localUrl;
    private String remoteUrl;

    protected FileMessageBody(File file) {
        fileLength = file.length();
        localUrl = file.getAbsolutePath();
    }

    /**
     * Returns false when the file is gone, so the message cannot be sent.
     */
    boolean upload() {
        if (!new File(localUrl).isFile()) {
            return false;
        }
        remoteUrl = localUrl;
        return true;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
