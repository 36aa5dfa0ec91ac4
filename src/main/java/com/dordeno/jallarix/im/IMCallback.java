package com.dordeno.jallarix.im;

/**
 * Outcome of one IM operation: a login, an account creation, a send or a download.
 */
public interface IMCallback {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
