/*
 * On success, asks the row's background image to lay out again so the new bitmap is measured;
 * errors are ignored. The holder must be a DownloadViewHolder.
 */
package com.ixtania.myplay.activity.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.ImageLoader;

class ImageLoadCallback2 implements ImageLoader.ImageLoadCallback {
  final RecyclerView.ViewHolder holder;
  final HomeListingAdapter7 owner;

  ImageLoadCallback2(HomeListingAdapter7 owner, RecyclerView.ViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }

  @Override
  public void onError() {
  }

  @Override
  public void onSuccess() {
    ((HomeListingAdapter7.DownloadViewHolder)this.holder).bgImage.requestLayout();
  }
}
