/*
 * Builds one brand's screen and fills it from two requests. newInstance packs the brand's id and
 * name into the arguments; onCreate reads them and builds the bucket adapter, with this fragment
 * receiving its clicks and scrolls; onCreateView adds the list and a centered spinner;
 * onViewCreated then calls load, which sends the promo and listing requests with this fragment as
 * their listener. Each answer keeps its own part in promoRow or listing, and showBuckets rebuilds
 * the adapter from both. Clicks are resolved against the adapter's buckets and passed to the
 * manager's click listener.
 */
package com.ixtania.sdk.selreto.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brand.list.BrandBucketList;
import app.brand.list.adapter.BucketListener;
import app.brand.list.adapter.ItemClickHandler;
import app.brand.list.adapter.item.CellItem;
import app.brand.list.adapter.item.CellList;
import app.selreto.manager.SelreToManager;
import app.selreto.network.ApiException;
import app.selreto.network.RequestManager;
import app.selreto.network.ResponseListener;
import app.selreto.network.ResponseParser;
import app.selreto.parser.BrandItemsParser;
import app.selreto.parser.BrandPromoParser;
import app.selreto.request.BrandListingRequest;
import app.selreto.request.BrandPromoRequest;
import data.model.Brand;
import data.model.BrandBanner;
import data.model.BrandBucket;
import data.model.BucketType;

import com.ixtania.sdk.selreto.ISelreToItem;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;

import java.util.ArrayList;

/**
 * The screen of one brand: its promo row on top of its listing buckets, both fetched from the
 * brand server with the settings of the application's SelreToManager. Taps go to the app's
 * OnSelreToItemClickListener.
 */
public class BrandListingFragment extends BrandFragment implements ResponseListener, ItemClickHandler, BucketListener {

    public static final String ARG_BRAND_ID = "brand_id";

    public static final String ARG_BRAND_NAME = "brand_name";

    public String brandId;

    public String brandName;

    public BrandBucketList adapter;

    public BrandBanner promoRow;

    public CellList<BrandBanner> listing;

    public ProgressBar progressBar;

    public static BrandListingFragment newInstance(Brand brand) {
        // Build the fragment through here, since onCreate reads the id and name only from these
        // arguments.
        BrandListingFragment fragment = new BrandListingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BRAND_ID, brand.id);
        args.putString(ARG_BRAND_NAME, brand.name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by newInstance; a fragment made with the bare constructor has
        // none to read here.
        brandId = getArguments().getString(ARG_BRAND_ID);
        brandName = getArguments().getString(ARG_BRAND_NAME);
        adapter = new BrandBucketList();
        // The adapter reports cell taps, see-more taps and row scrolls back to this fragment.
        adapter.clickHandler = this;
        adapter.bucketListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(android.graphics.Color.WHITE);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(inflater.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        root.addView(progressBar, params);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load();
    }

    /**
     * Sends the promo and the listing requests; without the application's manager there are no
     * settings to send them with.
     */
    public void load() {
        SelreToManager manager = SelreToManager.instance;
        if (manager == null) {
            // progressBar already exists because load runs from onViewCreated, after onCreateView.
            progressBar.setVisibility(View.GONE);
            return;
        }
        try {
            // If the promo request throws, the listing request after it is never sent.
            RequestManager.instance.execute(new BrandPromoRequest(brandId, brandName, manager.apiKey,
                    manager.storeId, manager.country, manager.product, this));
            RequestManager.instance.execute(new BrandListingRequest(brandId, brandName, manager.apiKey,
                    manager.storeId, manager.country, manager.product, this));
        } catch (ApiException e) {
            e.printStackTrace();
            // Hiding the spinner is the only visible result of a failed send; the list stays
            // empty.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(int requestId, ResponseParser parser) {
        // Either answer may arrive first, and each one rebuilds the list with whatever both have
        // given so far. Only the answer read with BrandItemsParser hides the spinner.
        if (requestId == 1101) {
            listing = ((BrandItemsParser) parser).buckets;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else if (requestId == 1102) {
            promoRow = toPromoRow(((BrandPromoParser) parser).buckets);
        }
        showBuckets();
    }

    @Override
    public void onError(int requestId, ApiException exception) {
        // A failed promo request leaves the spinner alone, and the listing still shows without a
        // promo row.
        if (requestId == 1101 && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The promo buckets make one row, laid out in the style of the first one; null when there are
     * none.
     */
    public BrandBanner toPromoRow(CellList<BrandBucket> promos) {
        if (promos == null || promos.isEmpty()) {
            return null;
        }
        // This style is used when the first promo's bucketStyle matches no key. For example,
        // "BUCKET_TYPE_GRID" matches bucket_type_grid ignoring case, which gives viewType 4.
        BucketType type = BucketType.BUCKET_TYPE_PLAYLIST_16X9_ARTWORK;
        for (BucketType t : BucketType.values()) {
            if (t.key.equalsIgnoreCase(promos.get(0).bucketStyle)) {
                type = t;
                break;
            }
        }
        CellList<CellItem> cells = new CellList<>();
        // BrandBucket extends ContentItem, which is a CellItem, so the promos fit as cells.
        cells.addAll(promos);
        // The row carries the brand id, an empty title and banner, and no view-all.
        return new BrandBanner("", brandId, cells, type.viewType, false, "", type);
    }

    public void showBuckets() {
        // The list is built new on every call, so the promo row always comes first and then the
        // listing, whichever answer arrived last.
        CellList<BrandBanner> buckets = new CellList<>();
        if (promoRow != null) {
            buckets.add(promoRow);
        }
        if (listing != null) {
            buckets.addAll(listing);
        }
        adapter.setBuckets(buckets);
    }

    /**
     * A cell of a listing bucket goes to the app with the whole bucket; an item under a cell goes
     * alone.
     */
    @Override
    public void onItemClick(View view, CellItem item, int position) {
        OnSelreToItemClickListener listener = clickListener();
        // Without the manager's listener, or for a cell that is not an ISelreToItem, the tap does
        // nothing.
        if (listener == null || !(item instanceof ISelreToItem)) {
            return;
        }
        // A tapped cell is looked up in each shown bucket. For example, the third cell of a bucket
        // sends the whole bucket with index 2.
        for (BrandBanner bucket : adapter.buckets) {
            int index = bucket.cells.indexOf(item);
            if (index >= 0) {
                listener.onSelreToItemClickInList(toItems(bucket), index);
                return;
            }
        }
        // Nothing in any bucket's cells matched, so the item goes alone with the position the
        // adapter gave.
        listener.onSelreToItemClick((ISelreToItem) item, position);
    }

    @Override
    public void onSeeMoreClick(View view, BrandBanner bucket) {
        OnSelreToItemClickListener listener = clickListener();
        if (listener != null && bucket != null && !bucket.cells.isEmpty()) {
            // See more opens the bucket's items at the first one; an empty bucket is ignored.
            listener.onSelreToItemClickInList(toItems(bucket), 0);
        }
    }

    @Override
    public void onBucketScrolled(BrandBanner bucket, int lastVisiblePosition) {
        OnSelreToItemClickListener listener = clickListener();
        if (listener != null && bucket != null) {
            // For the promo row this sends an empty title, since toPromoRow gives it none.
            listener.onSelreToBucketSwipe(bucket.title, lastVisiblePosition);
        }
    }

    private static ArrayList<ISelreToItem> toItems(BrandBanner bucket) {
        ArrayList<ISelreToItem> items = new ArrayList<>();
        for (CellItem cell : bucket.cells) {
            // Each cell is cast to ISelreToItem; BrandBucket and ContentItem cells qualify through
            // ContentItem.
            items.add((ISelreToItem) cell);
        }
        return items;
    }

    private static OnSelreToItemClickListener clickListener() {
        // This gives null when there is no manager, and every caller then does nothing.
        return SelreToManager.instance == null ? null : SelreToManager.instance.getClickListener();
    }
}
