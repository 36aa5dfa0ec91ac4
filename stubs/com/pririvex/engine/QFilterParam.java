// Stand-in for the video engine (not available): face filter parameters; the stand-in keeps no fields.
package com.pririvex.engine;

public class QFilterParam {
}
