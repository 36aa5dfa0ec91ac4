package com.dordeno.jallarix.common;

/**
 * Background music chosen for a recording.
 */
public class DataMusicItem {
    public String filePath = null;
}
