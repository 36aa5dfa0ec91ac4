// Stand-in for the Face++ face detector (licensed, not available): init refuses, so the licence
// check stays in force and the app runs without face effects.
package com.faceplusplus.api;

import android.content.Context;

public class FaceDetecter {

    /**
     * Always false: there is no licensed detector.
     */
    public boolean init(Context context, String licenseKey) {
        return false;
    }

    public void release(Context context) {
    }

    public void setTrackingMode(boolean tracking) {
    }

    /**
     * Null: no faces are found.
     */
    public Face[] findFaces(byte[] data, int width, int height) {
        return null;
    }

    /**
     * A face as fractions of the picture size.
     */
    public static class Face {
        public float left;
        public float top;
        public float right;
        public float bottom;
    }
}
