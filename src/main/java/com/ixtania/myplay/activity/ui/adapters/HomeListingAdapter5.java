/*
 * Feeds the home screen's vertical list, where each entry is a promo banner, a banner ad, a
 * sign-in row, or a titled row whose items appear in a nested horizontal carousel. The backing
 * list is edited in place. Ad placeholders are stripped and re-inserted at fixed offsets whenever
 * content is added, and a promo entry is moved in or out when a promo unit is set. Binding picks
 * the row kind from the holder class. Ad views are built once per placement id and cached, so
 * rebinding reuses the loaded banner instead of requesting a new one.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for setting Home content items in Home Screen
 */
public class HomeListingAdapter5 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to every nested row adapter on bind, so it must be set before rows are bound for
     * their taps to reach it.
     */
    HomeListingListener itemClickListener;
    /**
     * Also read by the sign-in click listener to launch the login screen.
     */
    Activity activity;
    private ImageLoader imageLoader;
    private AdManager adManager;
    boolean initialized;
    /**
     * Ad views keyed by placement id; they are kept across binds and emptied by clearAdViews.
     */
    private HashMap<String, RelativeLayout> adViewCache = null;
    private List<HomeListingData> items;
    /**
     * A single promo entry reused across updates, so indexOf can find and remove the same object
     * later.
     */
    private HomeListingData promoItem;
    private boolean isSignedIn = false;
    /**
     * Dereferenced when a promo row is bound, so a promo row must not be bound while this is null.
     */
    PromoUnit promoUnit;

    /**
     * Keeps the caller's list itself rather than a copy and inserts ad placeholders into it right
     * away, so the caller's list changes too.
     */
    public HomeListingAdapter5(final Activity activity, List<HomeListingData> items, boolean isSignedIn) {
        this.activity = activity;
        imageLoader = ImageLoader.getInstance(activity);
        adManager = AdManager.getInstance(activity);
        adViewCache = new HashMap<String, RelativeLayout>();
        initialized = true;
        this.isSignedIn = isSignedIn;
        this.items = items;

        insertAdItems();
    }

    /**
     * Detaches every cached ad view from its parent and forgets all of them, so the next bind of
     * an ad row requests a fresh banner.
     */
    final void clearAdViews() {
        if (adViewCache != null) {
            boolean isRemoved = false;
            for (RelativeLayout view : adViewCache.values()) {
                // Only attached views are removed; the parent is cast to RelativeLayout, matching
                // the container these views are added to in onBindViewHolder.
                if (view.getParent() != null) {
                    ((RelativeLayout) view.getParent()).removeView(view);
                    isRemoved = true;
                    AppLogger.log("Removed ad view :::::::::::::");
                }
            }
            adViewCache.clear();

            // The list is redrawn only when some view was actually detached.
            if (isRemoved) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Strips every entry whose id contains the ad prefix and reports whether any was removed; no
     * notification is sent here.
     */
    private boolean removeAdItems() {
        boolean isItemRemoved = false;
        //Remove ad units
        for (int i = 0; i < items.size(); i++) {
            HomeListingData item = items.get(i);
            if (!TextUtils.isEmpty(item.getId()) && item.getId().contains("ad_unit_")) {
                //Remove ad
                items.remove(i);
                isItemRemoved = true;
                AppLogger.log("VideoContentListAdapter", "Removed VideoPlage Ads Position:" + item.getId());
                // Stepping back re-checks the index the next entry shifted into; without it, the
                // second of two adjacent ad entries would stay in the list.
                i--;
            }
        }
        return isItemRemoved;
    }

    /**
     * Places the shared promo entry near the top when a usable promo unit exists and the home
     * activity reports a pending restore. Otherwise it removes the promo entry and marks the
     * banner ad at the top as visible. It does nothing on an empty or null list.
     */
    private void updatePromoUnit() {
        if (items != null && items.size() > 0) {
            if (promoItem == null) {
                promoItem = new HomeListingData();
                promoItem.setTypeName("promo_unit");
            }
            // An id of -1 counts as no promo; the cast requires the host activity to be the home
            // activity.
            if (promoUnit != null
                    && promoUnit.getId() != -1
                    && ((HomeActivity) activity).isPendingRestore()) {
                // When the first row has view type 1, the promo goes after it, so rows [1, 3]
                // become [1, promo, 3]. An entry of type 2 already in the target slot is refreshed
                // instead of being inserted again.
                if (items.get(0).getViewType() == 1) {
                    //Place promo unit after the first row
                    if (items.size() < 2 || items.get(1).getViewType() != 2) {
                        items.add(1, promoItem);
                        notifyItemInserted(1);
                    } else {
                        notifyItemChanged(1);
                    }
                } else {
                    if (items.get(0).getViewType() != 2) {
                        items.add(0, promoItem);
                        notifyItemInserted(0);
                    } else {
                        notifyItemChanged(0);
                    }
                }
            } else {
                //Remove promo unit item
                int promoIndex = items.indexOf(promoItem);
                // indexOf finds the reused promo entry if it was inserted earlier; -1 means it is
                // not in the list.
                if (promoIndex != -1) {
                    items.remove(promoIndex);
                    notifyItemRemoved(promoIndex);
                }

                if (AppLogger.isAdsEnabled(activity.getApplicationContext())
                        && AppLogger.isAdsEnabled(activity.getApplicationContext())) {
                    //Update banner ad item
                    int adPosition = 0;
                    // The banner ad is looked for at index 0, or at index 1 when the first row has
                    // view type 1, and it is only shown if that entry has view type 4.
                    if (!items.isEmpty() && items.get(0).getViewType() == 1) {
                        adPosition = 1;
                    }

                    HomeListingData adItem = adPosition < items.size() ? items.get(adPosition) : null;
                    if (adItem != null && adItem.getViewType() == 4) {
                        adItem.setAdVisible(true);
                        notifyItemChanged(adPosition);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Recommended-with-title is checked before plain recommended, so an entry flagged as both gets
     * type 8. Other entries use their stored type, which onCreateViewHolder maps to a layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == items.size()) {
            return 6;
        } else if (items.get(position).isRecommendedWithTitle()) {
            return 8;
        } else if (items.get(position).isRecommended()) {
            return 7;
        }
        return items.get(position).getViewType();
    }

    /**
     * Rebuilds the ad placeholders from scratch on each call, so repeated calls do not pile up
     * duplicates; later positions are counted after the earlier insertions.
     */
    public void insertAdItems() {
        boolean isRemoved = removeAdItems();

        if (AppLogger.isAdsEnabled(activity.getApplicationContext())
                && AppLogger.isAdsEnabled(activity.getApplicationContext())) {
            // Ads start at index 2, or at index 3 when the first entry is the promo row, which
            // keeps the first ad below the promo.
            int bannerAdPosition = 2;
            if (items.size() > 0) {
                String title = items.get(0).getTypeName();
                if (!TextUtils.isEmpty(title)
                        && title.equals("promo_unit")) {
                    //Place Ad after Promo Unit
                    bannerAdPosition = 3;
                }
            }

            // Example with 10 rows and no promo: the first ad goes to index 2 (11 entries), 11 >=
            // 6 places the second at index 6 (12 entries), and 12 >= 10 places the third at index
            // 10 (13 entries).
            if (items.size() > bannerAdPosition) {
                //Ad item 1
                HomeListingData adItem = new HomeListingData();
                adItem.setAdVisible(true);
                adItem.setId("ad_unit_banner");
                adItem.setTypeName("banner_ad");
                items.add(bannerAdPosition, adItem);
                //Ad item 2
                if (items.size() >= bannerAdPosition + 3 + 1) {
                    // Each ad entry gets a distinct id, which doubles as its placement key in the
                    // ad view cache.
                    HomeListingData adItem1 = new HomeListingData();
                    adItem1.setAdVisible(true);
                    adItem1.setId("ad_unit_banner1");
                    adItem1.setTypeName("banner_ad");
                    items.add(bannerAdPosition + 3 + 1, adItem1);
                }
                //Ad item 3
                if (items.size() >= bannerAdPosition + (3 + 1) * 2) {
                    HomeListingData adItem2 = new HomeListingData();
                    adItem2.setAdVisible(true);
                    adItem2.setId("ad_unit_large2");
                    adItem2.setTypeName("banner_ad");
                    items.add(bannerAdPosition + (3 + 1) * 2, adItem2);
                }
            }
        } else if (isRemoved) {
            // With ads off, the list only needs a redraw if old placeholders were removed; with
            // ads on, addItems redraws after this returns.
            notifyDataSetChanged();
        }
    }

    /**
     * Chooses the binding by holder class rather than by view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PromoViewHolder) {
            PromoViewHolder promoViewHolder = (PromoViewHolder) holder;
            // Asks for promo image URLs for the device's density bucket; only the first URL is
            // loaded, and only while the activity is still running.
            String urls[] = com.ixtania.myplay.activity.ads.MediaUrlResolver.getImageUrls(promoUnit.getImageData(), 6,
                    com.ixtania.myplay.activity.ads.DataManager.getDensityBucket());
            if (urls != null && urls.length > 0 && !TextUtils.isEmpty(urls[0])
                    && activity != null && !activity.isFinishing()) {
                imageLoader.load(new AdLoadCallback(this, promoViewHolder), urls[0], promoViewHolder.promoImage,
                        R.drawable.background_home_tile_default,
                        ImageLoader.DEFAULT_TAG);
            }

        } else if (holder instanceof PromoAdViewHolder) {
            if (items.get(position).isAdVisible()) {
                PromoAdViewHolder adViewHolder = (PromoAdViewHolder) holder;
                adViewHolder.adContainer.setVisibility(View.VISIBLE);

                //Set Ad
                RelativeLayout adView = null;

                String placement = items.get(position).getId();
                // The entry id is the cache key, so each placement loads at most one banner until
                // clearAdViews empties the cache.
                if (adViewCache.containsKey(placement)) {
                    adView = adViewCache.get(placement);
                }

                AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: " + (adView == null) + " :: " + placement);
                if (adView == null) {
                    adView = new RelativeLayout(activity);

                    AdPlacement mAdPlacement;
                    // Placement mapping: the first id gets the banner slot, the second id gets the
                    // banner1 slot, and any other id, such as the third ad, gets the banner2 slot.
                    if (placement.equals("ad_unit_banner")) {
                        mAdPlacement = AdPlacement.Video_Loading_page_Banner;
                    } else if (placement.equals("ad_unit_banner1")) {
                        mAdPlacement = AdPlacement.Video_Loading_page_Banner1;
                    } else {
                        mAdPlacement = AdPlacement.Video_Loading_page_Banner2;
                    }

                    AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: " + placement + " :: " + mAdPlacement.get_ad_unit_id());
                    adManager.showBannerWithCallback(activity, adView, mAdPlacement,
                            new PromoAdLoadListener(this, adViewHolder));

                    // The view is cached at once, before the ad finishes loading, so a rebind
                    // during loading reuses this view.
                    adViewCache.put(placement, adView);
                } else {
                    // A cached view with children holds a loaded ad and gets a 16dp top gap; an
                    // empty one gets no padding.
                    if (adView.getChildCount() > 0) {
                        if (activity != null) {
                            adViewHolder.adContainer.setPadding(0, (int) activity.getResources().getDimension(R.dimen.margin_16dp), 0,
                                    0);
                        }
                    } else {
                        adViewHolder.adContainer.setPadding(0, 0, 0, 0);
                    }
                }

                // An Android view can have only one parent, so it is detached from the holder it
                // was last shown in before being added here.
                if (adView.getParent() != null) {
                    ((RelativeLayout) adView.getParent()).removeView(adView);
                }

                adViewHolder.adContainer.removeAllViews();
                adViewHolder.adContainer.addView(adView);
            }
        } else if (holder instanceof SignInViewHolder) {
            //Click handling is set up in SignInViewHolder
        } else {
            // All other holders are content rows, and each bind builds a new horizontal adapter
            // for that row's contents.
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            viewHolder.setTitle(items.get(position).getTitle());
            RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.recycler_view_continue_listening);
            TextView textMore = (TextView) holder.itemView.findViewById(R.id.text_more);

            // Recommended rows never show the more link.
            if (items.get(position).isRecommended()) {
                //Hide more text
                textMore.setVisibility(View.GONE);
            } else {
                List<HomeListingContent> contents = items.get(position).getContents();
                AppLogger.log("HomeListingAdapter", "Name:"
                        + items.get(position).getTitle() + " :: Content Size:"
                        + contents.size());
                // The more link appears only for rows with at least 10 contents, and it carries
                // the row data as a tag for its click listener.
                if (contents.size() >= 10) {
                    textMore.setVisibility(View.VISIBLE);
                    textMore.setTag(items.get(position));
                    textMore.setOnClickListener(new VideoTagClickListener(HomeListingAdapter5.this));
                } else {
                    textMore.setVisibility(View.GONE);
                }
            }

            //Set Data
            recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            HomeListingVideoAdapter itemAdapter = new HomeListingVideoAdapter(activity, items.get(position));
            itemAdapter.setListener(itemClickListener);
            recyclerView.setAdapter(itemAdapter);
            CarouselHelper.setupCarousel(activity, recyclerView, items.get(position).getTitle());
        }

    }

    /**
     * View types 2, 4, 6, 8 and 7 get their own layouts; any other type, such as 1, falls back to
     * the plain content row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            // Inflating with a null parent drops the layout root's params, which is why the other
            // branches set RecyclerView params explicitly.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_listing_promo_unit, null);
            HomeListingAdapter5.PromoViewHolder viewHolder = new HomeListingAdapter5.PromoViewHolder(view);
            //Set promo view size
            int width = (int) (HomeActivity.displayMetrics.widthPixels - activity.getResources().getDimension(R.dimen.home_music_tile_margin) * 2);
            // The promo image spans the screen width minus the tile margin on both sides, at a 4:1
            // ratio; for example, 1080 px wide with 32 px margins gives 1016 by 254.
            viewHolder.promoImage.getLayoutParams().width = width;
            viewHolder.promoImage.getLayoutParams().height = width / 4;
            return viewHolder;
        } else if (viewType == 4) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_listing_banner_ad, null);
            HomeListingAdapter5.PromoAdViewHolder viewHolder = new HomeListingAdapter5.PromoAdViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return viewHolder;
        } else if (viewType == 6) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_listing_signin, null);
            HomeListingAdapter5.SignInViewHolder viewHolder = new HomeListingAdapter5.SignInViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return viewHolder;
        } else if (viewType == 8) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_home_content_listing_rec_with_title, null);
            HomeListingAdapter5.ContentViewHolder viewHolder = new HomeListingAdapter5.ContentViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return viewHolder;
        } else if (viewType == 7) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_home_content_listing_rec, null);
            HomeListingAdapter5.ContentViewHolder viewHolder = new HomeListingAdapter5.ContentViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return viewHolder;
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_home_content_listing, null);
            HomeListingAdapter5.ContentViewHolder viewHolder = new HomeListingAdapter5.ContentViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return viewHolder;
        }
    }

    /**
     * Appends without re-running ad insertion, so recommended rows added here get no ad
     * placeholders.
     */
    public void addRecommendedItems(List<HomeListingData> items) {
        AppLogger.log("updateSignInBucket", "HomeContentAdapter :: addRecItems");
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItemClickListener(HomeListingListener listener) {
        itemClickListener = listener;
    }

    /**
     * Appends the rows, then rebuilds ad placeholders over the whole list before a full redraw.
     */
    public void addItems(List<HomeListingData> items) {
        AppLogger.log("updateSignInBucket", "HomeContentAdapter :: addItems");
        this.items.addAll(items);
        //Add Ads at required position
        insertAdItems();
        notifyDataSetChanged();
    }

    /**
     * The field is stored first because updatePromoUnit reads it to decide whether the promo row
     * stays.
     */
    public void setPromoUnit(PromoUnit promoUnit) {
        this.promoUnit = promoUnit;
        updatePromoUnit();
    }

    public void release() {

    }

    public static class PromoViewHolder extends RecyclerView.ViewHolder {

        public ImageView promoImage;

        public PromoViewHolder(View itemView) {
            super(itemView);
            promoImage = (ImageView) itemView.findViewById(R.id.iv_promo);
        }
    }

    public static class PromoAdViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;

        public PromoAdViewHolder(View itemView) {
            super(itemView);
            adContainer = (RelativeLayout) itemView.findViewById(R.id.rl_promo_ad);
        }
    }

    /**
     * Non-static so that its click listener can reach the enclosing adapter's activity.
     */
    class SignInViewHolder extends RecyclerView.ViewHolder {

        public SignInViewHolder(View itemView) {
            super(itemView);

            // The click handler is attached once when the holder is created, so binding this row
            // needs no work.
            itemView.findViewById(R.id.button_signin).setOnClickListener(new SignInClickListener(this, HomeListingAdapter5.this));
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        public ContentViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up the title view on every call instead of caching it.
         */
        public void setTitle(String title) {
            ((TextView) itemView.findViewById(R.id.text_title)).setText(title);
        }
    }
}
