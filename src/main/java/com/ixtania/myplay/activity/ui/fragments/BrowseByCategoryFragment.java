package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter5;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;

import java.util.Locale;

/**
 * Browse screen of one content type (e.g. the video tab): the home listing of that type (request
 * 200403 with the type as its "type" parameter), with the host's promo unit on top.
 * Argument read: "fragment_argument_media_content_type" (MediaContentType). The host also passes a
 * category type and an analytics sub-section, which the single listing request has no use for.
 */
public class BrowseByCategoryFragment extends HomeBrowseFragment {

    /** Listing sections asked for at once. */
    static final int PAGE_SIZE = 10;

    MediaContentType contentType;
    PromoUnit promoUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            contentType = (MediaContentType) args.getSerializable("fragment_argument_media_content_type");
        }
    }

    public void setListener(HomeListingListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        }
    }

    /** Kept even without an adapter; handed to every adapter made later. */
    public void setPromoUnit(PromoUnit promoUnit) {
        this.promoUnit = promoUnit;
        if (adapter != null) {
            adapter.setPromoUnit(promoUnit);
        }
    }

    @Override
    protected void requestListing() {
        String type = contentType == null ? null : contentType.name().toLowerCase(Locale.ENGLISH);
        dataManager.fetchHomeList(this, 0, PAGE_SIZE, type);
    }

    @Override
    protected void onAdapterCreated(HomeListingAdapter5 adapter) {
        if (promoUnit != null) {
            adapter.setPromoUnit(promoUnit);
        }
    }
}
