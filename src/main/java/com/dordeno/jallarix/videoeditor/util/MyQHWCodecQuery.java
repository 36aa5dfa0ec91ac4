package com.dordeno.jallarix.videoeditor.util;

/**
 * The hardware codec query handed to the engine (property 28).
 */
public class MyQHWCodecQuery {
}
