/*
 * Sets a HomeListingAdapter7 ad container's padding from the ad load result. A loaded ad gets top
 * padding of the margin_16dp dimension, and a failed one has all padding removed so the empty
 * container adds no gap.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.widget.RelativeLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

class PromoHomeLoadListener implements AdManager.AdLoadListener {
  final HomeListingAdapter7.AdViewHolder holder;
  final HomeListingAdapter7 owner;

  PromoHomeLoadListener(HomeListingAdapter7 owner, HomeListingAdapter7.AdViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }

  @Override
  public void onloadcomplete(AdPlacement screen, RelativeLayout adViewFinal) {
    AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadcomplete");
    // Only the success path needs the activity, to read the dimension; the failure path works
    // without it.
    if(this.owner.activity != null && this.holder.adContainer != null) {
      this.holder.adContainer.setPadding(0, ((int)this.owner.activity.getResources().getDimension(R.dimen.margin_16dp)), 0, 0);
    }
  }

  @Override
  public void onloadfail(AdPlacement screen, RelativeLayout adViewFinal) {
    AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadfail");
    if(this.holder.adContainer != null) {
      this.holder.adContainer.setPadding(0, 0, 0, 0);
    }
  }
}
