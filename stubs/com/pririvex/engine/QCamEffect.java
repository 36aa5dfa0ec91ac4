// Stand-in for the video engine (not available): a camera effect; the stand-in keeps no fields.
package com.pririvex.engine;

public class QCamEffect {
}
