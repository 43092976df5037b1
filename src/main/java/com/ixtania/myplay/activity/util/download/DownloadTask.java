package com.ixtania.myplay.activity.util.download;

/**
 * A download the main screen runs in the background.
 */
public class DownloadTask {
}
