// Stand-in for the video engine (not available): the recorder's status; the stand-in keeps no fields.
package com.pririvex.engine;

public class QRecorderStatus {
}
