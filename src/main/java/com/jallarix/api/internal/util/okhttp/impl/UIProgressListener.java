package com.jallarix.api.internal.util.okhttp.impl;

import com.jallarix.api.internal.util.okhttp.ProgressListener;

/**
 * A progress listener whose calls a ProgressHandler passes to the main thread.
 */
public interface UIProgressListener extends ProgressListener {
}
