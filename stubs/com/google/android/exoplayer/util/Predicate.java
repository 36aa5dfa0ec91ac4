// Stand-in for ExoPlayer 1.x (not served): a test on a value.
package com.google.android.exoplayer.util;

public interface Predicate<T> {
    boolean evaluate(T input);
}
