package com.ixtania.sdk.selreto.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brand.list.adapter.BrandListAdapter;
import app.brand.web.BrandWebFragment;
import app.selreto.manager.SelreToManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import data.model.Brand;

import com.ixtania.sdk.selreto.ui.fragments.BrandFragment;
import com.ixtania.sdk.selreto.ui.fragments.BrandListingFragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The brand hub row of the app's home: a title over the strip of brand logos loaded by the
 * application's SelreToManager. A tapped brand opens its screen through the app's listener: a
 * web page when the brand has a URL, else its listing.
 */
public class SelreToView extends LinearLayout implements SelreToManager.BrandsLoaderListener,
        BrandListAdapter.ItemClickListener {

    public final TextView titleView;

    public final RecyclerView brandList;

    public final BrandListAdapter adapter;

    public OnSelreToViewEventListener listener;

    public SelreToView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        titleView.setPadding(padding * 2, padding, padding * 2, 0);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        brandList = new RecyclerView(context);
        brandList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new BrandListAdapter(this);
        brandList.setAdapter(adapter);
        addView(brandList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        load();
    }

    /**
     * Shows the brands the application's manager holds, or has the manager load them; this view
     * hears the answer.
     */
    public void load() {
        SelreToManager manager = IxtaniaApplication.getInstance().getSelreToManager();
        if (manager != null) {
            manager.listener = new WeakReference<SelreToManager.BrandsLoaderListener>(this);
            if (manager.hasBrands()) {
                showBrands(manager.brandTitle, manager.brands);
            } else {
                manager.load();
            }
        }
    }

    /** Whether brands are shown. */
    public boolean isLoaded() {
        return adapter.items != null && !adapter.items.isEmpty();
    }

    public void setListener(OnSelreToViewEventListener listener) {
        this.listener = listener;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * brands is null when loading failed.
     */
    @Override
    public void onBrandsLoaderData(String title, List<Brand> brands) {
        if (brands == null) {
            if (listener != null) {
                listener.onSelreToError();
            }
        } else if (brands.isEmpty()) {
            if (listener != null) {
                listener.onBrandHudEmpty();
            }
        } else {
            showBrands(title, brands);
            if (listener != null) {
                listener.onSelreToLoaded();
            }
        }
    }

    @Override
    public void onShowBrand(Brand brand) {
        openBrand(brand);
    }

    @Override
    public void onBrandListItemClick(Brand brand) {
        openBrand(brand);
    }

    private void showBrands(String title, List<Brand> brands) {
        titleView.setText(title);
        adapter.items = brands;
        adapter.notifyDataSetChanged();
    }

    public void openBrand(Brand brand) {
        if (listener == null) {
            return;
        }
        BrandFragment fragment;
        if (!TextUtils.isEmpty(brand.url)) {
            fragment = new BrandWebFragment();
            Bundle args = new Bundle();
            args.putString("WEB_URL", brand.url);
            fragment.setArguments(args);
        } else {
            fragment = BrandListingFragment.newInstance(brand);
        }
        fragment.eventListener = listener;
        listener.openSelreToScreen(fragment, brand.id, false, brand.name, fragment.isFullScreenRequired(), brand.adId);
    }

    /**
     * The app's side of the brand hub row and of the screens opened from it.
     */
    public interface OnSelreToViewEventListener {
        void onSelreToError();

        void onSelreToLoaded();

        void onBrandHudEmpty();

        void openSelreToScreen(BrandFragment fragment, String brandId, boolean fromSideMenu, String source,
                               boolean fullScreen, String adId);

        void closeSelreToScreen(BrandFragment fragment);

        /**
         * A link the brand hub cannot show itself, for the system to open.
         */
        void openSelreToLink(String url);
    }
}
