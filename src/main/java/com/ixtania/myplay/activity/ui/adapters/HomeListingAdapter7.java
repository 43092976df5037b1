/*
 * Builds the home screen's vertical list from HomeListingData rows, picking a row layout per item
 * by view type and filling carousel, promo, brand hub, continue-listening, banner-ad, sign-in and
 * horizontal content rows. The items list is shared state that several methods edit in place:
 * updateAds threads banner ad placeholders through it, insertPromoUnit and updateRecentlyPlayed
 * add or remove their own placeholder rows, and each edit is followed by a RecyclerView notify
 * call. Callers feed it through setPromoUnit, updateRecentlyPlayed, addItems, addRecItems and
 * updateSignInState. The adapter keeps and reuses one SelreToView, one carousel holder, one
 * continue-listening holder, and banner views cached by ad key. release cancels the delayed
 * carousel auto-scroll and detaches the child adapters.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.fragments.HomeContentFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.carousal.RecyclerViewPager;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.sdk.selreto.ui.SelreToView;
import com.ixtania.sdk.selreto.ui.fragments.BrandFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the brand hub listener callbacks so the shared SelreToView can report its load state
 * and ask to open screens or links.
 */
public class HomeListingAdapter7 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelreToView.OnSelreToViewEventListener {
    /**
     * Receives clicks from the carousel buttons, the carousel adapter and the nested row adapters;
     * it stays null until setSectionListener is called, which is why the button handlers check it.
     */
    HomeListingListener sectionListener;
    /**
     * Height applied to the background image of download rows; zero means not yet known, and in
     * that case binding posts a ViewHeightRunnable instead of setting it.
     */
    int itemHeight = 0;
    List<HomeListingData> items;
    Activity activity;
    boolean showAd;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter; carouselScrollTask is posted and removed through it.
     */
    Handler handler = new Handler();
    HomeContentFragment homeFragment;
    PromoUnit promoUnit;
    /**
     * Built once by bindCarousel; while it is non-null, later carousel binds return early, and
     * startCarouselScroll checks its item count.
     */
    CarousalAdapter carouselAdapter;
    /**
     * Single brand hub view shared by every type 12 holder; it is moved between holders rather
     * than recreated, and release sets it to null.
     */
    private SelreToView selreToView;
    /**
     * The same instance is posted and removed, so removeCallbacks in stopCarouselScroll matches
     * what startCarouselScroll scheduled.
     */
    Runnable carouselScrollTask = new AutoScrollRunnable(this);
    /**
     * Cached by onCreateViewHolder, so every type 1 request returns this same holder.
     */
    CarouselViewHolder carouselHolder;
    /**
     * Banner views keyed by ad item key such as ad_unit_0, so a recycled ad row reattaches the
     * banner already requested for that key instead of requesting a new one; clearAdViews empties
     * it.
     */
    private HashMap<String, RelativeLayout> adViews = null;
    /**
     * Ad placeholder rows keyed ad_unit_N, with N counted from zero and a leading promo taking
     * slot 0; they are kept so updateAds moves the same objects instead of creating duplicates.
     */
    private HashMap<String, HomeListingData> adItems;
    /**
     * Copy of the latest list passed to updateRecentlyPlayed; the ad visibility check reads it
     * when the row two above an ad is type 3.
     */
    private List<ContinueListeningItem> continueItems;
    private ContinueListeningViewHolder continueHolder;
    private ContinueListeningAdapter continueAdapter;
    private AdManager adManager;
    private ImageLoader imageLoader;
    /**
     * Placeholder row with id promo_unit that insertPromoUnit adds and removes; the same instance
     * is reused so indexOf finds it again.
     */
    private HomeListingData promoData;
    private HomeListingData recentlyPlayedData;
    /**
     * When false, getItemCount adds one trailing sign-in row after the items.
     */
    private boolean signedIn = false;

    /**
     * activity must be a HomeActivity, because insertPromoUnit casts it. The list reference is
     * stored, not copied, so every later edit changes the caller's list as well.
     */
    public HomeListingAdapter7(Activity context, List<HomeListingData> items, boolean isSignedIn, HomeContentFragment homeFragment) {
        this.activity = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
        adManager = AdManager.getInstance(context);
        adViews = new HashMap<String, RelativeLayout>();
        showAd = true;
        this.signedIn = isSignedIn;
        this.homeFragment = homeFragment;

        // Threads ad rows into the initial list at once when the network is available.
        updateAds();
    }

    /**
     * Detaches every cached banner from its current container and forgets it, so the next bind of
     * each ad row requests a fresh banner; the list is only rebound if some banner was actually
     * attached.
     */
    final void clearAdViews() {
        if (adViews != null) {
            boolean isRemoved = false;
            for (RelativeLayout layout : adViews.values()) {
                if (layout.getParent() != null) {
                    ((RelativeLayout) layout.getParent()).removeView(layout);
                    AppLogger.log("Removed ad view :::::::::::::");
                    isRemoved = true;
                }
            }

            adViews.clear();
            if (isRemoved) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds or removes the promo placeholder row depending on promoUnit and is called by
     * setPromoUnit. Nothing happens on a null or empty list.
     */
    private void insertPromoUnit() {
        if (items != null && items.size() > 0) {
            if (promoData == null) {
                promoData = new HomeListingData();
                promoData.setId("promo_unit");
            }
            // The row is removed unless a promo unit is set, has an id other than -1 and
            // HomeActivity reports a pending restore; only that last combination reaches the
            // insert branch.
            if (promoUnit == null || promoUnit.getId() == -1 || !((HomeActivity) activity).isPendingRestore()) {
                int index = items.indexOf(promoData);
                if (index != -1) {
                    items.remove(index);
                    notifyItemRemoved(index);
                    updateAds();
                }

                // With the promo gone, the ad row in its slot (after a type 1 carousel, or at the
                // top) is switched on, since updateAds can create ad_unit_0 disabled.
                if (AppLogger.isNetworkAvailable(activity.getApplicationContext())) {
                    index = 0;
                    if (items.get(0).getViewType() == 1) {
                        index = 1;
                    }
                    HomeListingData adItem = index < items.size() ? items.get(index) : null;
                    if (adItem != null && adItem.getViewType() == 4) {
                        adItem.setAdEnabled(true);
                        notifyItemChanged(index);
                    }
                }

            } else {
                // The promo goes at index 1 behind a carousel and at index 0 otherwise. If a type
                // 2 row already holds that slot it is only rebound, so repeated calls do not stack
                // promo rows. Example: [carousel, rowA] becomes [carousel, promo, rowA].
                if (items.get(0).getViewType() == 1) {
                    if (items.size() < 2 || items.get(1).getViewType() != 2) {
                        items.add(1, promoData);
                        notifyItemInserted(1);
                        updateAds();
                    } else {
                        notifyItemChanged(1);
                    }
                } else {
                    if (items.get(0).getViewType() != 2) {
                        items.add(0, promoData);
                        notifyItemInserted(0);
                        updateAds();
                    } else {
                        notifyItemChanged(0);
                    }
                }
            }
        }
    }

    @Override
    public void closeSelreToScreen(BrandFragment brandFragment) {
        if (HomeActivity.instance != null) {
            HomeActivity.instance.onBackPressed();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 items and not signed in gives 11 rows; row 10 is the sign-in row that
        // getItemViewType reports as 6.
        return signedIn ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position items.size() only exists when not signed in. The recommended flags override the
        // stored type, and the titled variant is checked first, so an item with both flags gets 8.
        if (position == items.size()) {
            return 6;
        } else {
            if (items.get(position).isRecommendedWithTitle()) {
                return 8;
            }
           else if (items.get(position).isRecommended()) {
                return 7;
            }
            return items.get(position).getViewType();
        }
    }

    /**
     * Drops the brand hub view, cancels any pending auto-scroll and detaches the carousel and
     * continue-listening child adapters.
     */
    public void release() {
        selreToView = null;
        stopCarouselScroll();
        if (carouselHolder != null)
            carouselHolder.pager.setAdapter(null);
        if (continueHolder != null)
            continueHolder.recyclerView.setAdapter(null);
    }

    /**
     * Rebinds the first type 12 row found at index 1, 2 or 3; index 0 and later positions are not
     * searched, and nothing happens when none matches.
     */
    public void refreshSelreTo() {
        int index = -1;
        if (items != null) {
            if (items.size() > 1 && items.get(1).getViewType() == 12) {
                index = 1;
            } else if (items.size() > 2 && items.get(2).getViewType() == 12) {
                index = 2;
            } else if (items.size() > 3 && items.get(3).getViewType() == 12) {
                index = 3;
            }
        } else {
            index = -1;
        }
        if (index > -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * Keeps a banner ad item in every third slot after the carousel and promo unit while online,
     * and removes all ad items when offline.
     */
    public void updateAds() {
        // Ads start after a leading carousel, or after a promo in that slot plus two rows. Example
        // with [carousel, promo, r1..r5]: firstUnitIndex becomes 4, ad_unit_1 goes in at 4 and
        // ad_unit_2 at 7, giving [carousel, promo, r1, r2, ad1, r3, r4, ad2, r5].
        if (AppLogger.isNetworkAvailable(activity.getApplicationContext())) {
            if (items == null || items.size() == 0) {
                return;
            }

            int firstUnitIndex = 0;
            int count = 0;
            if (items.get(0).getViewType() == 1) {
                firstUnitIndex = 1;
            }

            if (items.size() > firstUnitIndex && items.get(firstUnitIndex).getViewType() == 2) {
                count++;
                // An ad row right after the promo is dropped so the promo and an ad never sit
                // together; the promo also takes count 0, so ad numbering continues from
                // ad_unit_1.
                if (items.size() > firstUnitIndex + 1 && items.get(firstUnitIndex + 1).getViewType() == 4) {
                    items.remove(firstUnitIndex + 1);
                }
                firstUnitIndex += 3;
            }


            if (items.size() > firstUnitIndex) {
                if (adItems == null) {
                    adItems = new HashMap<String, HomeListingData>();
                }

                // The list grows by one on each insert and items.size() is read on every pass, so
                // ads keep landing on every third index until the end; two content rows sit
                // between neighbouring ads.
                for (int i = firstUnitIndex; i < items.size(); i = i + 3) {
                    AppLogger.log("Ad Position ::::::::::::: " + i);
                    // An existing placeholder is reused: it is inserted if no longer in the list,
                    // or moved to index i if it sits elsewhere, so each key keeps the same object
                    // across calls.
                    HomeListingData adItem = adItems.get("ad_unit_" + count);
                    if (adItem != null) {
                        int index = items.indexOf(adItem);
                        if (index == -1) {
                            items.add(i, adItem);
                        } else if (index != -1 && index != i) {
                            items.remove(index);
                            items.add(i, adItem);
                        }
                    } else {
                        adItem = new HomeListingData();

                        // Only ad_unit_0 depends on the promo: it starts disabled when promoUnit
                        // is null, and every later ad starts enabled.
                        if (count == 0) {
                            if (promoUnit == null) {
                                adItem.setAdEnabled(false);
                            } else {
                                adItem.setAdEnabled(true);
                            }
                        } else {
                            adItem.setAdEnabled(true);
                        }

                        adItem.setKey("ad_unit_" + count);
                        adItem.setId("banner_ad");
                        adItems.put("ad_unit_" + count, adItem);
                        items.add(i, adItem);
                    }
                    count++;
                }

                // The loop has run at least once by this point, so count is positive and the whole
                // list is rebound.
                if (count > 0) {
                    notifyDataSetChanged();
                }
            }

        } else {
            // Without a network, every known ad row is taken out of the list and the key map is
            // emptied, so coming back online builds new placeholder objects.
            if (adItems != null) {
                boolean isRemoved = false;
                for (String key : adItems.keySet()) {
                    HomeListingData adItem = adItems.get(key);
                    int index = items.indexOf(adItem);
                    if (index != -1) {
                        items.remove(index);
                        isRemoved = true;
                    }
                }
                adItems.clear();
                if (isRemoved) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removes only pending posts of carouselScrollTask and has no effect when nothing is
     * scheduled.
     */
    public void stopCarouselScroll() {
        AppLogger.info("HomeContentListFragment", "Carousel Scrolling Stop");
        handler.removeCallbacks(carouselScrollTask);
    }

    /**
     * Re-threads the ads before rebinding every row.
     */
    public void refresh() {
        updateAds();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type; anything not matched earlier falls to
        // the final branch, which casts to ContentViewHolder.
        if (holder instanceof CarouselViewHolder) {
            bindCarousel((CarouselViewHolder) holder, items.get(position));
        } else if (holder instanceof PromoViewHolder) {
            final PromoViewHolder promoHolder = (PromoViewHolder) holder;
            // Needs promoUnit to be set whenever a type 2 row is bound. The first resolved url is
            // loaded only when it is non-empty and the activity is still running.
            String[] urls = MediaUrlResolver.getImageUrls(promoUnit.getImageData(), 6, DataManager.getDensityBucket());
            if (urls != null && urls.length > 0 && !TextUtils.isEmpty(urls[0]) && activity != null && !activity.isFinishing()) {
                imageLoader.load(new BannerLoadCallback(this, promoHolder), urls[0], promoHolder.promoImage, R.drawable.background_home_tile_default, ImageLoader.CACHE_ALL);
            }
        } else if (holder instanceof SelreToViewHolder) {
            // Shows the shared brand hub only when the network is available and ads are enabled;
            // otherwise the holder is emptied so no stale view remains in it.
            SelreToViewHolder selreToViewHolder = (SelreToViewHolder) holder;
            if (AppLogger.isNetworkAvailable(activity) && AppLogger.isAdsEnabled(activity)) {
                if (selreToView == null) {
                    selreToView = new SelreToView(selreToViewHolder.itemView.getContext());
                    selreToView.setListener(this);
                    selreToView.setTitleColor(AppUtils.getThemeColor(activity, R.attr.container_title_color, R.color.black));
                }
                if (selreToView != null) {
                    selreToViewHolder.attachSelreTo(selreToView);
                }
            } else {
                ((RelativeLayout) selreToViewHolder.itemView).removeAllViews();
            }

        } else if (holder instanceof ContinueListeningViewHolder) {
            // A new child adapter over continueItems is created on every bind, and the activity
            // must implement both listener interfaces or the casts fail.
            ContinueListeningViewHolder listeningHolder = (ContinueListeningViewHolder) holder;
            listeningHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            continueAdapter = new ContinueListeningAdapter(activity, continueItems);
            listeningHolder.recyclerView.setAdapter(continueAdapter);
            continueAdapter.setItemListener((MediaItemOptionListener) activity);
            continueAdapter.setMenuListener((ItemActionListener) activity);
            String title = activity.getResources().getString(R.string.title_continue_listening);
            CarouselHelper.setupCarousel(activity, listeningHolder.recyclerView, title);
        } else if (holder instanceof AdViewHolder) {
            // isAdVisible() is only the fallback. Visibility is really decided by the row above. If
            // that row has contents, the ad shows when they are non-empty. If it has none, the row
            // two above decides: a type 3 row counts continueItems, and any other row counts its
            // contents. Two above must be index 1 or later. At position 0, get(-1) throws, and the
            // catch keeps the isAdVisible() value.
            boolean isShowAd = items.get(position).isAdVisible();
            try {
                int prevIndex = position - 1;
                HomeListingData listData = items.get(prevIndex);
                if (listData.getContents() == null) {
                    prevIndex -= 1;
                    if (prevIndex > 0) {
                        listData = items.get(prevIndex);
                        if (listData.getViewType() == 3) {
                            if (!AppUtils.isEmpty(continueItems)) {
                                if (continueItems.size() > 0) {
                                    isShowAd = true;
                                } else {
                                    isShowAd = false;
                                }
                            } else {
                                isShowAd = false;
                            }
                        } else if (listData.getContents() != null) {
                            if (listData.getContents().size() > 0) {
                                isShowAd = true;
                            } else {
                                isShowAd = false;
                            }
                        } else {
                            isShowAd = false;
                        }
                    } else {
                        isShowAd = false;
                    }
                } else {
                    if (listData.getContents().size() <= 0) {
                        isShowAd = false;
                    } else {
                        isShowAd = true;
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }

            // Both the computed flag and the global ads switch must be true; otherwise the
            // container is hidden rather than removed.
            if (isShowAd && AppLogger.isAdsEnabled(activity)) {
                AdViewHolder adHolder = (AdViewHolder) holder;
                adHolder.adContainer.setVisibility(View.VISIBLE);
                boolean isRecommended = false;
                // A recommended row directly above tints the ad background to match it; the try
                // covers position 0, where there is no row above.
                try {
                    isRecommended = items.get(position - 1).isRecommended();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isRecommended) {
                    adHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.recommended_bg_color));
                } else {
                    adHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }

                RelativeLayout adView = null;
                // Reuses the banner cached for this key; only a key not yet cached triggers a new
                // request through AdManager, whose callback gets this holder.
                String key = items.get(position).getKey();
                if (adViews.containsKey(key)) {
                    adView = adViews.get(key);
                }

                AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: " + (adView != null ? false : true) + " :: " + key);
                if (adView == null) {
                    adView = new RelativeLayout(activity);
                    // Keys ad_unit_0 to ad_unit_3 map to Banner1 to Banner4 and ad_unit_5 to
                    // Banner6; any other key, ad_unit_4 included, keeps the Banner5 default.
                    AdPlacement placement = AdPlacement.Home_Listing_Banner5;
                    if (key.equals("ad_unit_0")) {
                        placement = AdPlacement.Home_Listing_Banner1;
                    } else if (key.equals("ad_unit_1")) {
                        placement = AdPlacement.Home_Listing_Banner2;
                    } else if (key.equals("ad_unit_2")) {
                        placement = AdPlacement.Home_Listing_Banner3;
                    } else if (key.equals("ad_unit_3")) {
                        placement = AdPlacement.Home_Listing_Banner4;
                    } else if (key.equals("ad_unit_5")) {
                        placement = AdPlacement.Home_Listing_Banner6;
                    }
                    AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: " + key + " :: " + placement.get_ad_unit_id());
                    adManager.showBannerWithCallback(activity, adView, placement, new PromoHomeLoadListener(this, adHolder));
                    adViews.put(key, adView);
                } else {
                    // For a cached banner, top padding is added only when it has children, so an
                    // empty container takes no space above.
                    if (adView.getChildCount() > 0) {
                        if (activity != null) {
                            adHolder.adContainer.setPadding(0, (int) activity.getResources().getDimension(R.dimen.margin_16dp), 0, 0);
                        }
                    } else {
                        adHolder.adContainer.setPadding(0, 0, 0, 0);
                    }
                }
                // A view can have only one parent, so the banner is taken out of whichever
                // recycled container held it before being added here.
                if (adView.getParent() != null) {
                    ((RelativeLayout) adView.getParent()).removeView(adView);
                }
                adHolder.adContainer.removeAllViews();
                adHolder.adContainer.addView(adView);

            } else {
                ((AdViewHolder) holder).adContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof SignInViewHolder) {
            // DO Nothing.
        } else if (holder instanceof ContinueListeningRowHolder) {
            ContinueListeningRowHolder rowHolder = (ContinueListeningRowHolder) holder;

            ((ContinueListeningRowHolder) holder).setTitle(items.get(position).getTitle());

            RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.recycler_view_continue_listening);
            TextView textAll = (TextView) holder.itemView.findViewById(R.id.text_more);

            // Recommended rows hide the More link; other rows must have non-null contents and show
            // the link only with 10 or more entries, tagged with the row data for the click
            // listener.
            if (items.get(position).isRecommended()) {
                textAll.setVisibility(View.GONE);
            } else {
                List<HomeListingContent> listingContentContentList = items.get(position).getContents();
                AppLogger.info("HomeListingAdapter", "Name:" + items.get(position).getTitle() + " :: Content Size:" + listingContentContentList.size());
                if (listingContentContentList.size() >= 10) {
                    textAll.setVisibility(View.VISIBLE);
                    textAll.setTag(items.get(position));
                    textAll.setOnClickListener(new HomeListingClickListener2(this, position));

                } else {
                    textAll.setVisibility(View.GONE);
                }
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext()
                    , LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // In this branch a child adapter is set only for section id 22; an existing
            // HomeListingVideoAdapter on the holder is refreshed with the new row instead of being
            // rebuilt.
            if (items.get(position).getSectionId().equalsIgnoreCase("22")) {
                if (rowHolder.adapter != null && rowHolder.adapter instanceof HomeListingVideoAdapter) {
                    HomeListingVideoAdapter contentListingAdapter = (HomeListingVideoAdapter) rowHolder.adapter;
                    AppLogger.info("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: " + position);
                    contentListingAdapter.setListener(sectionListener);
                    contentListingAdapter.setListingData(items.get(position));
                } else {
                    HomeListingVideoAdapter contentListingAdapter = new HomeListingVideoAdapter(activity, items.get(position));
                    contentListingAdapter.setHideOptions(true);
                    AppLogger.info("HomeContentListingAdapter", "HomeContentListingAdapter: Added :: " + position);
                    contentListingAdapter.setListener(sectionListener);
                    recyclerView.setAdapter(contentListingAdapter);
                }

            }

            CarouselHelper.setupCarousel(activity, recyclerView, items.get(position).getTitle());
        } else if (holder instanceof DownloadViewHolder) {
            DownloadViewHolder downHolder = (DownloadViewHolder) holder;
            AppLogger.info("Position", "Stored Position:" + downHolder.storedPosition + " :: ORG Pos: " + position);
            downHolder.setTitle(items.get(position).getTitle());

            HomeListingData listincData = items.get(position);

            List<HomeListingContent> listingContentContentList = listincData.getContents();
            // Missing or empty contents hide the whole content area and skip the rest of the
            // setup.
            if (listingContentContentList == null || listingContentContentList.size() == 0) {
                downHolder.contentContainer.setVisibility(View.GONE);
            } else {
                downHolder.contentContainer.setVisibility(View.VISIBLE);

                RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.recycler_view_continue_listening);
                TextView textAll = (TextView) holder.itemView.findViewById(R.id.text_more);

                // Same threshold as the other rows: 10 or more contents show the More link, wired
                // to UserSectionClickListener.
                if (listingContentContentList.size() >= 10) {
                    textAll.setVisibility(View.VISIBLE);
                    textAll.setTag(items.get(position));
                    textAll.setOnClickListener(new UserSectionClickListener(this, position));

                } else {
                    textAll.setVisibility(View.GONE);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext()
                        , LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);

                if (downHolder.adapter != null && downHolder.adapter instanceof HomeListingAdapter3) {
                    HomeListingAdapter3 homeAdapter = (HomeListingAdapter3) downHolder.adapter;
                    homeAdapter.setTitleColor(activity.getResources().getColor(R.color.white));
                    AppLogger.info("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: " + position);
                    homeAdapter.setListener(sectionListener);
                    homeAdapter.setListingData(items.get(position));
                } else {
                    HomeListingAdapter3 homeAdapter = new HomeListingAdapter3(activity, items.get(position));
                    homeAdapter.setTitleColor(activity.getResources().getColor(R.color.white));
                    homeAdapter.setListener(sectionListener);
                    recyclerView.setAdapter(homeAdapter);
                }

                // itemHeight is shared by all download rows: while it is 0 a ViewHeightRunnable is
                // posted 200 ms later with this holder, and once it is set it is applied directly
                // to the background image.
                if (itemHeight == 0) {
                    recyclerView.postDelayed(new ViewHeightRunnable(this, holder), 200);
                } else {
                    try {
                        ((DownloadViewHolder) holder).bgImage.getLayoutParams().height = itemHeight;
                        ((DownloadViewHolder) holder).bgImage.requestLayout();
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }

                // Download and playlist user sections get a background: the url image with a
                // section-specific fallback drawable, or that drawable alone when the url is
                // empty.
                if (listincData.getSectionId().equalsIgnoreCase("userMydownload") || listincData.getSectionId().equalsIgnoreCase("userMyplaylist")) {
                    String url = listincData.getImageUrl();
                    if (!TextUtils.isEmpty(url)) {

                    }
                    int bgRes = R.drawable.ic_bucket_my_playlists_bg;
                    if (listincData.getSectionId().equalsIgnoreCase("userMydownload")) {
                        bgRes = R.drawable.ic_bucket_my_download_bg;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        imageLoader.load(new ImageLoadCallback2(this, holder), url, ((DownloadViewHolder) holder).bgImage, bgRes, ImageLoader.DEFAULT_TAG);
                    } else {
                        ((DownloadViewHolder) holder).bgImage.setImageResource(bgRes);
                    }
                }
                CarouselHelper.setupCarousel(activity, recyclerView, items.get(position).getTitle());

            }
        } else {
            // Covers types 7 and 8 and every type without a dedicated holder.
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            AppLogger.info("Position", "Stored Position:" + contentHolder.storedPosition + " :: ORG Pos: " + position);
            contentHolder.setTitle(items.get(position).getTitle());
            RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.recycler_view_continue_listening);
            TextView textAll = (TextView) holder.itemView.findViewById(R.id.text_more);

            if (items.get(position).isRecommended()) {
                textAll.setVisibility(View.GONE);
            } else {
                List<HomeListingContent> listingContentContentList = items.get(position).getContents();
                AppLogger.info("HomeListingAdapter", "Name:" + items.get(position).getTitle() + " :: Content Size:" + listingContentContentList.size());
                if (listingContentContentList.size() >= 10) {
                    textAll.setVisibility(View.VISIBLE);
                    textAll.setTag(items.get(position));
                    textAll.setOnClickListener(new HomeListingClickListener3(this, position));
                } else {
                    textAll.setVisibility(View.GONE);
                }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext()
                    , LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Reuses the holder's HomeListingAdapter3 when present, feeding it this row's data;
            // otherwise a new one is attached to the recycler view.
            if (contentHolder.adapter != null && contentHolder.adapter instanceof HomeListingAdapter3) {
                HomeListingAdapter3 homeContentListingAdapter = (HomeListingAdapter3) contentHolder.adapter;
                AppLogger.info("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: " + position);
                homeContentListingAdapter.setListener(sectionListener);
                homeContentListingAdapter.setListingData(items.get(position));
            } else {
                HomeListingAdapter3 homeContentListingAdapter = new HomeListingAdapter3(activity, items.get(position));
                homeContentListingAdapter.setListener(sectionListener);
                recyclerView.setAdapter(homeContentListingAdapter);
            }

            CarouselHelper.setupCarousel(activity, recyclerView, items.get(position).getTitle());
        }
    }

    @Override
    public void onSelreToError() {

        // These callbacks toggle the one shared brand hub view, which can already be null after
        // release.
        if (selreToView != null) {
            selreToView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSelreToLoaded() {
        if (selreToView != null) {
            selreToView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBrandHudEmpty() {
        if (selreToView != null) {
            selreToView.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 3 return a cached holder, so one instance serves those rows; the other types
        // inflate a new view on each call, most with full-width, wrap-content layout params.
        if (viewType == 1) {
            if (carouselHolder != null) {
                return carouselHolder;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_carousal, null);
                carouselHolder = new CarouselViewHolder(view);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return carouselHolder;
            }
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_listing_promo_unit, null);
            PromoViewHolder viewHolder = new PromoViewHolder(view);
            // The promo image spans the screen minus a margin on each side, at a 4:1 ratio; for
            // example, 1080 px wide with a 16 px margin gives 1048 by 262.
            int width = (int) (HomeActivity.displayMetrics.widthPixels - activity.getResources().getDimension(R.dimen.home_music_tile_margin) * 2);
            viewHolder.promoImage.getLayoutParams().width = width;
            int height = width / 4;
            viewHolder.promoImage.getLayoutParams().height = height;
            return viewHolder;
        } else if (viewType == 12) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_listing_brand_hub, null);
            SelreToViewHolder viewHolder = new SelreToViewHolder(view);
            // One SelreToView is shared by every brand hub holder and registered with the
            // application once, when first created.
            if (AppLogger.isNetworkAvailable(activity) && AppLogger.isAdsEnabled(activity)) {
                if (selreToView == null) {
                    selreToView = new SelreToView(parent.getContext());
                    IxtaniaApplication.getInstance().registerSelreToView(selreToView);
                    selreToView.setListener(this);
                    selreToView.setTitleColor(AppUtils.getThemeColor(activity, R.attr.container_title_color, R.color.black));
                }
                if (selreToView != null) {
                    viewHolder.attachSelreTo(selreToView);
                }
            }
            return viewHolder;
        } else if (viewType == 3) {
            if (continueHolder != null) {
                return continueHolder;
            } else {
                // Built once and cached, like the carousel holder.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_music_continue_listening, null);
                continueHolder = new ContinueListeningViewHolder(view);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                onSectionHeaderCreated(continueHolder.itemView);
                return continueHolder;
            }
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_listing_banner_ad, null);
            AdViewHolder adHolder = new AdViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return adHolder;
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_listing_signin, null);
            SignInViewHolder signInvh = new SignInViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return signInvh;
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing_rec_with_title, null);
            ContentViewHolder contentHolder = new ContentViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return contentHolder;
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing_rec, null);
            ContentViewHolder contentHolder = new ContentViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return contentHolder;
        } else if (viewType == 9) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
            ContinueListeningRowHolder rowHolder = new ContinueListeningRowHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            onSectionHeaderCreated(rowHolder.itemView);
            return rowHolder;
        } else if (viewType == 10 || viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing_download, null);
            DownloadViewHolder downHolder = new DownloadViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            onSectionHeaderCreated(downHolder.mainLayout);
            return downHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
            ContentViewHolder contentHolder = new ContentViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            onSectionHeaderCreated(contentHolder.itemView);
            return contentHolder;
        }
    }

    @Override
    public void openSelreToLink(String url) {
        // Opens the url in whatever app handles ACTION_VIEW, started from HomeActivity.instance,
        // which must be set.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        HomeActivity.instance.startActivity(intent);
    }

    @Override
    public void openSelreToScreen(BrandFragment fragment, String s, boolean isFullScreen, String numb, boolean show, String deepLink) {
        AppLogger.log("openSelreToScreen", "s:" + s + " -- full:" + isFullScreen);
        if (HomeActivity.instance != null) {
            // A guest is sent to login instead, and the brand screen is not opened.
            if (!AppUtils.isUserLoggedIn()) {
                AppUtils.showLogin(activity);
                return;
            }
            HomeActivity.instance.openSelreToScreen(fragment, s, isFullScreen, numb, show, deepLink);
        }
    }

    /**
     * Appends recommended rows, re-threads ads, then rebinds everything.
     */
    public void addRecItems(List<HomeListingData> tempItems) {
        AppLogger.info("updateSignInBucket", "HomeContentAdapter :: addRecItems");
        items.addAll(tempItems);
        updateAds();
        notifyDataSetChanged();
    }

    /**
     * continueItems is cleared and refilled rather than replaced, so it stays the same object that
     * was handed to the ContinueListeningAdapter on the last bind.
     */
    public void updateRecentlyPlayed(List<ContinueListeningItem> listeningItems) {
        if (continueItems != null) {
            continueItems.clear();
        } else {
            continueItems = new ArrayList<ContinueListeningItem>();
        }
        continueItems.addAll(listeningItems);
        int index = -1;
        if (recentlyPlayedData == null) {
            recentlyPlayedData = new HomeListingData();
            recentlyPlayedData.setId("recently_played");
        }
        index = items.indexOf(recentlyPlayedData);
        // An empty list removes the recently played row; a non-empty list rebinds that row if
        // present, or inserts it.
        if (listeningItems.size() == 0) {
            if (index != -1) {
                items.remove(index);
                notifyItemRemoved(index);
                updateAds();
            }
        } else {
            if (index != -1) {
                notifyItemChanged(index);
            } else {
                // After a carousel the row goes at 2, or at 3 when a promo sits at 1 or a brand
                // hub at 2; after a leading promo it goes at 2; otherwise at 1. Example:
                // [carousel, promo, r1] gives index 3, so it lands after r1.
                index = 3;
                if (items.size() > 0 && items.get(0).getViewType() == 1) {
                    index = 2;
                    if (items.size() > 1 && items.get(1).getViewType() == 2) {
                        index = 3;
                    } else if (items.size() > 2 && items.get(2).getViewType() == 12) {
                        index = 3;
                    }
                } else if (items.size() > 0 && items.get(0).getViewType() == 2) {
                    index = 2;
                } else {
                    index = 1;
                }
                items.add(index, recentlyPlayedData);
                notifyItemInserted(index);
                updateAds();
            }
        }
    }

    /**
     * Returns the live list, which updateSignInState can replace with a new one.
     */
    public List<HomeListingData> getItems() {
        return items;
    }

    private void onSectionHeaderCreated(View view) {

    }

    /**
     * Screen height divided by 3.55; for example, 1920 px gives 540.
     */
    public static int getCarouselHeight(Activity context) {
        return (int) (AppUtils.getScreenHeight(context) / 3.55f);
    }

    public void setSectionListener(HomeListingListener listener) {
        this.sectionListener = listener;
    }

    /**
     * Appends rows and reports them as inserted at the old end; updateAds runs first and may
     * already have triggered a full refresh when it placed ads.
     */
    public void addItems(List<HomeListingData> tempItems) {
        AppLogger.info("updateSignInBucket", "HomeContentAdapter :: addItems");
        int itemCount = items.size();
        items.addAll(tempItems);
        updateAds();
        notifyItemRangeInserted(itemCount, tempItems.size());
    }

    private class ContinueListeningRowHolder extends RecyclerView.ViewHolder {
        public RecyclerView.Adapter adapter;

        public ContinueListeningRowHolder(View itemView) {
            super(itemView);
        }

        public void setTitle(String text) {
            ((TextView) itemView.findViewById(R.id.text_title)).setText(text);
        }
    }

    /**
     * Holder for types 10 and 11; contentContainer is hidden when a row has no contents.
     */
    class DownloadViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentContainer;
        public RecyclerView.Adapter adapter;
        public ImageView bgImage;
        public LinearLayout mainLayout;
        public int storedPosition;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            contentContainer = (RelativeLayout) itemView.findViewById(R.id.rlDownloadContent);
            bgImage = (ImageView) itemView.findViewById(R.id.ivBg);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.llMain);
        }

        public void setTitle(String text) {
            ((TextView) itemView.findViewById(R.id.text_title)).setText(text);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView.Adapter adapter;
        public int storedPosition;

        public ContentViewHolder(View itemView) {
            super(itemView);
        }

        public void setTitle(String text) {
            ((TextView) itemView.findViewById(R.id.text_title)).setText(text);
        }
    }

    /**
     * Builds the carousel pager only once; later binds just keep the parent visible. A row with no
     * contents hides the carousel.
     */
    protected void bindCarousel(final CarouselViewHolder holder, HomeListingData data) {
        if (data.getContents() != null && data.getContents().size() > 0) {
            holder.itemView.findViewById(R.id.llCarousalParent).setVisibility(View.VISIBLE);
            if (carouselAdapter != null) {
                return;
            }
            RecyclerViewPager pager = holder.pager;

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            pager.setLayoutManager(layoutManager);
            layoutManager.setSmoothScrollbarEnabled(true);

            carouselAdapter = new CarousalAdapter(activity, pager, data.getContents());
            // The adapter drops the items of types it cannot show from this list.
            if (data.getContents().isEmpty()) {
                holder.itemView.findViewById(R.id.llCarousalParent).setVisibility(View.GONE);
                return;
            }
            carouselAdapter.setClickListener(sectionListener);
            pager.setAdapter(carouselAdapter);
            pager.setHasFixedSize(true);
            pager.setLongClickable(true);
            // Starts near the middle of the looped range, rounded down to a multiple of the
            // content count so the first item shows. Example: a loopMultiplier of 1000 with 7
            // items gives 500 % 7 = 3, so the start is 497.
            int spotPosition = CarousalAdapter.loopMultiplier / 2;

            int pos = spotPosition % data.getContents().size();
            if (pos > 0) {
                spotPosition = spotPosition - pos;
            }
            layoutManager.scrollToPosition(spotPosition);
            // These listeners are added only once, because the early return above keeps rebinds
            // from reaching here.
            pager.addOnScrollListener(new SpotlightScrollListener(this, layoutManager));
            pager.addOnPageChangedListener(new PositionChangeListener(this, holder));
            pager.addOnLayoutChangeListener(new CarouselLayoutListener(this));

            startCarouselScroll();
        } else {
            holder.itemView.findViewById(R.id.llCarousalParent).setVisibility(View.GONE);
        }
    }

    /**
     * Schedules the auto-scroll task 5 seconds out only when the carousel is built with more than
     * one item; an earlier post is removed first so only one is pending.
     */
    public void startCarouselScroll() {
        if (carouselAdapter != null && carouselHolder != null
                && carouselHolder.pager != null && carouselAdapter.getItemCount() > 1) {
            stopCarouselScroll();
            AppLogger.info("HomeContentListFragment", "Carousel Scrolling Start");
            handler.postDelayed(carouselScrollTask, 5000);
        }
    }

    /**
     * For a guest, recommended and ad rows are filtered into a new list, then updateAds re-inserts
     * the cached ad placeholders. The sign-in row then follows isRealUser: with 10 items and
     * signedIn false, getItemCount is 11, so a real user flips signedIn to true.
     */
    public void updateSignInState(boolean isRealUser) {
        AppLogger.info("updateSignInBucket", "HomeContentAdapter :: :isRealUser:" + isRealUser);
        if (!isRealUser) {
            List<HomeListingData> _tempItems = new ArrayList<HomeListingData>();
            AppLogger.info("updateSignInBucket", "HomeContentAdapter :: homeListingData:" + items.size());
            for (int i = 0; i < items.size(); i++) {
                // Ad rows are recognised by their ad_unit_ key prefix, and rows without a key are
                // kept.
                if (!items.get(i).isRecommended() && (items.get(i).getKey() == null || !items.get(i).getKey().startsWith("ad_unit_"))) {
                    _tempItems.add(items.get(i));
                }
            }
            items = new ArrayList<HomeListingData>(_tempItems);
            AppLogger.info("updateSignInBucket", "HomeContentAdapter :: homeListingData 1:" + items.size());
        }

        updateAds();

        if (getItemCount() > items.size() && isRealUser) {
            signedIn = true;
        } else if (getItemCount() == items.size() && !isRealUser) {
            signedIn = false;
        }
        AppLogger.info("updateSignInBucket", "HomeContentAdapter :: isUserSignnedIn :" + signedIn);
        notifyDataSetChanged();
    }

    /**
     * Stores the unit first because insertPromoUnit reads it to choose between inserting and
     * removing the promo row.
     */
    public void setPromoUnit(PromoUnit promoUnit) {
        this.promoUnit = promoUnit;
        insertPromoUnit();
    }

    /**
     * Holds the sign-in unit.
     */
    class SignInViewHolder extends RecyclerView.ViewHolder {
        final HomeListingAdapter7 owner = HomeListingAdapter7.this;
        public SignInViewHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.button_signin).setOnClickListener(new LoginRedirectClickListener2(this, HomeListingAdapter7.this));
        }
    }

    /**
     * Holds a banner ad unit.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);

            adContainer = (RelativeLayout) itemView.findViewById(R.id.rl_promo_ad);
        }
    }

    /**
     * Holds the brand hub view.
     */
    public static class SelreToViewHolder extends RecyclerView.ViewHolder {

        public SelreToViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Moves the shared view into this holder: this holder is emptied, the view's old container
         * is emptied, then the view is added. A view not yet loaded is shown and load() is
         * started; any exception is ignored.
         */
        public void attachSelreTo(SelreToView selreToView) {
            try {
                ((RelativeLayout) itemView).removeAllViews();
                if (selreToView.getParent() != null) {
                    ((RelativeLayout) selreToView.getParent()).removeAllViews();
                }
                ((RelativeLayout) itemView).addView(selreToView);
                selreToView.setVisibility(selreToView.isLoaded() == true ? View.VISIBLE : View.INVISIBLE);
                if (!selreToView.isLoaded()) {
                    selreToView.setVisibility(View.VISIBLE);
                    selreToView.load();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Holds the promo unit image.
     */
    public static class PromoViewHolder extends RecyclerView.ViewHolder {
        public ImageView promoImage;

        public PromoViewHolder(View itemView) {
            super(itemView);
            promoImage = (ImageView) itemView.findViewById(R.id.iv_promo);
        }
    }

    /**
     * Holds the continue listening row.
     */
    private class ContinueListeningViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public ContinueListeningViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view_continue_listening);
        }

    }

    /**
     * Its constructor also decides which section buttons exist and, depending on the selected tab,
     * triggers a height update or a slider layout.
     */
    class CarouselViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final HomeListingAdapter7 owner = HomeListingAdapter7.this;
        public RecyclerViewPager pager;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            pager = (RecyclerViewPager) itemView.findViewById(R.id.vpRecyclerView);
            int height = getCarouselHeight(activity);
            LinearLayout parent = (LinearLayout) itemView.findViewById(R.id.llCarousalParent);
            parent.getLayoutParams().height = height;
            // TV buttons are inflated and wired only when the TV preference is on, so onClick sees
            // the TV ids only in that case.
            if (AppPreferences.getInstance(activity).isTvEnabled()) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_home_sections_with_tv, null);
                ((LinearLayout) itemView.findViewById(R.id.ll_section_buttons)).addView(view);
                itemView.findViewById(R.id.iv_section_music_tv).setOnClickListener(this);
                itemView.findViewById(R.id.tv_section_music_tv).setOnClickListener(this);
            } else {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_home_sections_without_tv, null);
                ((LinearLayout) itemView.findViewById(R.id.ll_section_buttons)).addView(view);
            }
            // On tab 0 the buttons' height is handled by a HeightUpdateRunnable posted after
            // layout; on other tabs the fragment lays out its recommended slider instead.
            if (HomeActivity.instance != null) {
                if (HomeActivity.instance.selectedTab == 0) {
                    View buttons = itemView.findViewById(R.id.ll_section_buttons);
                    buttons.post(new HeightUpdateRunnable(this, HomeListingAdapter7.this, buttons));
                } else {
                    if (homeFragment != null) {
                        homeFragment.layoutRecommendedSlider();
                    }
                }
            }
            itemView.findViewById(R.id.iv_section_playlist).setOnClickListener(this);
            itemView.findViewById(R.id.tv_section_playlist).setOnClickListener(this);
            itemView.findViewById(R.id.iv_section_video).setOnClickListener(this);
            itemView.findViewById(R.id.tv_section_video).setOnClickListener(this);
            itemView.findViewById(R.id.iv_section_radio).setOnClickListener(this);
            itemView.findViewById(R.id.tv_section_radio).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each button pair sends a content item that carries only a listing type; nothing
            // happens without a section listener.
            switch (v.getId()) {
                case R.id.iv_section_music_tv:
                case R.id.tv_section_music_tv: {
                    if (sectionListener != null) {
                        HomeListingContent listingContent = new HomeListingContent();
                        listingContent.setListingType("section_linear_tv");
                        sectionListener.openListingItem(listingContent);
                    }
                    return;
                }

                case R.id.iv_section_video:
                case R.id.tv_section_video: {
                    if (sectionListener != null) {
                        HomeListingContent listingContent = new HomeListingContent();
                        listingContent.setListingType("section_videos");
                        sectionListener.openListingItem(listingContent);
                    }
                    return;
                }

                case R.id.iv_section_radio:
                case R.id.tv_section_radio: {
                    if (sectionListener != null) {
                        HomeListingContent listingContent = new HomeListingContent();
                        listingContent.setListingType("section_radio");
                        sectionListener.openListingItem(listingContent);
                    }
                    return;
                }

                case R.id.iv_section_playlist:
                case R.id.tv_section_playlist: {
                    if (sectionListener != null) {
                        HomeListingContent listingContent = new HomeListingContent();
                        listingContent.setListingType("section_playlists");
                        sectionListener.openListingItem(listingContent);
                    }
                    return;
                }
            }
        }
    }
}
