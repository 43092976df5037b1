/*
 * Backs a vertical "more" list of HomeListingContent that grows page by page. The layout for every
 * row comes from the single listingType string: "video_pl" gives playlist rows and anything else
 * gives video rows. Binding the last row asks the owning fragment to load more, and the fragment
 * is expected to hand the results to addItems. Each bind tags its item with a source section and
 * wires click, options and caching work through separate helper classes. release drops the
 * activity, the items and the image loader when the screen goes away.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.fragments.MoreVideoBucketFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;

public class MoreListingAdapter2 extends RecyclerView.Adapter {
    /**
     * Private copy owned by this adapter; it only grows, through addItems, until release clears
     * it.
     */
    private List<HomeListingContent> items = new ArrayList<>();
    private String listingType;

    /**
     * View type for video rows; it is also the fallback for any listingType other than "video_pl".
     */
    private final int typeVideo = 1;
    private final int typePlaylist = 2;
    private ImageLoader imageLoader;
    private String imageCachePath;

    Handler handler = new Handler();
    Activity activity;
    HomeListingListener listener;
    private MoreVideoBucketFragment fragment;

    public MoreListingAdapter2(MoreVideoBucketFragment fragment, Activity activity, String listingType, List<HomeListingContent> items) {
        this.activity = activity;
        this.fragment = fragment;
        this.listingType = listingType;
        this.items = new ArrayList<>(items);
        // Image loader taken for this activity; poster loads use the loader's default cache tag.
        imageLoader = ImageLoader.getInstance(activity);
        imageCachePath = ImageLoader.DEFAULT_TAG;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on listingType, never on the item, so all rows share one layout.
        // For example, "video_pl" gives 2 for every position, while "22" or any other value gives
        // 1.
        if (listingType.equals("22")) {
            return typeVideo;
        } else if (listingType.equals("video_pl")) {
            return typePlaylist;
        } else {
            return typeVideo;
        }
    }

    /**
     * Clearing the items and notifying makes the list show no rows, and nulling activity makes
     * later poster loads take the placeholder branch.
     */
    public void release() {
        activity = null;

        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
        imageLoader = null;
        imageCachePath = null;
        listingType = null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == typeVideo) {
            bindVideo((VideoHolder) holder, position);
        } else if (viewType == typePlaylist) {
            bindVideoPlaylist((VideoPlaylistHolder) holder, position);
        }
        // Paging trigger: with 20 items, binding position 19 calls loadMore. It fires again each
        // time that last row is rebound, for example after scrolling away and back.
        int count = getItemCount();
        if (count > 0 && position == count - 1) {
            if (fragment != null){
                fragment.loadMore();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeVideo) {
            // Inflates against the parent with attachToRoot false, so the XML layout params apply
            // and RecyclerView adds the view itself.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_more_listing_video, parent, false);
            return (new VideoHolder(view));
        } else if (viewType == typePlaylist) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_more_listing_video_playlist, parent, false);
            return (new VideoPlaylistHolder(view));
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_more_listing_video, parent, false);
            return (new VideoHolder(view));
        }
    }

    private HomeListingContent getItem(int position) {

        if (items != null) {
            return items.get(position);
        }

        return null;
    }

    /**
     * Appends to the existing rows; notifyDataSetChanged rebinds everything, which includes the
     * old last row that may trigger loadMore again.
     */
    public void addItems(List<HomeListingContent> homeListingContents) {
        items.addAll(new ArrayList<>(homeListingContents));
        notifyDataSetChanged();
    }

    private String getPosterUrl(HomeListingContent mediaListing) {
        return mediaListing.getImageUrl();
    }

    private void bindVideo(VideoHolder holder, int position) {

        HomeListingContent data = getItem(position);
        // Sets the section and sub-section on the shared item itself, so later click and options
        // handlers see the "more" video section.
        data.setSourceSection(SourceSection.video_bucket_more.toString());
        data.setSubSection("video_more");
        if (data != null) {

            holder.titleView.setText(data.getTitle());

            String artist = data.getArtistName();

            // The subtitle is shown only when an artist name is present and hidden otherwise, so a
            // recycled row does not keep an old name.
            if (!TextUtils.isEmpty(artist)) {
                holder.subtitleView.setText(artist);
                holder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }

            // The bitmap is cleared first so that a recycled row does not show the previous poster
            // while the new one loads. Only Error is caught and logged here; other exceptions
            // propagate.
            try {
                final String posterUrl = getPosterUrl(data);
                holder.posterView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(posterUrl)) {
                    imageLoader.load(new EmptyImageLoadListener(this), posterUrl, holder.posterView, R.drawable.background_home_tile_video_default, imageCachePath);
                } else {
                    // With no activity or no URL, the loader is still called, with a null URL, so
                    // it shows the default video tile.
                    imageLoader.load(null, null, holder.posterView, R.drawable.background_home_tile_video_default, null);
                }
            } catch (Error e) {
                AppLogger.error(String.valueOf(MoreListingAdapter2.class) + ":701", e.toString());
            }

            holder.selectorView.setOnClickListener(new HomeListingClickListener(this, data));

            // Caching work for this item and holder is queued on RequestManager rather than run on
            // the bind thread.
            RequestManager.execute(new CachePostRunnable(this, data, holder));

            // The position is captured at bind time and handed to the options listener.
            holder.optionsView.setOnClickListener(new MoreClickListener(this, data, position));

        }
    }

    private void bindVideoPlaylist(VideoPlaylistHolder holder, int position) {

        HomeListingContent data = getItem(position);
        data.setSourceSection(SourceSection.video_playlist_more.toString());
        // Tags the item as a playlist in the "more" section before its listeners are created.
        data.setSubSection("video_playlist");
        if (data != null) {

            holder.titleView.setText(data.getTitle());

            String artist = data.getVideoCount();

            if (!TextUtils.isEmpty(artist)) {
                // Builds the subtitle from the count, for example "12" gives "12 Videos"; the
                // subtitle's visibility is not changed here.
                holder.subtitleView.setText(artist + " Videos");
            }

            try {
                final String posterUrl = getPosterUrl(data);
                holder.posterView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(posterUrl)) {
                    imageLoader.load(new AlbumArtFallbackCallback(this), posterUrl, holder.posterView, R.drawable.background_home_tile_video_default, imageCachePath);
                } else {
                    // Unlike video rows, a playlist with no URL or no activity gets the
                    // placeholder set directly, without going through the loader.
                    holder.posterView.setImageResource(R.drawable.background_home_tile_video_default);
                }
            } catch (Error e) {
                AppLogger.error(String.valueOf(MoreListingAdapter2.class) + ":701", e.toString());
            }

            holder.selectorView.setOnClickListener(new ContentClickListener(this, data));
            // The options listener gets this item and its bind-time position to build the popup.
            holder.optionsView.setOnClickListener(new MoreOptionsClickListener(this, data, position));
        }
    }

    public void setListener(HomeListingListener listener) {
        this.listener = listener;
    }

    class VideoHolder extends RecyclerView.ViewHolder {

        LanguageTextView titleView;
        LanguageTextView subtitleView;
        ImageView posterView;
        GlymphTextView optionsView;
        ImageView selectorView;
        RelativeLayout parentLayout;
        /**
         * Public progress view for the cache state, found by its id in the row layout.
         */
        public CustomCacheStateProgressBar cacheProgress;

        public VideoHolder(final View item) {
            super(item);

            titleView = item.findViewById(R.id.text_title);
            posterView = item.findViewById(R.id.iv_poster);
            optionsView = item.findViewById(R.id.iv_options);
            selectorView = item.findViewById(R.id.iv_selector);
            parentLayout = item.findViewById(R.id.rlParent);
            subtitleView = item.findViewById(R.id.text_sub_title);
            cacheProgress = item.findViewById(R.id.player_queue_progress_cache_state);
        }
    }

    /**
     * Playlist rows are sized to the screen at creation: full width, and a height of width /
     * 1.7778, which is roughly 16:9. For example, a 1080 px wide screen gives 1080 / 1.7778 ≈
     * 607.49, truncated to 607.
     */
    class VideoPlaylistHolder extends RecyclerView.ViewHolder {

        LanguageTextView titleView;
        LanguageTextView subtitleView;
        ImageView posterView;
        GlymphTextView optionsView;
        ImageView selectorView;
        RelativeLayout parentLayout;

        public VideoPlaylistHolder(final View item) {
            super(item);

            titleView = (LanguageTextView) item.findViewById(R.id.text_title);
            posterView = item.findViewById(R.id.iv_poster);
            optionsView = item.findViewById(R.id.iv_options);
            selectorView = item.findViewById(R.id.iv_selector);
            parentLayout = item.findViewById(R.id.rlParent);
            subtitleView = item.findViewById(R.id.text_sub_title);


            try {
                // Reads the outer adapter's activity, so holders must be created before release
                // nulls it.
                Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int screenWidth;
                // Below HONEYCOMB_MR2 the width comes from getWidth; from that level on it comes
                // from getSize.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                    screenWidth = display.getWidth();// deprecated
                } else {
                    Point size = new Point();
                    display.getSize(size);
                    screenWidth = size.x;
                }
                int setWidth = (int) (screenWidth / 1.7778);
                AppLogger.log("MediaTiledapter screenWidth:" + screenWidth + ":" + setWidth);
                parentLayout.getLayoutParams().height = setWidth;
                parentLayout.getLayoutParams().width = screenWidth;
            } catch (Error e) {
                ImageLoader.clearCache();
            }

        }
    }
}
