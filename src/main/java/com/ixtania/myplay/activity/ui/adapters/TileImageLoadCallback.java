/*
 * When a podcast poster fails to load, loads the default album placeholder into the same view
 * through the adapter's image loader; a successful load needs no further work.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.ImageLoader;

class TileImageLoadCallback implements ImageLoader.ImageLoadCallback{
    final HomeListingAdapter3.PodcastViewHolder holder;
    final HomeListingAdapter3 outerAdapter;

    TileImageLoadCallback(HomeListingAdapter3 adapter, HomeListingAdapter3.PodcastViewHolder podcastHolder) {
        outerAdapter = adapter;
        holder = podcastHolder;
    }

    public void onError() {
        // Posted: Glide refuses a new load from inside its own failure callback.
        holder.posterView.post(() -> outerAdapter.imageLoader.load(null, null, holder.posterView,
                R.drawable.background_home_tile_album_default, outerAdapter.imageKey));
    }

    public void onSuccess() {
     // Noop
    }
}
