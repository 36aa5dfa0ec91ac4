// Stands in for the EaseMob IM SDK (not available): the callback of a file transfer.
package com.easemob.cloud;

public interface CloudOperationCallback {
    void onSuccess(String result);

    void onProgress(int progress);

    void onError(String msg);
}
