package com.ixtania.myplay.activity.util.cache;

import android.content.Context;

import java.io.File;

/**
 * A cache of loaded images. Its settings say where the disk part lives and how much memory the
 * in-memory part may take.
 */
public class ImageCache {

    /** The settings of one image cache. */
    public static class CacheParams {
        /** The folder of the disk part, under the app's cache folder. */
        public final File diskCacheDir;
        /** The size of the in-memory part, in kilobytes. */
        public int memCacheSize;

        public CacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
        }

        /** Lets the in-memory part take the given share (0.10f for a tenth) of the app's memory. */
        public void setMemoryCacheSizePercent(Context context, float percent) {
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}
