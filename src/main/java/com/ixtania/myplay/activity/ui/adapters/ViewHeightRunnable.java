/*
 * Copies a download row's measured layout height into the owning adapter's shared itemHeight and
 * onto the row's background image, then asks the image to lay out again. A height of 0 is skipped.
 * Exceptions are logged, including the ClassCastException raised by a holder of another type.
 */
package com.ixtania.myplay.activity.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.AppLogger;

class ViewHeightRunnable implements Runnable {
  final RecyclerView.ViewHolder holder;
  final HomeListingAdapter7 owner;

  ViewHeightRunnable(HomeListingAdapter7 owner, RecyclerView.ViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }

  @Override
  public void run() {
    try {
      int itemHeight = ((HomeListingAdapter7.DownloadViewHolder)this.holder).mainLayout.getHeight();
      if(itemHeight > 0) {
        this.owner.itemHeight = itemHeight;
        ((HomeListingAdapter7.DownloadViewHolder)this.holder).bgImage.getLayoutParams().height = this.owner.itemHeight;
        ((HomeListingAdapter7.DownloadViewHolder)this.holder).bgImage.requestLayout();
      }
    }
    catch(Exception e) {
      AppLogger.logException(e);
    }
  }
}
