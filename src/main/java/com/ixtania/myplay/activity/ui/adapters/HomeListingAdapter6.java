/*
 * Drives a RecyclerView from a mixed list of plain objects and picks each row's layout from the
 * item's runtime type. Strings become section titles or ad slots, HomeListingContent a single
 * tile, BrowsePlaylistContent a three-tile row, BrowseRecommendedPlaylist a two-tile row, and
 * HomeListingData a horizontal genre carousel. getItemViewType turns an item into a number,
 * onCreateViewHolder inflates a layout for that number, and onBindViewHolder dispatches on the
 * holder class and casts the item at the same position. The carousel holder, its CarouselAdapter
 * and the two loaded ad layouts are kept in fields and reused on later binds. updateItems drops a
 * trailing run of recommended rows before it appends the next page.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.data.dao.ixtania.BrowsePlaylistContent;
import com.ixtania.myplay.activity.data.dao.ixtania.BrowseRecommendedPlaylist;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.ui.widgets.TitleTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.carousal.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeListingAdapter6 extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so the inner holders can read resources and screen width from it. bindAdView
     * also uses it to build ad containers.
     */
    Activity activity;
    /**
     * A private copy of the caller's list, so later changes to that list do not shift positions
     * here. Only updateItems changes it.
     */
    private List<Object> items;
    private ImageLoader imageLoader;
    /**
     * There is only one carousel holder. Every create call for type 1 returns this same instance
     * after the first one.
     */
    private GenreCarouselViewHolder genreCarouselHolder;
    /**
     * Package-visible so the separate click-listener classes can read it on each tap. It may be
     * null, and they check for that before calling it.
     */
    HomeListingListener itemClickListener;
    /**
     * Built on the first carousel bind and kept afterwards. Later binds and refreshCarousel only
     * redraw its current page.
     */
    CarouselAdapter carouselAdapter;

    private AdManager adManager;
    /**
     * Holds the regular ad container once it has been requested, so rebinding the ad row moves
     * this view instead of requesting a new banner.
     */
    private RelativeLayout promoAdLayout;
    private RelativeLayout promoAdLargeLayout;
    /**
     * The width in pixels of each tile in a two-tile recommended row. It is fixed once, in the
     * constructor.
     */
    private int itemWidth;

    public HomeListingAdapter6(Activity activity, List<Object> items, boolean isVideoMode) {

        this.activity = activity;
        // Copying here means updateItems can remove and append without touching the list the
        // caller passed in.
        this.items = new ArrayList<Object>(items);
        imageLoader = ImageLoader.getInstance(activity);
        adManager = AdManager.getInstance(activity);

        Display display = ((WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);

        int screenPadding = (int) activity.getResources().getDimension(R.dimen.content_padding);
        int playListPadding = screenPadding/2;
        // Takes the screen width, subtracts the padding on both edges and a half-padding gap
        // between the tiles, then halves the rest. Example: 1080 px wide with 32 px padding gives
        // a 16 px gap and (1080 - 64 - 16) / 2 = 500.
        itemWidth = (displaymetrics.widthPixels - (screenPadding * 2) - playListPadding) / 2;
    }

    /**
     * Each number from getItemViewType maps to one layout, and any other number returns null.
     * Inflating with a null parent drops the root's XML layout params, which is why the carousel
     * and ad rows set RecyclerView params by hand.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View rootView = null;
        if (viewType == 2) {

            rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_category_playlist_title, null);
            return new TitleViewHolder(rootView);
        } else if (viewType == 4) {

            rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_category_playlist_browse, null);
            return new HomeListingViewHolder(rootView);
        } else if (viewType == 5) {

            rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_category_playlist_browse_grid, null);
            return new BrowsePlaylistViewHolder(rootView);
        } else if(viewType == 6){
            rootView = LayoutInflater.from(parent.getContext()).inflate(
                  R.layout.item_category_playlist_browse_recommended_grid, null);
            RecommendedPlaylistViewHolder holder = new RecommendedPlaylistViewHolder(
                  rootView);
            View llBrowse1 = rootView.findViewById(R.id.ll_browse1);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBrowse1.getLayoutParams();
            // Both tiles are forced to itemWidth, and each image becomes a square with that edge.
            // With itemWidth 500, each tile is 500 px wide and each image is 500 x 500.
            params.width = itemWidth;
            llBrowse1.setLayoutParams(params);
            int imageLayoutEdge = itemWidth;
            View imageLayout = llBrowse1.findViewById(R.id.image);
            RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
            imageParam.height = imageLayoutEdge;
            imageParam.width = imageLayoutEdge;
            imageLayout.setLayoutParams(imageParam);

            // The second tile gets the same width and square image. This keeps the pair equal no
            // matter what the layout file declares.
            params = (LinearLayout.LayoutParams) rootView.findViewById(R.id.ll_browse2).getLayoutParams();
            params.width = itemWidth;
            rootView.findViewById(R.id.ll_browse2).setLayoutParams(params);
            View secondImageLayout = rootView.findViewById(R.id.ll_browse2).findViewById(R.id.image);
            RelativeLayout.LayoutParams secondImageParam = (RelativeLayout.LayoutParams) secondImageLayout.getLayoutParams();
            secondImageParam.height = imageLayoutEdge;
            secondImageParam.width = imageLayoutEdge;
            secondImageLayout.setLayoutParams(secondImageParam);
            return holder;
        }  else if (viewType == 1) {
            // Returning the cached holder keeps one pager and one CarouselAdapter for the
            // adapter's whole life. The layout is inflated only on the first request.
            if (genreCarouselHolder != null) {
                return genreCarouselHolder;
            }
            rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_playlist_genre_carousal, null);
            genreCarouselHolder = new GenreCarouselViewHolder(rootView);
            // The layout was inflated without a parent, so it has no RecyclerView params. These
            // make the row full width and wrap its height.
            rootView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return genreCarouselHolder;
        } else if (viewType == 3) {

            rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_home_listing_banner_ad, null);
            AdPromoViewHolder adHolder = new AdPromoViewHolder(rootView);
            rootView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return adHolder;
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Strings "ad_unit" and "ad_unit_large" give 3 and any other string gives 2.
     * HomeListingContent gives 4, BrowsePlaylistContent 5, BrowseRecommendedPlaylist 6 and
     * HomeListingData 1. Any other object falls back to the base adapter's default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof String) {
            if (items.get(position).equals("ad_unit")
                    || items.get(position).equals("ad_unit_large")) {
                return 3;
            } else {
                return 2;
            }
        } else if (items.get(position) instanceof HomeListingContent) {
            return 4;
        } else if (items.get(position) instanceof BrowsePlaylistContent) {
            return 5;
        } else if (items.get(position) instanceof BrowseRecommendedPlaylist){
            return 6;
        } else if (items.get(position) instanceof HomeListingData) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    /**
     * If item position is of object {@link HomeListingData}. This class used
     * for first genere category top carousal.
     */
    class GenreCarouselViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reference to carousel pager.
         */
        public RecyclerViewPager carouselPager;

        /**
         * Sizes one carousel page at a third of the screen plus a margin and pads the pager so
         * that page sits centred.
         */
        public GenreCarouselViewHolder(View view) {
            super(view);
            carouselPager = (RecyclerViewPager) view
                    .findViewById(R.id.vpRecyclerView);
            int width = AppUtils.getScreenWidth(activity);
            int nextPageWidth = width / 3 + (int) activity.getResources().getDimension(R.dimen.margin_12dp);
            LinearLayout cardView = (LinearLayout) view.findViewById(R.id.llCarousalParent);
            ViewGroup.LayoutParams cardViewParams = cardView.getLayoutParams();
            // The card height is 1.772 times the page width. Example: 1080 px wide with a 36 px
            // margin gives 360 + 36 = 396 and a height of 701.
            cardViewParams.height = (int) (nextPageWidth * 1.772);
            // The same padding on both sides centres one page. In the example above, (1080 - 396)
            // / 2 = 342 px each side.
            int pading = (width - nextPageWidth) / 2;
            carouselPager.setPadding(pading, carouselPager.getPaddingTop(), pading, carouselPager.getPaddingBottom());
        }
    }

    /**
     * setting up the genere category carousal.
     *
     * @param holder    reference to View holder.
     * @param itemModel reference of carousal data set.
     */
    protected void bindCarousel(final GenreCarouselViewHolder holder,
                                final HomeListingData itemModel) {
        // Only the first call reads itemModel and builds the pager. After that, a bind just
        // refreshes the current page.
        if (carouselAdapter != null) {
            // A negative current position is skipped, so notifyItemChanged is only given a real
            // index.
            if (carouselAdapter.getCurrentPosition() >= 0) {
                carouselAdapter.notifyItemChanged(carouselAdapter
                        .getCurrentPosition());
            }
        } else {
            RecyclerViewPager mRecyclerView = holder.carouselPager;
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mLayoutManager.setSmoothScrollbarEnabled(true);
            // The adapter takes the item list that exists at this moment. Data bound later does
            // not replace it.
            carouselAdapter = new CarouselAdapter(activity,
                    mRecyclerView, itemModel.getItems());
            // The listener is copied now. If setItemClickListener is called after the first
            // carousel bind, the carousel keeps the earlier value, so set the listener first.
            carouselAdapter.setItemClickListener(itemClickListener);
            mRecyclerView.setAdapter(carouselAdapter);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLongClickable(true);

            // Both listeners receive this adapter. The page listener also gets the holder and the
            // data the carousel was built from.
            mRecyclerView
                    .addOnScrollListener(new ScaleOnScrollListener(this));
            mRecyclerView
                    .addOnPageChangedListener(new PageChangeListener(this, holder, itemModel));
            // The subclass hook runs once, when the pager is first built, and not on refreshes.
            onCarouselBound();
        }

    }

    /**
     * call back method that can be inherited by child classes when the
     * carousel is bound.
     */
    public void onCarouselBound() {

    }

    /**
     * Shows either a cached ad container or a new one in the holder, then caches whichever it
     * showed under its placement.
     */
    private void bindAdView(AdPromoViewHolder holder, RelativeLayout adView,
                              AdPlacement adPlacement) {
        holder.promoLayout.setVisibility(View.VISIBLE);
        AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: " + (adView == null));
        // With nothing cached, a new empty container is made and a banner is requested into it
        // through AdManager. The padding is left as it was.
        if ((adView == null)) {
            RelativeLayout relNative = new RelativeLayout(activity);
            AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: " + adPlacement.get_ad_unit_id());
            adManager.showBannerWithCallback(activity, relNative,
                    adPlacement, new PromoCategoryLoadListener(this, holder,
                            adPlacement));
            adView = relNative;
        } else if (adView.getChildCount() > 0) {
            if (activity != null) {
                if (adPlacement == AdPlacement.Home_Category_Playlist) {
                    holder.promoLayout.setPadding(
                            0,
                            (int) activity.getResources().getDimension(
                                    R.dimen.margin_16dp), 0, 0);
                } else {
                    holder.promoLayout.setPadding(
                            0,
                            (int) activity.getResources().getDimension(
                                    R.dimen.margin_16dp),
                            0,
                            (int) activity.getResources().getDimension(
                                    R.dimen.margin_16dp));
                }
            }
        } else {
            // A cached but empty container gets no padding, so the empty slot takes no extra
            // space.
            holder.promoLayout.setPadding(0, 0, 0, 0);
        }
        // A view can have only one parent. The cached container may still sit in a holder bound
        // earlier, so it is detached before addView.
        if (adView.getParent() != null) {
            ((RelativeLayout) adView.getParent()).removeView(adView);
        }
        // Clears whatever the recycled holder showed before, so one slot never stacks two ad
        // containers.
        holder.promoLayout.removeAllViews();
        holder.promoLayout.addView(adView);
        // The container is cached under its placement. The next bind of the same string item then
        // reuses it and skips the banner request.
        if (adPlacement == AdPlacement.Home_Category_Playlist) {
            promoAdLayout = adView;
        } else {
            promoAdLargeLayout = adView;
        }
    }

    public static class AdPromoViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout promoLayout;

        public AdPromoViewHolder(View view) {
            super(view);
            promoLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_promo_ad);
        }
    }

    /**
     * Item Title View Holder.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleTextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TitleTextView) view.findViewById(R.id.text_title);
        }
    }

    /**
     * A row of two recommended tiles, each with an image, a title and a subtitle. Taps go to the
     * two shelf play listeners.
     */
    public class RecommendedPlaylistViewHolder extends RecyclerView.ViewHolder {
        final HomeListingAdapter6 owner = HomeListingAdapter6.this;
        public RelativeLayout browse1Layout;
        public LanguageTextView browse1Title;
        public ImageView browse1Image;
        public LanguageTextView browse1Subtitle;
        public RelativeLayout browse2Layout;
        public LanguageTextView browse2Title;
        public ImageView browse2Image;
        public LanguageTextView browse2Subtitle;
        /**
         * Replaced on every bind, including with null.
         */
        BrowseRecommendedPlaylist playlist;

        public RecommendedPlaylistViewHolder(View view) {
            super(view);
            browse1Layout = (RelativeLayout) view.findViewById(R.id.ll_browse1);
            browse1Image = (ImageView) browse1Layout.findViewById(R.id.image);
            browse1Title = (LanguageTextView) browse1Layout
                  .findViewById(R.id.title);
            browse1Subtitle = (LanguageTextView) browse1Layout
                  .findViewById(R.id.subtitle);

            browse2Layout = (RelativeLayout) view.findViewById(R.id.ll_browse2);
            browse2Image = (ImageView) browse2Layout.findViewById(R.id.image);
            browse2Title = (LanguageTextView) browse2Layout
                  .findViewById(R.id.title);
            browse2Subtitle = (LanguageTextView) browse2Layout
                  .findViewById(R.id.subtitle);
            browse1Layout.setOnClickListener(new ShelfFirstPlayClickListener(
                  this, HomeListingAdapter6.this));
            browse2Layout.setOnClickListener(new ShelfSecondPlayClickListener(
                  this, HomeListingAdapter6.this));
        }

        /**
         * A tile is shown only when its entry exists. Otherwise it is set INVISIBLE, so it keeps
         * its space and the other tile stays at itemWidth.
         */
        public void bind(final BrowseRecommendedPlaylist browsePlaylist) {
            playlist = browsePlaylist;
            if (browsePlaylist != null && browsePlaylist.getFirst() != null) {
                browse1Layout.setVisibility(View.VISIBLE);
                browse1Title.setText(browsePlaylist.getFirst().getTitle());
                // The subtitle is built only when both parts exist. For example, "12 songs" and
                // "Hindi" become "12 songs | Hindi".
                if (browsePlaylist.getFirst().getSubtitleStart() != null && browsePlaylist.getFirst().getSubtitleEnd() != null) {
                    browse1Subtitle.setText(browsePlaylist.getFirst().getSubtitleStart() + " | " + browsePlaylist.getFirst().getSubtitleEnd());
                } else {
                    // Cleared explicitly so a recycled holder does not keep the subtitle of its
                    // previous row.
                    browse1Subtitle.setText("");
                }
                imageLoader.load(null, browsePlaylist.getFirst().getImageUrl(), browse1Image,
                      R.drawable.background_home_tile_default, ImageLoader.DEFAULT_TAG);
            } else {
                browse1Layout.setVisibility(View.INVISIBLE);
            }
            if (browsePlaylist != null && browsePlaylist.getSecond() != null) {
                browse2Layout.setVisibility(View.VISIBLE);
                browse2Title.setText(browsePlaylist.getSecond().getTitle());
                if (browsePlaylist.getSecond().getSubtitleStart() != null && browsePlaylist.getSecond().getSubtitleEnd() != null) {
                    browse2Subtitle.setText(browsePlaylist.getSecond().getSubtitleStart() + " | " + browsePlaylist.getSecond().getSubtitleEnd());
                } else {
                    browse2Subtitle.setText("");
                }
                imageLoader.load(null, browsePlaylist.getSecond().getImageUrl(), browse2Image,
                      R.drawable.background_home_tile_default, ImageLoader.DEFAULT_TAG);
            } else {
                browse2Layout.setVisibility(View.INVISIBLE);
            }

        }

        /**
         * Scans the whole adapter list, not just this row, and collects entries from every
         * recommended row in order.
         */
        public ArrayList<HomeListingContent> getAllContents() {
            ArrayList<HomeListingContent> list = new ArrayList<HomeListingContent>();
            for (int index = 0; index < items.size(); index++) {
                Object shelfItem = items.get(index);
                if (shelfItem != null
                      && shelfItem instanceof BrowseRecommendedPlaylist) {
                    BrowseRecommendedPlaylist playListScrollContent = (BrowseRecommendedPlaylist) shelfItem;
                    HomeListingContent content1 = playListScrollContent
                          .getFirst();
                    // The second entry is added only when the first exists. Rows (A,B), (C,null)
                    // and (null,D) give [A, B, C].
                    if (content1 != null) {
                        list.add(content1);
                        HomeListingContent content2 = playListScrollContent
                              .getSecond();
                        if (content2 != null) {
                            list.add(content2);
                        }
                    }
                }
            }
            return list;
        }
    }

    /**
     * A row of three browse tiles. The first two open their entries through the browse listeners,
     * and the third uses ShelfItemClickListener.
     */
    public class BrowsePlaylistViewHolder extends RecyclerView.ViewHolder {
        final HomeListingAdapter6 owner = HomeListingAdapter6.this;
        public LinearLayout browse1Layout;
        public LanguageTextView browse1Title;
        public ImageView browse1Image;
        public LinearLayout browse2Layout;
        public LanguageTextView browse2Title;
        public ImageView browse2Image;
        public LinearLayout browse3Layout;
        public LanguageTextView browse3Title;
        public ImageView browse3Image;
        BrowsePlaylistContent playlist;

        public BrowsePlaylistViewHolder(View view) {
            super(view);
            browse1Layout = (LinearLayout) view.findViewById(R.id.ll_browse1);
            browse1Image = (ImageView) browse1Layout.findViewById(R.id.image);
            browse1Title = (LanguageTextView) browse1Layout
                    .findViewById(R.id.text_title);

            browse2Layout = (LinearLayout) view.findViewById(R.id.ll_browse2);
            browse2Image = (ImageView) browse2Layout.findViewById(R.id.image);
            browse2Title = (LanguageTextView) browse2Layout
                    .findViewById(R.id.text_title);

            browse3Layout = (LinearLayout) view.findViewById(R.id.ll_browse3);
            browse3Image = (ImageView) browse3Layout.findViewById(R.id.image);
            browse3Title = (LanguageTextView) browse3Layout
                    .findViewById(R.id.text_title);
            browse1Layout.setOnClickListener(new BrowsePlaylistFirstClickListener(
                    this, HomeListingAdapter6.this));
            browse2Layout.setOnClickListener(new BrowsePlaylistSecondClickListener(
                    this, HomeListingAdapter6.this));
            browse3Layout.setOnClickListener(new ShelfItemClickListener(this, HomeListingAdapter6.this));


        }

        /**
         * Each of the three tiles is shown only when its entry exists and is otherwise made
         * INVISIBLE to keep the grid spacing. Images fall back to the default tile drawable.
         */
        public void bind(final BrowsePlaylistContent browsePlaylist) {
            playlist = browsePlaylist;
            if (browsePlaylist != null && browsePlaylist.getFirst() != null) {
                browse1Layout.setVisibility(View.VISIBLE);
                browse1Title.setText(browsePlaylist.getFirst().getTitle());
                imageLoader.load(null, browsePlaylist.getFirst().getImageUrl(), browse1Image,
                        R.drawable.background_home_tile_default, ImageLoader.DEFAULT_TAG);
            } else {
                browse1Layout.setVisibility(View.INVISIBLE);
            }
            if (browsePlaylist != null && browsePlaylist.getSecond() != null) {
                browse2Layout.setVisibility(View.VISIBLE);
                browse2Title.setText(browsePlaylist.getSecond().getTitle());
                imageLoader.load(null, browsePlaylist.getSecond().getImageUrl(), browse2Image,
                        R.drawable.background_home_tile_default, ImageLoader.DEFAULT_TAG);
            } else {
                browse2Layout.setVisibility(View.INVISIBLE);
            }
            if (browsePlaylist != null && browsePlaylist.getThird() != null) {
                browse3Layout.setVisibility(View.VISIBLE);
                browse3Title.setText(browsePlaylist.getThird().getTitle());
                imageLoader.load(null, browsePlaylist.getThird().getImageUrl(), browse3Image,
                        R.drawable.background_home_tile_default, ImageLoader.DEFAULT_TAG);
            } else {
                browse3Layout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * One content tile, with the whole row clickable through ItemClickListener3. The content is
     * stored by setContent during the bind.
     */
    public class HomeListingViewHolder extends RecyclerView.ViewHolder {
        final HomeListingAdapter6 adapter = HomeListingAdapter6.this;
        public ImageView image;
        public LanguageTextView title;
        HomeListingContent content;

        public HomeListingViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            title = (LanguageTextView) view.findViewById(R.id.text_title);
            // The listener is attached once, when the holder is created. It reaches the current
            // item through the holder.
            view.setOnClickListener(new ItemClickListener3(this, HomeListingAdapter6.this));

        }

        public void setContent(HomeListingContent item) {
            this.content = item;
        }
    }

    /**
     * Dispatches on the holder's class and casts the item at the same position. This works because
     * the holder came from getItemViewType for that position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder vHolder = (TitleViewHolder) holder;
            vHolder.titleView.setText((String) items.get(position));
        } else if (holder instanceof HomeListingViewHolder) {
            HomeListingViewHolder vHolder = (HomeListingViewHolder) holder;
            HomeListingContent itemModel = (HomeListingContent) items.get(position);
            // The shared data object is stamped with the playlist-page source before display. The
            // object itself changes, not a copy.
            itemModel.setSource(SourceSection.playlist_page.toString());
            vHolder.title.setText(itemModel.getTitle());
            imageLoader.load(null, itemModel.getImageUrl(), vHolder.image,
                    R.drawable.background_home_tile_default, ImageLoader.DEFAULT_TAG);
            // Stored last, after the title and image are set, so the row's click listener sees the
            // item shown.
            vHolder.setContent(itemModel);

        } else if (holder instanceof BrowsePlaylistViewHolder) {
            BrowsePlaylistViewHolder vHolder = (BrowsePlaylistViewHolder) holder;
            BrowsePlaylistContent browsePlaylist = (BrowsePlaylistContent) items.get(position);
            browsePlaylist.setSource(SourceSection.playlist_page.toString());
            vHolder.bind(browsePlaylist);

        } else if (holder instanceof RecommendedPlaylistViewHolder) {
            RecommendedPlaylistViewHolder vHolder = (RecommendedPlaylistViewHolder) holder;
            BrowseRecommendedPlaylist browsePlaylist = (BrowseRecommendedPlaylist) items
                  .get(position);
            browsePlaylist.setSource(SourceSection.playlist_page.toString());
            vHolder.bind(browsePlaylist);

        } else if (holder instanceof GenreCarouselViewHolder) {
            HomeListingData itemModel = (HomeListingData) items.get(position);
            bindCarousel((GenreCarouselViewHolder) holder, itemModel);
        }else if (holder instanceof AdPromoViewHolder) {
            // The string picks which cached container and placement to use. "ad_unit" is the
            // regular ad and "ad_unit_large" the large one.
            if (items.get(position).equals("ad_unit")) {
                bindAdView((AdPromoViewHolder) holder, promoAdLayout,
                        AdPlacement.Home_Category_Playlist);
            } else if (items.get(position).equals("ad_unit_large")) {
                bindAdView((AdPromoViewHolder) holder, promoAdLargeLayout,
                        AdPlacement.Home_Category_Playlist_Large);
            }
        }
    }


    /**
     * Removes a trailing run of recommended rows, appends newItems and redraws every row.
     */
    public void updateItems(List<Object> newItems) {
        // The walk starts at the end and goes backwards. Removing the last element never shifts
        // the indexes still to be visited.
        int i = items.size() - 1;
        boolean titileRemoved = false;
        for (; i >= 0; i--) {
            // Each type-6 row at the tail is removed, and the flag records that at least one was.
            if (getItemViewType(i) == 6) {
                items.remove(i); // remove the shelf item
                titileRemoved = true;
            } else {
                // At the first row that is not type 6, a title is removed only if rows were
                // removed after it. Then the walk stops. Example: [T1, X, T2, R, R] becomes [T1,
                // X].
                if (titileRemoved) {
                    if (getItemViewType(i) == 2) {
                        items.remove(i); // remove the title
                    }
                }
                // If the last row is not type 6, nothing is removed. If every row is type 6, the
                // list ends up empty.
                break; // no more shelf items to remove
            }
        }

        int newItemsPosition = items.size();
        items.addAll(newItems);
        // A full reset is used because rows may have been removed as well as added.
        notifyDataSetChanged();
    }

    /**
     * Only stores the listener. The carousel adapter keeps the value it got when it was built.
     */
    public void setItemClickListener(HomeListingListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Redraws the carousel's current page. This does nothing before the first carousel bind or
     * while the position is negative.
     */
    public void refreshCarousel() {
        if (carouselAdapter != null && carouselAdapter.getCurrentPosition() >= 0) {
            carouselAdapter.notifyItemChanged(carouselAdapter
                    .getCurrentPosition());
        }
    }

    public interface DataListener {
        void onDataReady();
    }

    DataListener dataListener;

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }
}
