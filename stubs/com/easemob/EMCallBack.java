// Stands in for the EaseMob IM SDK (not available): the callback of an IM operation.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
