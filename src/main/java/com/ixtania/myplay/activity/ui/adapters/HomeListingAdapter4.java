/*
 * Renders a short fixed list with a heading at position 0, a nested horizontal row at position 1
 * and a pro-upgrade footer at position 2. getItemViewType maps those positions to types 0, 3 and
 * 1, and onCreateViewHolder turns each type back into its holder. Only the first entry of listings
 * is shown, in the nested row, and that row reuses the nested adapter stored on its holder. The
 * adapter is either a video adapter or a plain content adapter, chosen by viewMode. Subscribed
 * users get a count of 2, which drops the footer. updateListings swaps the data and rebinds only
 * the nested row.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.itemtouch.ItemTouchCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeListingAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced as a whole by updateListings; only index 0 is ever read when binding.
     */
    private List<HomeListingData> listings = new ArrayList<>();
    /**
     * Count for users without a subscription: heading, nested row and footer.
     */
    final int maxItems = 3;
    Activity activity;
    private HomeListingListener listener;

    // 3 selects the rectangular content adapter for the nested row
    private int viewMode = 0;

    String title;
    ProUpgradeListener proListener;

    public HomeListingAdapter4(Activity activity, String title, ProUpgradeListener proListener) {
        this.title = title;
        this.activity = activity;
        this.proListener = proListener;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }


    @Override
    public int getItemCount() {
        // Checked on every call, so a change in subscription state changes the count the next time
        // RecyclerView asks for it.
        if (SubscriptionChecker.isSubscribed(activity)) {
            return 2;
        } else {
        return maxItems;
}
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadingHolder) {
            HeadingHolder headingHolder = (HeadingHolder) holder;
            headingHolder.headingView.setText(title);
        } else if (holder instanceof ContinueListeningHolder) {
            ContinueListeningHolder continueListeningHolder = (ContinueListeningHolder) holder;
            // When there is no data the row's container is hidden, but the holder is still bound
            // and keeps its place at position 1.
            if (AppUtils.isEmpty(listings)) {
                continueListeningHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.GONE);
            } else {
                continueListeningHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.VISIBLE);
                continueListeningHolder.bindTitle(listings.get(0).getTitle());
                RecyclerView itemListings = holder.itemView.findViewById(R.id.recycler_view_continue_listening);
                TextView moreBtn = ((TextView) holder.itemView.findViewById(R.id.text_more));
                // Both branches leave the more button hidden; the else branch also logs the
                // listing title and its content count.
                if (listings.get(0).isMoreHidden()) {
                    moreBtn.setVisibility(View.GONE);
                } else {
                    List<HomeListingContent> contents = listings.get(0).getContents();
                    AppLogger.log("HomeListingAdapter", "Name:" + listings.get(0).getTitle() + " :: Content Size:" + contents.size());
                    moreBtn.setVisibility(View.GONE);
                }

                // A new horizontal LinearLayoutManager is set on every bind of this row.
                itemListings.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                // viewMode 3 uses HomeListingVideoAdapter with caching on and the play icon hidden.
                // Any other mode uses HomeListingAdapter3 marked downloadable.
                if (viewMode == 3) {
                    // Reuse only applies when the stored adapter matches the current mode; the
                    // reused adapter is not attached again because it was attached to this same
                    // RecyclerView when created. For example, if viewMode changes from 0 to 3, the
                    // stored HomeListingAdapter3 fails the instanceof test, so a new video adapter
                    // is built, attached and stored.
                    RecyclerView.Adapter adapter = continueListeningHolder.nestedAdapter;
                    if (adapter != null && adapter instanceof HomeListingVideoAdapter) {
                        HomeListingVideoAdapter contentListingAdapter = (HomeListingVideoAdapter) adapter;
                        AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: ");
                        contentListingAdapter.setListener(listener);
                        contentListingAdapter.setListingData(listings.get(0));
                    } else {
                        HomeListingVideoAdapter contentListingAdapter = new HomeListingVideoAdapter(activity, listings.get(0));
                        contentListingAdapter.setCachingEnabled(true);
                        contentListingAdapter.setShowPlayIcon(false);
                        contentListingAdapter.setListener(listener);
                        itemListings.setAdapter(contentListingAdapter);
                        continueListeningHolder.nestedAdapter = contentListingAdapter;
                    }
                } else {
                    RecyclerView.Adapter adapter = continueListeningHolder.nestedAdapter;
                    if (adapter != null && adapter instanceof HomeListingAdapter3) {
                        HomeListingAdapter3 contentListingAdapter = (HomeListingAdapter3) adapter;
                        AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: 0");
                        contentListingAdapter.setListener(listener);
                        contentListingAdapter.setListingData(listings.get(0));
                    } else {
                        HomeListingAdapter3 contentListingAdapter = new HomeListingAdapter3(activity, listings.get(0));
                        contentListingAdapter.setDownloadable(true);
                        contentListingAdapter.setListener(listener);
                        itemListings.setAdapter(contentListingAdapter);
                        continueListeningHolder.nestedAdapter = contentListingAdapter;
                    }
                }
                // Runs after the nested adapter is attached, on every bind of the row, with the
                // first listing's title.
                CarouselHelper.setupCarousel(activity, itemListings, listings.get(0).getTitle());
            }
        } else {
            // Any holder that is neither heading nor nested row is treated as the footer.
            FooterHolder footerHolder = (FooterHolder) holder;
            // A new SectionClickListener holding this adapter is set each time the footer is
            // bound.
            footerHolder.footerView.findViewById(R.id.btn_pro).setOnClickListener(new SectionClickListener(this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The types here must match getItemViewType: 0 is the heading, 3 is the nested row and
        // anything else is the footer.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.text_layout, parent, false);
            return new HeadingHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_home_content_listing, null);
            ContinueListeningHolder nestedHolder = new ContinueListeningHolder(view);
            // The view is inflated without a parent, so the layout attributes in its XML are not
            // applied; these params make it full width and wrap its height.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return nestedHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_footer_go_pro, parent, false);
            return new FooterHolder(view);
        }
    }

    /**
     * The listener is passed to the nested adapter only when position 1 is bound, so a new one
     * takes effect on the next rebind of that row.
     */
    public void setListener(HomeListingListener listener) {
        this.listener = listener;
    }

    public void updateListings(List<HomeListingData> listings) {
        // Copies the caller's list, so later changes to that list are not seen until the next
        // call.
        this.listings = new ArrayList<>(listings);
        // Only position 1 reads listings, so only it is rebound; the heading and the footer are
        // left as they are.
        notifyItemChanged(1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 maps to type 1, the footer; it is only asked for when getItemCount returns 3.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * nestedAdapter lives on the holder, so a recycled row keeps its inner adapter and its scroll
     * state across binds.
     */
    private class ContinueListeningHolder extends RecyclerView.ViewHolder {
        public RecyclerView.Adapter nestedAdapter;

        public ContinueListeningHolder(View itemView) {
            super(itemView);
        }

        public void bindTitle(String title) {
            ((TextView) itemView.findViewById(R.id.text_title)).setText(title);
        }
    }

    /**
     * Implements ItemTouchCallback: the heading is tinted light gray while selected and reset to
     * color 0, which is transparent, when cleared.
     */
    public class HeadingHolder extends RecyclerView.ViewHolder implements ItemTouchCallback {
        public final TextView headingView;

        public HeadingHolder(View view) {
            super(view);
            headingView = view.findViewById(R.id.txt_heading);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public View footerView;

        public FooterHolder(View view) {
            super(view);
            footerView = view;
        }

    }

    /**
     * Callback type that the constructor takes and stores in proListener.
     */
    public interface ProUpgradeListener {
        void onProUpgradeClick();
    }
}
