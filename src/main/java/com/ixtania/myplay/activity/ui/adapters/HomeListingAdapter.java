/*
 * Shows one home section as a heading row plus, when built with an Activity, a second row holding
 * a horizontal carousel for the first HomeListingData entry. The heading-only constructor leaves
 * hasContinueListening false, so the count stays 1. setListingData copies the list and refreshes
 * row 1, where onBindViewHolder picks a nested adapter: a fresh video adapter for type "22",
 * otherwise a HomeListingAdapter3 that the holder keeps and reuses across rebinds. Only the first
 * listing entry is displayed.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.CarouselHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final int headerViewType = 0;
    final int contentViewType = 1;
    /**
     * Set to true only by the Activity constructor; decides whether the content row exists.
     */
    private boolean hasContinueListening = false;
    private String heading;
    private List<HomeListingData> listingData = new ArrayList<>();
    private Activity activity;
    /**
     * Passed to a nested adapter as its favorite visibility only when that adapter is created; a
     * HomeListingAdapter3 reused on rebind keeps its earlier setting.
     */
    private boolean isExpanded = false;
    private HomeListingListener listingClickListener;

    public HomeListingAdapter(String heading) {
        this.heading = heading;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    /**
     * Position 0 is always the heading; position 1 is the content row only when
     * hasContinueListening is true.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasContinueListening && position == 1)
            return contentViewType;
        else
            return headerViewType;
    }

    @Override
    public int getItemCount() {
        if (hasContinueListening)
            return 2;
        else return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentListingViewHolder) {
            ContentListingViewHolder viewHolder = (ContentListingViewHolder) holder;
            // An empty listing hides the whole continue-listening block instead of removing the
            // row.
            if (AppUtils.isEmpty(listingData)) {
                viewHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.GONE);
            } else {
                viewHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.VISIBLE);
                viewHolder.bindTitle(listingData.get(0).getTitle());
                RecyclerView recyclerView = holder.itemView.findViewById(R.id.recycler_view_continue_listening);
                TextView viewMore = holder.itemView.findViewById(R.id.text_more);
                // The more link is hidden in both branches; the non-empty branch also logs the
                // content count.
                if (listingData.get(0).isEmptyListing()) {
                    viewMore.setVisibility(View.GONE);
                } else {
                    List<HomeListingContent> contents = listingData.get(0).getContents();
                    AppLogger.info("HomeListingAdapter", "Name:" + listingData.get(0).getTitle() + " :: Content Size:" + contents.size());
                    viewMore.setVisibility(View.GONE);
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                // Switching from a video listing to another type creates a new
                // HomeListingAdapter3, because the kept video adapter fails the instanceof test;
                // the video adapter also has its options hidden.
                if (listingData.get(0).getType().equals("22")) {
                    HomeListingVideoAdapter adapter = new HomeListingVideoAdapter(activity, listingData.get(0));
                    adapter.setShowFavoriteView(isExpanded);
                    adapter.setHideOptions(true);
                    adapter.setListener(listingClickListener);
                    recyclerView.setAdapter(adapter);
                    viewHolder.nestedAdapter = adapter;
                } else if (viewHolder.nestedAdapter != null && viewHolder.nestedAdapter instanceof HomeListingAdapter3) {
                    HomeListingAdapter3 adapter = (HomeListingAdapter3) viewHolder.nestedAdapter;
                    AppLogger.info("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: 0");
                    adapter.setListener(listingClickListener);
                    adapter.setListingData(listingData.get(0));
                } else {
                    HomeListingAdapter3 adapter = new HomeListingAdapter3(activity, listingData.get(0));
                    adapter.setFavoritesVisible(isExpanded);
                    adapter.setListener(listingClickListener);
                    recyclerView.setAdapter(adapter);
                    viewHolder.nestedAdapter = adapter;
                }
                CarouselHelper.setupCarousel(activity, recyclerView, listingData.get(0).getTitle());
            }
        } else {
            HeadingViewHolder headingHolder = (HeadingViewHolder) holder;
            headingHolder.headingView.setText(heading);
            // Keeps the view's current typeface and only adds bold, so its existing font family is
            // kept.
            headingHolder.headingView.setTypeface(headingHolder.headingView.getTypeface(), Typeface.BOLD);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == contentViewType) {
            // Inflating with a null parent drops the layout params from the XML root, so width
            // MATCH_PARENT and height WRAP_CONTENT are set on the view explicitly.
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
            ContentListingViewHolder titledHorizontalRecyclerViewHolder = new ContentListingViewHolder(v);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(lp);
            return titledHorizontalRecyclerViewHolder;
        } else {
            //create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.text_layout, parent, false);
            return new HeadingViewHolder(v);
        }
    }

    public void setListingClickListener(HomeListingListener listingClickListener) {
        this.listingClickListener = listingClickListener;
    }

    /**
     * Copies the list so later changes to the caller's list are not seen, and notifies only
     * position 1; a null list throws NullPointerException from the ArrayList constructor.
     */
    public void setListingData(List<HomeListingData> listingData) {
        this.listingData = new ArrayList<>(listingData);
        notifyItemChanged(1);
    }

    private class ContentListingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept on the holder so a rebind can reuse the nested adapter instead of building a new
         * one.
         */
        public RecyclerView.Adapter nestedAdapter;

        public ContentListingViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindTitle(String title) {
            ((TextView) itemView.findViewById(R.id.text_title)).setText(title);
        }
    }

    /**
     * Only this constructor sets the activity, which the layout manager and the nested adapters
     * receive.
     */
    public HomeListingAdapter(Activity activity, String heading) {
        this.activity = activity;
        this.heading = heading;
        hasContinueListening = true;
    }

    class HeadingViewHolder extends RecyclerView.ViewHolder {
        private final LanguageTextView headingView;

        public HeadingViewHolder(@NonNull View itemView) {
            super(itemView);
            headingView = itemView.findViewById(R.id.txt_heading);
        }
    }

}
