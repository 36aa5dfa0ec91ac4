package com.dordeno.jallarix.videoeditor.explorer;

/**
 * One media file on the device: its path, title, length in ms and when it was added (seconds since
 * 1970).
 */
public class MediaItem {
    public String path;
    public String title;
    public int duration;
    public long date;
}
