package com.ixtania.myplay.activity.util.lyrics;

/**
 * One timed line of synced lyrics: the time (in ms) the line starts and its text.
 */
public class LyricLine {
    public long timeMs;
    public String text;

    public LyricLine(long timeMs, String text) {
        this.timeMs = timeMs;
        this.text = text;
    }
}
