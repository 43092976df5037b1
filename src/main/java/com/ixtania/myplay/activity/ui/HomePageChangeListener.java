/*
 * Reacts to page selection in the home pager, reaching the home activity through the home field of
 * the HomeViewPagerSetup it holds. Selecting page 0 records a page view, refreshes the main tab
 * state and fragments, and pauses the video view. Selecting any other page updates that page's
 * state and may resume the video. Scroll callbacks do nothing.
 */
package com.ixtania.myplay.activity.ui;

import androidx.viewpager.widget.ViewPager;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
   final HomeViewPagerSetup host;

   HomePageChangeListener(HomeViewPagerSetup pagerSetup) {
      host = pagerSetup;
   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int position) {
      try {
         if (position == 0) {
            CommonAnalytics.trackPageView(host.home, "for you");
            host.home.showMainTab();
            host.home.handleForYouPageSelected();
            host.home.updateForYouPageState();
            host.home.refreshFragments();
            if (host.home.videoView != null) {
               host.home.videoView.onPause();
            }
         } else {
            host.home.handleOtherPageSelected();
            host.home.updateOtherPageState();
            // Resume only when a video is playing but is paused, showing an ad or paused for a
            // download, and neither the draggable view is closed nor landscape mode is open.
            if (host.home.videoView != null && host.home.videoView.isVideoPlaying()
                    && (host.home.videoView.isPaused() || host.home.videoView.adHandler.isAdPlaying || host.home.videoView.isPausedForDownload)
                    && !host.home.videoView.isDraggableClosed() && !host.home.videoView.isLandScapeModeOpen()) {
               host.home.videoView.onResume();
            }
         }
      } catch (Exception e) {
         // Exceptions are logged and dropped, so a failing step skips the remaining steps for that
         // selection.
         AppLogger.logException(e);
      }
   }
}
