// Stand-in for the video engine (not available): picture-in-picture frame parameters; the stand-in
// keeps no fields.
package com.pririvex.engine;

public class QPIPFrameParam {

    public QPIPFrameParam duplicate() {
        return new QPIPFrameParam();
    }
}
