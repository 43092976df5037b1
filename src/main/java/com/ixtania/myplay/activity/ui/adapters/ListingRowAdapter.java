/*
 * RecyclerView adapter for a podcast landing page, where each row is a section. The adapter keeps
 * its own copy of a mixed list of plain strings and HomeListingData. getItemViewType maps each
 * entry to a header, horizontal-list or two-row grid holder; onCreateViewHolder inflates a view
 * for it, and onBindViewHolder fills in the title and, for section rows, a child
 * HomeListingAdapter3 in the row's nested RecyclerView. Binding the last position asks the
 * PodcastLandingFragment for the next page.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.fragments.PodcastLandingFragment;
import com.ixtania.myplay.activity.ui.widgets.TitleTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ListingRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CarouselAdapter carousel;
    /**
     * Package-visible so that click listeners in this package, such as GridMoreClickListener, can
     * reach the activity, the listener and the items.
     */
    Activity activity;
    HomeListingListener listener;
    /**
     * Holds String entries for headers and HomeListingData entries for sections. Both kinds are
     * told apart only by instanceof checks.
     */
    List<Object> items;
    private RowListener rowListener;
    private ImageLoader imageLoader;
    private AdManager adManager;
    /**
     * Half of the usable screen width, computed in the constructor.
     */
    private int itemWidth;
    private PodcastLandingFragment fragment;


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TitleTextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            this.titleView = (TitleTextView) view.findViewById(R.id.text_title);
        }
    }

    public static class LinearViewHolder extends RecyclerView.ViewHolder {
        public TitleTextView titleView;

        public LinearViewHolder(View view) {
            super(view);
            this.titleView = (TitleTextView) view.findViewById(R.id.text_title);
        }
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public TitleTextView titleView;

        public GridViewHolder(View view) {
            super(view);
            this.titleView = (TitleTextView) view.findViewById(R.id.text_title);
        }
    }


    /**
     * Any Activity type is accepted here, but GridMoreClickListener casts it to HomeActivity for
     * its default case.
     */
    public ListingRowAdapter(PodcastLandingFragment fragment, Activity activity, List<Object> list, boolean ifBottomBanner) {
        this.activity = activity;
        this.fragment= fragment;
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList<>(list);
        this.imageLoader = ImageLoader.getInstance(activity);
        this.adManager = AdManager.getInstance(activity);
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        float margin = activity.getResources().getDimension(R.dimen.content_padding);
        // Screen width minus two margins and half a margin, then halved. Example: 1080 px wide
        // with a 32 px margin gives (1080 - 64 - 16) / 2 = 500.
        this.itemWidth = ((outMetrics.widthPixels - (((int) margin) * 2)) - (((int) margin) / 2)) / 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position) instanceof String) {
            return 2;
        }
        // Types "109" and "110", and any entry that is neither a String nor a HomeListingData,
        // become linear rows. Every other HomeListingData becomes a grid row.
        if (!(this.items.get(position) instanceof HomeListingData) || ((HomeListingData) this.items.get(position)).getType().equals("110") || ((HomeListingData) this.items.get(position)).getType().equals("109")) {
            return 1;
        }
        return 7;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Rebinds only the carousel's current page, and only when a carousel is present and reports a
     * non-negative position.
     */
    public void refreshCarousel() {
        if (this.carousel != null && this.carousel.getCurrentPosition() >= 0) {
            this.carousel.notifyItemChanged(this.carousel.getCurrentPosition());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders get only their title. Linear and grid rows also get contents and a child
        // adapter.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).titleView.setText((String) this.items.get(position));
        } else if (holder instanceof LinearViewHolder) {
            ((LinearViewHolder) holder).titleView.setText(((HomeListingData) this.items.get(position)).getTitle());
            // Linear and grid rows use the same inflated layout, so both look up the same nested
            // RecyclerView and "more" view ids.
            RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.recycler_view_continue_listening);
            TextView textMore = (TextView) holder.itemView.findViewById(R.id.text_more);
            // getContents must not return null, because its size is read right away for logging
            // and for the "more" decision.
            List list = ((HomeListingData) this.items.get(position)).getContents();
            AppLogger.info("HomeListingAdapter", "Name:" + ((HomeListingData) this.items.get(position)).getTitle() + " :: Content Size:" + list.size());
            // The "more" link appears once a linear section has 10 or more contents; with 9 it is
            // hidden.
            if (list.size() >= 10) {
                textMore.setVisibility(View.VISIBLE);
                // The row data is stored on the link so its click handler can read it back from
                // the view.
                textMore.setTag(this.items.get(position));
                textMore.setOnClickListener(new ListingTagClickListener(this, position));
            } else {
                textMore.setVisibility(View.GONE);
            }
            // The layout manager and child adapter are recreated on every bind, so a recycled
            // holder never keeps a previous section's contents.
            recyclerView.setLayoutManager(new LinearLayoutManager(this.activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            HomeListingAdapter3 childAdapter = new HomeListingAdapter3(this.activity, (HomeListingData) this.items.get(position));
            childAdapter.setTitleColor(this.activity.getResources().getColor(R.color.white));
            // The listener is passed down when binding, so a listener set after rows are bound
            // reaches only rows bound later.
            childAdapter.setListener(this.listener);
            recyclerView.setAdapter(childAdapter);
            CarouselHelper.setupCarousel(this.activity, recyclerView, ((HomeListingData) this.items.get(position)).getTitle());
        } else if (holder instanceof GridViewHolder) {
            ((GridViewHolder) holder).titleView.setText(((HomeListingData) this.items.get(position)).getTitle());
            RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.recycler_view_continue_listening);
            TextView textMore = (TextView) holder.itemView.findViewById(R.id.text_more);
            List list = ((HomeListingData) this.items.get(position)).getContents();
            AppLogger.info("HomeListingAdapter", "Name:" + ((HomeListingData) this.items.get(position)).getTitle() + " :: Content Size:" + list.size());
            // Grid sections show "more" at two or more contents, a much lower threshold than the
            // linear rows use.
            if (list.size() >= 2) {
                textMore.setVisibility(View.VISIBLE);
                textMore.setTag(this.items.get(position));
                textMore.setOnClickListener(new GridMoreClickListener(this, position));
            } else {
                textMore.setVisibility(View.GONE);
            }
            // A horizontal GridLayoutManager with span count 2 lays the items out in two rows that
            // scroll sideways.
            recyclerView.setLayoutManager(new GridLayoutManager(this.activity.getApplicationContext(), 2, GridLayoutManager.HORIZONTAL, false));
            HomeListingAdapter3 childAdapter = new HomeListingAdapter3(this.activity, (HomeListingData) this.items.get(position));
            childAdapter.setTitleColor(this.activity.getResources().getColor(R.color.white));
            childAdapter.setListener(this.listener);
            recyclerView.setAdapter(childAdapter);
            CarouselHelper.setupCarousel(this.activity, recyclerView, ((HomeListingData) this.items.get(position)).getTitle());
        }

        // Reaching the last row asks the fragment for the next page
        int lastItem = this.getItemCount()-1;
        // This runs each time the last position is bound, including when it is rebound. No page
        // request is made when the fragment is null.
        if (getItemCount() > 0 && position == lastItem) {
            if (fragment != null) {
                fragment.loadNextPage();
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 2) {
            // The layout is inflated without a parent, so the parent's layout params are not
            // applied to the row root.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
            return new HeaderViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
            return new LinearViewHolder(view);
        } else if (viewType == 7) {
            return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null));
        } else {
            // This branch is reached only for a view type that getItemViewType does not produce.
            return null;
        }
    }

    public void setItems(List<Object> items) {
        // The list is copied again, and no change is signalled here. The view shows the new items
        // only after the adapter is notified.
        this.items = new ArrayList<>(items);
    }

    public void setListener(HomeListingListener listener) {
        this.listener = listener;
    }

    public void setRowListener(RowListener rowListener) {
        this.rowListener = rowListener;
    }

    /**
     * An interface with no methods; its instances are stored through setRowListener.
     */
    public interface RowListener {
    }
}
