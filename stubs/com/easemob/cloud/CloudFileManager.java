// Stands in for the EaseMob IM SDK (not available): fetches the file of a file message. The in-process
// stand-in keeps "uploaded" files where the sender has them, so a remote URL is a path on this device and
// a download is a copy, made on a thread of its own.
package com.easemob.cloud;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CloudFileManager {

    public void downloadFile(final String remoteUrl, final String localPath, final CloudOperationCallback callback) {
        new Thread("im-download") {
            @Override
            public void run() {
                File from = remoteUrl == null ? null : new File(remoteUrl);
                if (from == null || !from.isFile()) {
                    callback.onError("file not found: " + remoteUrl);
                    return;
                }
                File to = new File(localPath);
                try {
                    if (from.getCanonicalPath().equals(to.getCanonicalPath())) {
                        callback.onProgress(100);
                    } else {
                        copy(from, to, callback);
                    }
                    callback.onSuccess(localPath);
                } catch (IOException e) {
                    to.delete();
                    callback.onError(e.getMessage());
                }
            }
        }.start();
    }

    private static void copy(File from, File to, CloudOperationCallback callback) throws IOException {
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        long total = from.length();
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    callback.onProgress((int) (done * 100 / Math.max(total, 1)));
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
