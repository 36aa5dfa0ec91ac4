// Stand-in for the video engine (not available): a picture-in-picture source; the stand-in keeps no fields.
package com.pririvex.engine;

public class QPIPSource {
}
