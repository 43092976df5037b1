/*
 * Lists downloaded video playlists as one tab of the downloads screen. onViewReady builds the
 * adapter and registers a receiver for two cache broadcasts, and onDestroyView unregisters it, so
 * the receiver lives as long as the view. Each broadcast cancels queued requests and runs a
 * PlaylistLoadRunnable, and every onStart launches an AudioCacheLoaderThread; both are given a
 * reference back to this fragment. The adapter decides its rows from playlistVideos and the
 * subscription state: a heading when the list is empty, one row per playlist, and an upgrade
 * footer for users who are not subscribed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistVideo;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.PopupOptionsDialog;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SortOptionsPopup;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.List;

public class DownloadPlaylistsFragment extends AbstractDownloadsFragment {

    private final String tag = "DownloadsPlaylistsFragment";
    /**
     * True shows the "recent" label, false the "A to Z" label; onSortClicked offers the order not
     * in use.
     */
    boolean sortByRecent = true;
    List<PlaylistVideo> playlistVideos = new ArrayList<>();
    PlaylistsAdapter playlistsAdapter;
    /** The sort options last shown; a tap on the list's heading closes it (DialogClickListener3). */
    SortOptionsPopup popup;
    ArrayList<String> playlistIds = new ArrayList();
    /**
     * Registered in onViewReady and unregistered in onDestroyView; the null checks there mean it
     * is registered at most once per view.
     */
    private CacheStateReceiver cacheReceiver;

    @Override
    void initViews() {
        // Only sets the sort label text; the list order itself is not touched here.
        if (sortByRecent) {
            sortOptionView.setText(R.string.sort_by_recent);
        } else {
            sortOptionView.setText(R.string.sort_by_a_z);
        }
    }

    @Override
    public void refreshAdapter() {
        // Stays null until onViewReady builds the adapter, so a refresh before that does nothing.
        if (playlistsAdapter != null) {
            AppLogger.info("DownloadMusicFragment", "DownloadsPlaylistsFragment playlistsAdapter");
            playlistsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Holds the views of one playlist row, looked up once when the row layout is inflated so
     * binding does not search the tree again.
     */
    private class PlaylistViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        ImageView playButton, thumbnail;
        TextView titleText, subtitleText;
        GlymphTextView moreButton;
        ProgressBar loadingIndicator;
        CustomCacheStateProgressBar cacheProgress;
        public View disabledOverlay;

        public PlaylistViewHolder(View convertView) {
            super(convertView);
            container = (RelativeLayout) convertView.findViewById(R.id.relativelayout_player_queue_line);
            playButton = (ImageView) convertView.findViewById(R.id.media_details_track_button_play);
            titleText = (TextView) convertView.findViewById(R.id.player_queue_line_top_text);
            subtitleText = (TextView) convertView.findViewById(R.id.player_queue_text_media_type_and_name);
            thumbnail = (ImageView) convertView.findViewById(R.id.player_queue_media_image);
            moreButton = (GlymphTextView) convertView.findViewById(R.id.player_queue_line_button_more);
            loadingIndicator = (ProgressBar) convertView.findViewById(R.id.player_queu_loading_indicator_handle);
            cacheProgress = (CustomCacheStateProgressBar) convertView.findViewById(R.id.player_queue_progress_cache_state);
            disabledOverlay = convertView.findViewById(R.id.view_disable);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering matches the registration in onViewReady, and clearing the field lets the
        // next onViewReady register a new receiver.
        if (cacheReceiver != null) {
            getContext().unregisterReceiver(cacheReceiver);
            cacheReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new loader thread starts on every onStart, so each return to the screen runs it again.
        AudioCacheLoaderThread cacheLoaderThread = new AudioCacheLoaderThread(this);
        cacheLoaderThread.start();
    }

    @Override
    void onSortClicked(View targetView) {
        // The first option is the order not in use. For example, with sortByRecent true the menu
        // reads "A to Z" and then settings.
        final String[] options = (!sortByRecent) ? new String[]{
                getString(R.string.go_offline_option_sort_recent),
                getString(R.string.go_offline_option_settings)}
                : new String[]{getString(R.string.go_offline_option_sort_a_to_z),
                getString(R.string.go_offline_option_settings)};

        try {
            // Kept in the field so the heading row can attach its tap listener once a popup
            // exists.
            popup = new SortOptionsPopup(getActivity(), options, null, true);
            popup.setOnOptionSelectedListener(new SortOptionListener(this));
            popup.show(targetView);
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    /**
     * This tab ignores filtered items and builds its list from playlistVideos instead.
     */
    @Override
    void onItemsFiltered(ArrayList<MediaItem> downloadedItems, ArrayList<MediaSetDetails> additionalItemsSets) {

    }

    @Override
    void onViewReady(View rootView) {
        // Every new view starts with an empty list and a fresh adapter, so the heading row shows
        // until loading fills playlistVideos.
        playlistVideos = new ArrayList();
        playlistsAdapter = new PlaylistsAdapter();
        getRecyclerView().setAdapter(playlistsAdapter);
        // The null check keeps a second receiver from being registered while one is still held.
        if (cacheReceiver == null) {
            cacheReceiver = new CacheStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.video_playlist_cached");
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.video_track_cached");
            getContext().registerReceiver(cacheReceiver, intentFilter);
        }
    }


    /**
     * Shows three kinds of row: view type 0 is the empty-list heading, 1 a playlist, and 2 the
     * upgrade footer. The adapter is also the click listener for each row and its more button.
     */
    class PlaylistsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        /** The fragment that shows this list. */
        final DownloadPlaylistsFragment fragment = DownloadPlaylistsFragment.this;

        /**
         * Receives show-details for row taps and is also handed to the overflow popup for its
         * options.
         */
        private MediaItemOptionListener itemListener = new QueueOptionsListener(this);
        private ImageLoader imageLoader;

        private PlaylistsAdapter() {
        }

        /**
         * Shows the placeholder when the activity is gone or the URL is empty; otherwise the
         * loader fetches the URL with the same placeholder. A null item leaves the view unchanged.
         */
        private void loadThumbnail(final PlaylistVideo item, final ImageView imageView) {
            if (item != null) {
                imageLoader = ImageLoader.getInstance(getActivity());
                String url = item.getImageUrl();
                if (getActivity() != null && !TextUtils.isEmpty(url)) {
                    imageLoader.load(null, url, imageView, R.drawable.background_media_details_playlist_inside_thumb, null);
                } else {
                    imageView.setImageResource(R.drawable.background_media_details_playlist_inside_thumb);
                }
            }
        }

        @Override
        public int getItemCount() {
            // With no playlists: 1 row (heading) for subscribers, 2 rows (heading and footer)
            // otherwise. With n playlists: n rows for subscribers, n + 1 with the footer
            // otherwise. For example, 3 playlists and no subscription give 4 rows.
            if (playlistVideos.size() == 0) {
                if (SubscriptionChecker.isSubscribed(getActivity())) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                if (SubscriptionChecker.isSubscribed(getActivity())) {
                    return playlistVideos.size();
                } else {
                    return (playlistVideos != null && playlistVideos.size() > 0) ?
                            playlistVideos.size() + 1 : 0;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 of an empty list is the heading, positions below the list size are
            // playlists, and anything past the end is the footer. With 3 playlists, position 3 is
            // type 2; with none, position 1 is the footer.
            if (playlistVideos.size() == 0 && position == 0)
                return 0;
            else if (playlistVideos.size() > position)
                return 1;
            else return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadingViewHolder) {
                ((HeadingViewHolder) holder).heading.setText(getString(R.string.txt_no_search_result_alert_msg, getString(R.string.download_text_playlist)));
                // The tap listener is attached only once a sort popup has been created.
                if (popup != null) {
                    holder.itemView.setOnClickListener(new DialogClickListener3(this));
                }
            } else if (holder instanceof PlaylistViewHolder) {
                PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
                // Background, selection, visibility, enabled state and overlay are reset on every
                // bind because holders are recycled and may keep another row's state.
                playlistViewHolder.thumbnail.setVisibility(View.VISIBLE);
                playlistViewHolder.container.setBackgroundColor(AppUtils.getThemeColor(getActivity(), R.attr.bgColor, R.color.application_background_grey));
                playlistViewHolder.playButton.setSelected(false);

                PlaylistVideo item = playlistVideos.get(position);
                // onClick reads the item and position back from these tags, both for a row tap and
                // for the more button, which finds the same container three parents up.
                playlistViewHolder.container.setTag(R.id.view_tag_view_holder, playlistViewHolder);
                playlistViewHolder.container.setTag(R.id.view_tag_object, item);
                playlistViewHolder.container.setTag(R.id.view_tag_position, position);
                playlistViewHolder.container.setOnClickListener(this);
                if (item != null) {
                    try {
                        if (item.getTitle() != null) {
                            playlistViewHolder.titleText.setText(item.getTitle());
                            // Marks any part of the title that matches the current search text.
                            AppUtils.highlightText(playlistViewHolder.titleText, searchText, getContext());
                        } else {
                            playlistViewHolder.titleText.setText("");
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
                // A playlist with 5 videos reads "5 Videos"; a null item or a null video list
                // gives "0 Videos".
                int videosCount = 0;
                if (item != null && item.getVideos() != null)
                    videosCount = item.getVideos().size();
                String videoType = "Videos";
                String album = videosCount + " " + videoType;
                playlistViewHolder.subtitleText.setText(album);
                // The placeholder goes in before the load, so a recycled row does not show the
                // previous playlist's image while the new one arrives.
                playlistViewHolder.thumbnail.setImageResource(R.drawable.background_media_details_playlist_inside_thumb);
                loadThumbnail(item, playlistViewHolder.thumbnail);

                playlistViewHolder.moreButton.setVisibility(View.VISIBLE);
                playlistViewHolder.moreButton.setOnClickListener(this);

                playlistViewHolder.thumbnail.setTag(R.id.view_tag_position, position);
                PlayerService playerService = MusicService.playerService;
                if (playerService != null) {
                    playerService.getQueuePosition();
                }
                // Playlist rows here never show a play button or cache progress, and are always
                // enabled with no overlay.
                playlistViewHolder.playButton.setVisibility(View.GONE);
                playlistViewHolder.cacheProgress.setVisibility(View.GONE);
                playlistViewHolder.container.setEnabled(true);
                playlistViewHolder.disabledOverlay.setVisibility(View.GONE);
            } else {
                ((FooterViewHolder) holder).footerView.findViewById(R.id.btn_pro).setOnClickListener(new ViewClickListener(this));
            }
        }

        @Override
        public void onClick(View v) {
            // Both cases build the same MediaItem of type PLAYLIST with source
            // "download_playlists", using the image URL for both image fields and the video count
            // as the song count.
            switch (v.getId()) {

                case R.id.relativelayout_player_queue_line:
                    int position = (int) v.getTag(R.id.view_tag_position);
                    PlaylistVideo playlistVideo = (PlaylistVideo) v.getTag(R.id.view_tag_object);
                    int songCount = (playlistVideo != null && playlistVideo.getVideos() != null) ? playlistVideo.getVideos().size() : 0;
                    // The playlist id must be numeric; a non-numeric id throws
                    // NumberFormatException out of this handler.
                    MediaItem mediaItem = new MediaItem(Integer.parseInt(playlistVideo.getId()), playlistVideo.getTitle(),
                            "", "", playlistVideo.getImageUrl(), playlistVideo.getImageUrl(), MediaContentType.MUSIC.toString(), songCount, 0, null, 0l, SourceSection.offlineplaylist.toString());
                    mediaItem.setSource("download_playlists");
                    mediaItem.setMediaType(MediaType.PLAYLIST);
                    // Analytics gets a 1-based position, so the first row reports 1.
                    CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), "Video Playlists", "Video Playlist", position + 1);
                    itemListener.onMediaItemOptionShowDetailsSelected(mediaItem, position);
                    break;

                case R.id.player_queue_line_button_more: {

                    // The more button sits three levels below the row container, so its tags are
                    // read from there; changing how the row layout is nested breaks this lookup.
                    RelativeLayout onClick_more_container = (RelativeLayout) v.getParent().getParent().getParent();
                    position = (int) onClick_more_container.getTag(R.id.view_tag_position);
                    playlistVideo = (PlaylistVideo) onClick_more_container.getTag(R.id.view_tag_object);
                    songCount = (playlistVideo != null && playlistVideo.getVideos() != null) ? playlistVideo.getVideos().size() : 0;
                    mediaItem = new MediaItem(Integer.parseInt(playlistVideo.getId()), playlistVideo.getTitle(), "", "",
                            playlistVideo.getImageUrl(), playlistVideo.getImageUrl(), MediaContentType.MUSIC.toString(), songCount, 0, null, 0l, SourceSection.offlineplaylist.toString());
                    mediaItem.setSource("download_playlists");
                    mediaItem.setMediaType(MediaType.PLAYLIST);
                    PopupOptionsDialog overFlowDialog = new PopupOptionsDialog(getActivity(),
                            1, mediaItem, position, itemListener, getActivity(), SourceSection.offlineplaylist.toString(), true, false);
                    overFlowDialog.showPopup(v);
                    // The button stays disabled while the popup is open, and the dismiss listener
                    // is handed this same view.
                    v.setEnabled(false);
                    overFlowDialog.setDismissListener(new DialogDismissListener(this, v));

                }
                break;

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view types here must match getItemViewType: 0 for the heading layout, 1 for the
            // playlist row, and any other value for the upgrade footer.
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_layout, parent, false);
                return new HeadingViewHolder(v);
            } else if (viewType == 1) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_playlist_downloads, parent, false);
                return new PlaylistViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer_go_pro, parent, false);
                return new FooterViewHolder(v);
            }
        }

    }

    /**
     * Holds the heading text used when no playlists are downloaded.
     */
    public class HeadingViewHolder extends RecyclerView.ViewHolder {
        public final TextView heading;

        public HeadingViewHolder(View itemView) {
            super(itemView);
            heading = (TextView) itemView.findViewById(R.id.txt_heading);
        }
    }

    /**
     * Keeps the whole footer view so binding can find its upgrade button.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
        }
    }

    /**
     * Listens for the playlist-cached and track-cached broadcasts registered in onViewReady and
     * reloads the list when either arrives.
     */
    class CacheStateReceiver extends BroadcastReceiver {
        /** The fragment whose list this receiver refreshes. */
        final DownloadPlaylistsFragment outer = DownloadPlaylistsFragment.this;


        private CacheStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are handled the same way: RequestManager.cancelAll runs before a new
            // PlaylistLoadRunnable is queued with the intent, so several quick broadcasts do not
            // queue several reloads.
            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.video_playlist_cached")
                    || intent.getAction().equals("com.ixtania.myplay.activity.intent.action.video_track_cached")) {
                RequestManager.cancelAll();
                RequestManager.execute(new PlaylistLoadRunnable(this, intent));

            }
        }
    }

}
