/*
 * After a queue thumbnail loads, replaces it with the right-mark drawable when the adapter flags
 * that position as selected, so the loaded image does not cover the mark.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;

class QueueImageLoadCallback implements com.ixtania.myplay.activity.util.ImageLoader.ImageLoadCallback {

    final int position;
    final MediaTilesAdapter.ItemViewHolder holder;

    final MediaTilesAdapter outerAdapter;

    QueueImageLoadCallback(MediaTilesAdapter adapter, int position, MediaTilesAdapter.ItemViewHolder itemHolder) {
        outerAdapter = adapter;
        this.position = position;
        holder = itemHolder;
    }

    @Override
    public void onSuccess() {
        try {
            // An out-of-range position or a null flag during unboxing throws, and that exception
            // is logged instead of escaping the callback.
            if (outerAdapter.selectedFlags != null && outerAdapter.selectedFlags.get(position).booleanValue()) {
                holder.thumbnail.setImageResource(R.drawable.background_player_queue_album_right_mark);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onError() {
    }

}
