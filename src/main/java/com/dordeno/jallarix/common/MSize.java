package com.dordeno.jallarix.common;

/**
 * A width and height pair.
 */
public class MSize {
    public int width;
    public int height;

    public MSize() {
    }

    public MSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
