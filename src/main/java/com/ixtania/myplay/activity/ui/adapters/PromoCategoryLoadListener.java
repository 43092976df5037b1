/*
 * Adjusts padding around a promo ad slot in HomeListingAdapter6 when its ad loads or fails. A
 * loaded ad gets top padding of the margin_16dp dimension, plus the same bottom padding unless its
 * placement is Home_Category_Playlist. A failed ad gets zero padding on all sides, so the empty
 * slot adds no space.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.widget.RelativeLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

class PromoCategoryLoadListener implements AdManager.AdLoadListener {
  final HomeListingAdapter6.AdPromoViewHolder holder;
  final AdPlacement placement;
  final HomeListingAdapter6 owner;

  PromoCategoryLoadListener(HomeListingAdapter6 owner, HomeListingAdapter6.AdPromoViewHolder holder, AdPlacement placement) {
    this.owner = owner;
    this.holder = holder;
    this.placement = placement;
  }

  @Override
  public void onloadcomplete(AdPlacement screen, RelativeLayout adViewFinal) {
    AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadcomplete");
    // The activity is needed to read the dimension; without it, or without a promo layout, the
    // padding is left unchanged.
    if(this.owner.activity != null && this.holder.promoLayout != null) {
      if(this.placement == AdPlacement.Home_Category_Playlist) {
        // getDimension returns pixels as a float, and the int cast drops any fraction.
        this.holder.promoLayout.setPadding(0, ((int)this.owner.activity.getResources().getDimension(R.dimen.margin_16dp)), 0, 0);
      }
      else {
        this.holder.promoLayout.setPadding(0, ((int)this.owner.activity.getResources().getDimension(R.dimen.margin_16dp)), 0, ((int)this.owner.activity.getResources().getDimension(R.dimen.margin_16dp)));
      }
    }
  }

  @Override
  public void onloadfail(AdPlacement screen, RelativeLayout adViewFinal) {
    // The failure path needs no activity, because zero padding needs no resources.
    AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadfail");
    if(this.holder.promoLayout != null) {
      this.holder.promoLayout.setPadding(0, 0, 0, 0);
    }
  }
}
