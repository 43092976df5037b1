/*
 * Static helpers: the physical screen width read from system resources, and a RecycledViewPool
 * that is created on demand and shared by all callers.
 */
package app.brand.util;

import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

public class LayoutUtils {
    /**
     * Stays null until initSharedPool runs.
     */
    public static RecyclerView.RecycledViewPool sharedPool;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static void initSharedPool() {
        // Creates the pool only on the first call; later calls keep the existing pool.
        if (sharedPool == null) {
            sharedPool = new RecyclerView.RecycledViewPool();
        }
    }
}
