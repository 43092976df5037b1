/*
 * Forwards a tap on a video row control to the row's card view, so both run the card's own click
 * handler.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {
  final HomeListingVideoAdapter.VideoViewHolder holder;
  final HomeListingVideoAdapter owner;

  ProxyClickListener(HomeListingVideoAdapter owner, HomeListingVideoAdapter.VideoViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    this.holder.cardView.performClick();
  }
}
