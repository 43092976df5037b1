/*
 * Reacts to page changes in a genre carousel pager. It updates the carousel adapter's current
 * item, notifies the owning adapter, and reports the swipe to analytics with the bucket title.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.util.Log;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.util.carousal.RecyclerViewPager;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class PageChangeListener implements RecyclerViewPager.OnPageChangedListener {
  final HomeListingData data;
  final HomeListingAdapter6.GenreCarouselViewHolder holder;
  final HomeListingAdapter6 owner;

  PageChangeListener(HomeListingAdapter6 owner, HomeListingAdapter6.GenreCarouselViewHolder holder, HomeListingData data) {
    this.owner = owner;
    this.holder = holder;
    this.data = data;
  }

  @Override
  public void onPageChanged(int oldPosition, int newPosition) {
    Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
    // Landing on the first page sets the pager's milliseconds per inch to 100.
    if(newPosition == 0) {
      this.holder.carouselPager.setMillisecondsPerInch(100f);
    }

    this.owner.carouselAdapter.setCurrentItem(newPosition);
    this.owner.onCarouselBound();
    // Sends the one-based page except on the last page, which sends its zero-based index; for
    // example, with 5 contents, page 2 sends 3 and page 4 sends 4.
    int scrollPos = this.data.getContents().size() - 1 == newPosition ? newPosition : newPosition + 1;
    CommonAnalytics.trackBucketSwiped(ScreenTracker.getCurrentScreen(), this.data.getTitle(), scrollPos);
  }
}
