// Stand-in for the video engine (not available): picture-in-picture source modes; the stand-in
// keeps no fields.
package com.pririvex.engine;

public class QPIPSourceMode {

    public QPIPSourceMode(QPIPSourceMode other) {
    }
}
