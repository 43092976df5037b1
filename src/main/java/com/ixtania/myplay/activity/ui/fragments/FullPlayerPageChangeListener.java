/*
 * Drives the full player's pager effects. While swiping, onPageScrolled fades the blurred art and
 * overlay, translates the passed group, the art container and the controls layout, and starts or
 * ends queue screen tracking. When the pager settles, onPageScrollStateChanged acts on the
 * now-current page type, logging analytics and pausing or resuming the active page. Both read and
 * write fields of the owning fragment, such as trackId, which is set to "player_queue" when the
 * queue-type page settles and cleared when the default page settles.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ScreenTracker;

import java.util.HashMap;

class FullPlayerPageChangeListener implements ViewPager.OnPageChangeListener {
    final FullMusicPlayerFragment fragment;
    final RelativeLayout layout;
    final ViewGroup group;

    FullPlayerPageChangeListener(FullMusicPlayerFragment fullMusicPlayerFragment, RelativeLayout relativeLayout, ViewGroup viewGroup) {
        this.fragment = fullMusicPlayerFragment;
        this.layout = relativeLayout;
        this.group = viewGroup;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("Demo", "onPageScrollStateChanged :: state " + state);
        // Only the idle state, after the pager has settled, triggers page-specific work; other
        // states are only logged.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int lastPlayerPageVisible = 0;
            try {
                // Everything runs inside the try, so an exception in any branch is printed rather
                // than thrown.
                lastPlayerPageVisible = this.fragment.viewPager.getCurrentItem();
                // Every branch passes false to setPlaying. The lyrics-type page fragment is cast
                // to TabFragment (the queue) and the similar page to DiscoveryOptionsFragment; a failed
                // cast is caught and printed.
                if (this.fragment.pagerAdapter.getPageType(lastPlayerPageVisible) == FullMusicPlayerFragment.PAGE_TYPE_LYRICS) {
                    this.fragment.setPlaying(false);
                    ((TabFragment) this.fragment.pagerAdapter.getItem(lastPlayerPageVisible)).onPageVisible();
                    AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.SwipeToPlayerQueue.toString(), "", 0L);
                } else if (this.fragment.pagerAdapter.getPageType(lastPlayerPageVisible) == FullMusicPlayerFragment.MODE_PLAYLIST) {
                    this.fragment.disableLyricsAutoRotate();
                    this.fragment.setPlaying(false);
                    AnalyticsUtil.logEventWithParams("dynamic_lyrics", (HashMap) null);
                    this.fragment.pauseActivePage();
                    AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.SwipeToDynamicLyrics.toString(), "", 0L);
                } else if (this.fragment.pagerAdapter.getPageType(lastPlayerPageVisible) == FullMusicPlayerFragment.PAGE_TYPE_SIMILAR) {
                    this.fragment.setPlaying(false);
                    ((DiscoveryOptionsFragment) this.fragment.pagerAdapter.getItem(lastPlayerPageVisible)).refreshOptions();
                    AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.SwipeToMoodOptions.toString(), "", 0L);
                } else {
                    // Any other page type resumes the active page.
                    this.fragment.setPlaying(false);
                    this.fragment.resumeActivePage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrolled(int currentPosition, float positionOffset, int positionOffsetPixels) {
        if (this.fragment.pagerAdapter == null) {
            return;
        }
        // A pager without multiple pages gets no scroll effects.
        if (this.fragment.pagerAdapter.hasMultiplePages()) {
            // Base translation is scroll progress in pages times playerHeightOffset, e.g. position
            // 1, offset 0.5 and offset height 200 give 300.
            int value = (int) ((currentPosition + positionOffset) * this.fragment.playerHeightOffset);
            // transValue falls from 1 at rest toward 0 as the next page covers, e.g. offset 0.25
            // gives 0.75.
            float transValue = 1.0f - Math.abs(positionOffset);
            if (positionOffset > 0.0f) {
                float f;
                if (this.fragment.pagerAdapter.isPageOfType(currentPosition, FullMusicPlayerFragment.MODE_PLAYLIST)) {
                    // Leaving this page type, art and overlay alpha is transValue × 1.5, e.g. 0.75
                    // gives 1.125, while the page scroll alpha rises with progress.
                    f = (float) (transValue * 1.5);
                    this.fragment.blurredArtView.setAlpha(f);
                    this.fragment.overlayView.setAlpha(f);
                    AppLogger.log("onPageScrolled", "ViewPager onPageScrolled: 1");
                    this.fragment.applyPageScrollAlpha(1.0f - transValue);
                } else if (this.fragment.pagerAdapter.isPageOfType(currentPosition, FullMusicPlayerFragment.DEFAULT_STATE)) {
                    // When the similar page follows the default page, the passed layout and group
                    // fade out with the swipe.
                    if (this.fragment.pagerAdapter.isPageOfType(currentPosition + 1, FullMusicPlayerFragment.PAGE_TYPE_SIMILAR)) {
                        this.layout.setAlpha(transValue);
                        this.group.setAlpha(transValue);
                    }
                    // From the default page the art and overlay fade in instead, e.g. transValue
                    // 0.75 gives 0.25 × 1.5 = 0.375.
                    f = (float) ((1.0f - transValue) * 1.5);
                    this.fragment.blurredArtView.setAlpha(f);
                    this.fragment.overlayView.setAlpha(f);
                    AppLogger.log("onPageScrolled", "ViewPager onPageScrolled: 2");
                    this.fragment.applyPageScrollAlpha(transValue);
                }
                Log.i("Demo", "onPageScrolled:: position " + currentPosition + " :: positionOffset:" + positionOffset + " :: transValue:" + transValue);
            }
            if (this.fragment.pagerAdapter.isPageOfType(currentPosition, FullMusicPlayerFragment.DEFAULT_STATE)) {
                if (positionOffset == 0.0f) {
                    // Settled on the default page with recently played not shown, the value is
                    // negated, art and overlay are hidden and page scroll alpha is set to full.
                    if (!this.fragment.isRecentlyPlayedShown) {
                        value = -value;
                        this.fragment.blurredArtView.setAlpha(0.0f);
                        this.fragment.overlayView.setAlpha(0.0f);
                        AppLogger.log("onPageScrolled", "ViewPager onPageScrolled: 3 :: CurrentPOs:" + this.fragment.viewPager.getCurrentItem());
                        this.fragment.applyPageScrollAlpha(1.0f);
                    }
                    // Ending tracking and clearing trackId lets the next settle on the queue page
                    // start it again.
                    if (!TextUtils.isEmpty(this.fragment.trackId)) {
                        ScreenTracker.endScreen(this.fragment.trackId);
                        this.fragment.trackId = null;
                    }
                } else if (positionOffset > 0.0f) {
                    // This reduces value to about (offset - 1) × playerHeightOffset, e.g. offset
                    // 0.5 with height 200 gives -100.
                    value = value - this.fragment.playerHeightOffset * currentPosition - this.fragment.playerHeightOffset;
                }
            } else if (!this.fragment.pagerAdapter.isPageOfType(currentPosition, FullMusicPlayerFragment.PAGE_TYPE_LYRICS) && !this.fragment.pagerAdapter.isPageOfType(currentPosition, FullMusicPlayerFragment.PAGE_TYPE_SIMILAR)) {
                value = -value;
            } else if (positionOffset == 0.0f) {
                value = 0;
                if (this.fragment.pagerAdapter.isPageOfType(currentPosition, FullMusicPlayerFragment.PAGE_TYPE_LYRICS) && TextUtils.isEmpty(this.fragment.trackId)) {
                    this.fragment.trackId = "player_queue";
                    ScreenTracker.startScreen(this.fragment.trackId);
                }
            }
            AppLogger.log("FullPlayer Source :::::::: " + this.fragment.trackId);
            Log.i("Demo", "onPageScrolled:: position " + currentPosition + " :: positionOffset:" + positionOffset + " :: value:" + value);
            // The art container moves half as far as the group, e.g. -100 gives -50; integer
            // division truncates toward zero.
            int artOffset = value != 0 ? value / 2 : value;
            // Values computed at offset 0, including the reset to 0, are not applied to the views
            // here.
            if (positionOffset > 0.0f) {
                this.group.setTranslationY((float) value);
                this.fragment.artContainer.setTranslationY((float) artOffset);
                if (this.fragment.pagerAdapter.getPageType(currentPosition) == FullMusicPlayerFragment.DEFAULT_STATE && this.fragment.pagerAdapter.getPageType(currentPosition + 1) == FullMusicPlayerFragment.PAGE_TYPE_SIMILAR) {
                    // Bar height is read from resources once and cached in the fragment; zero
                    // means not yet read.
                    if (this.fragment.playerBarHeight == 0) {
                        this.fragment.playerBarHeight = (int) this.fragment.activity.getResources().getDimension(R.dimen.main_player_bar_height);
                    }
                    // Slide the controls down by the player bar height in proportion to the scroll progress
                    float percent = (1.0f - transValue) * 100.0f;
                    // E.g. transValue 0.75 gives 25 percent, so a 60 px bar moves the controls 15
                    // px.
                    this.fragment.controlsLayout.setTranslationY(this.fragment.playerBarHeight * percent / 100.0f);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("Demo", "onPageSelected :: position " + position);
    }
}
