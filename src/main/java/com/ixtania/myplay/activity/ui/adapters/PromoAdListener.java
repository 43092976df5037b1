/*
 * Sets a promo ad holder's padding from the ad load outcome: a 16dp top padding on success and
 * none on failure. Space above the promo is kept only when an ad has loaded.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.widget.RelativeLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

class PromoAdListener implements AdManager.AdLoadListener {
    private final ItemHolderHost adapter;
    private final ItemHolderHost.PromoHolder holder;

    PromoAdListener(ItemHolderHost adapter, ItemHolderHost.PromoHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onloadcomplete(AdPlacement placement, RelativeLayout adView) {
        AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadcomplete");
        // Success needs the adapter's activity to read the dimension; without it the padding stays
        // as it was.
        if (this.adapter.activity != null) {
            RelativeLayout promoLayout = this.holder.layout;
            if (promoLayout != null)  {
                promoLayout.setPadding(
                        0,
                        (int) this.adapter.activity.getResources().getDimension(R.dimen.margin_16dp),
                        0,
                        0);
            }
        }
    }

    @Override
    public void onloadfail(AdPlacement placement, RelativeLayout adView) {
        // Failure needs no resources, so it skips the activity check and clears the padding
        // whenever the layout exists.
        AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadfail");
        RelativeLayout promoLayout = this.holder.layout;
        if (promoLayout != null)  {
            promoLayout.setPadding(0, 0, 0, 0);
        }
    }
}
