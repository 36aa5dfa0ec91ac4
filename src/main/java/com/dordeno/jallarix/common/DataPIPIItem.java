package com.dordeno.jallarix.common;

/**
 * Picture-in-picture data of a recording: the PIP template and which of its two sources the clip
 * fills.
 */
public class DataPIPIItem {
    public long lTemplateID = 0;
    public int sourceIndex = 0;
}
