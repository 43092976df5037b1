/*
 * A fragment that shows media items in a three-column RecyclerView grid, with an optional title
 * header and, when load-more is on, one extra footer cell after the items. Items are copied into a
 * private list in onCreate, or replaced later through setMediaItems, which redraws the grid only
 * once the view exists. The video-mode, load-more and header flags are read when the view is built
 * or rows are bound, so they should be set before onCreateView. A tap on a cell goes through
 * GridItemClickListener to the option listener.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled grid of media items (three columns), used for an album's videos. The items come from
 * the "fragment_argument_media_items" argument or setMediaItems; a tap on an item is handed to the
 * option listener as "show details", which opens it. With load-more on, a progress footer spans the last row.
 */
public class GridSectionAdapter extends Fragment {

    /**
     * Number of grid columns handed to the GridLayoutManager.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * View type of every position below mediaItems.size().
     */
    private static final int TYPE_ITEM = 0;
    /**
     * View type of the single position just past the last item.
     */
    private static final int TYPE_LOAD_MORE = 1;

    /** Title of the section; shown in the header and, when asked, in the toolbar. */
    String sectionTitle = "";

    /**
     * Null until onCreateView runs; refreshData checks for this, so setMediaItems before the view
     * exists only fills the list.
     */
    MediaGridAdapter adapter;

    /**
     * Holds copies of the element references, so later changes to the caller's list do not show
     * until setMediaItems is called again.
     */
    private final List<MediaItem> mediaItems = new ArrayList<>();
    private MediaItemOptionListener optionListener;
    /**
     * Only chooses the placeholder image drawn while a cell's image loads.
     */
    private boolean videoMode = false;
    /**
     * Read in onCreateView to install the span lookup and in getItemCount on every layout.
     * Changing it after the view is built changes the count but not the span lookup.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Read only by refreshTitle; the header shows only when this is true and the title is not
     * empty.
     */
    private boolean showHeader = true;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast: the argument must be a serializable List of MediaItem. A missing key
            // or a null value leaves the list empty.
            List<MediaItem> items = (List<MediaItem>) arguments.getSerializable("fragment_argument_media_items");
            if (items != null) {
                mediaItems.addAll(items);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_grid_section, container, false);
        titleView = (TextView) rootView.findViewById(R.id.grid_section_title);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.grid_section_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        adapter = new MediaGridAdapter();
        // The span lookup is installed only if load-more is on when the view is built; turning it
        // on later leaves the footer in a single column.
        if (loadMoreEnabled) {
            layoutManager.setSpanSizeLookup(new LoadMoreSpanSizeLookup(this));
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new FragmentScrollListener(this, getActivity(), getParentFragment()));
        recyclerView.addOnScrollListener(new ScrollStateListener(this));
        // Updates only the header here; the toolbar is changed only when a caller passes toToolbar
        // true.
        refreshTitle(false, true);
        return rootView;
    }

    public void setOnMediaItemOptionListener(MediaItemOptionListener listener) {
        this.optionListener = listener;
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /** Replaces the shown items. */
    public void setMediaItems(List<MediaItem> items) {
        mediaItems.clear();
        if (items != null) {
            mediaItems.addAll(items);
        }
        // Does nothing before the view is created; the new items appear when onCreateView builds
        // the adapter.
        refreshData();
    }

    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows sectionTitle: in the host's toolbar when toToolbar is set, in the grid header when
     * toHeader is set and the header is on.
     */
    public void refreshTitle(boolean toToolbar, boolean toHeader) {
        if (toToolbar && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setActionBarTitle(sectionTitle, "");
        }
        if (toHeader && titleView != null) {
            titleView.setText(sectionTitle);
            // With the default empty sectionTitle the header is GONE even when showHeader is true.
            titleView.setVisibility(showHeader && !TextUtils.isEmpty(sectionTitle) ? View.VISIBLE : View.GONE);
        }
    }

    class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // The footer is counted only when load-more is on and at least one item exists. For
            // example, 7 items give 8 positions, while an empty list gives 0, so a lone spinner is
            // never shown.
            return mediaItems.size() + (loadMoreEnabled && !mediaItems.isEmpty() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // With 7 items, positions 0 to 6 are items and position 7 is the footer.
            return position < mediaItems.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD_MORE) {
                // RecyclerView.ViewHolder is abstract, so the footer's holder is an empty
                // anonymous subclass that wraps a bare ProgressBar.
                return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {
                };
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_section_media, parent, false);
            return new MediaHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders have nothing to bind.
            if (!(holder instanceof MediaHolder)) {
                return;
            }
            MediaHolder mediaHolder = (MediaHolder) holder;
            MediaItem item = mediaItems.get(position);
            mediaHolder.title.setText(item.getTitle());
            // Video grids use the small video tile and all other grids use the album tile as a
            // placeholder.
            int placeholder = videoMode ? R.drawable.background_home_tile_video_default_small
                    : R.drawable.background_home_tile_album_default;
            ImageLoader.getInstance(getActivity()).load(null, item.getImageUrl(), mediaHolder.image, placeholder,
                    ImageLoader.DEFAULT_TAG);
            // A new listener is made on every bind, capturing the item and the position at bind
            // time; notifyDataSetChanged rebinds them.
            mediaHolder.itemView.setOnClickListener(new GridItemClickListener(item, position));
        }
    }

    /**
     * Caches the image and title views of a cell so binding does not search the view tree again.
     */
    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        MediaHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.grid_media_image);
            title = (TextView) view.findViewById(R.id.grid_media_title);
        }
    }

    private class GridItemClickListener implements View.OnClickListener {
        private final MediaItem item;
        private final int position;

        GridItemClickListener(MediaItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Without a listener the tap is ignored.
            if (optionListener != null) {
                optionListener.onMediaItemOptionShowDetailsSelected(item, position);
            }
        }
    }
}
