/*
 * Handles taps on a spotlight card at a real, unlooped index. Items typed "view_only" ignore taps.
 * Others are tagged with the spotlight source and section and logged to the event helper and
 * analytics. When a click listener is set, the artwork tap is tracked and the item is opened.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class ListingClickListener implements View.OnClickListener {
  final CarousalAdapter owner;
  final int position;

  ListingClickListener(CarousalAdapter owner, int position) {
    super();
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    HomeListingContent item = this.owner.items.get(this.position);
    if(!item.getType().equals("view_only")) {
      item.setSource(SourceSection.spotlight.toString());
      item.setSection("spotlight");
      AppboyEventHelper.logStringEvent(this.owner.context, AppboyEventHelper.spotlightClicked, "");
      CommonAnalytics.trackSpotlightClicked();
      if(this.owner.clickListener != null) {
        String sourceDesc = SourceSection.spotlight.toString();
        // Reports a one-based position, so the first card sends 1.
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), sourceDesc, MediaType.getMediaItemName(AppUtils.toMediaItem(item).getMediaType()), this.position + 1);
        this.owner.clickListener.openListingItem(item);
      }
    }
  }
}
