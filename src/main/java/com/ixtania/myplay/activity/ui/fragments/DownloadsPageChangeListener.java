/*
 * Reacts when the downloads pager settles on a page; only onPageSelected does any work. For a
 * downloads tab, it sets a pending-download key and an analytics label from the page index, sends
 * the tab event, stores the tab's mode as the current tab and resets its playback state. Then, for
 * any page, it refreshes the home activity, moves the main view back to zero translation and
 * resets translation on every downloads tab held in the adapter's fragmentCache. Finally it
 * scrolls the selected tab to the top.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsTracker;

class DownloadsPageChangeListener implements ViewPager.OnPageChangeListener {

    final DownloadsFragment downloadsFragment;

	DownloadsPageChangeListener(final DownloadsFragment downloadsfragment) {
        this.downloadsFragment = downloadsfragment;
	}

	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	
	@Override
	public void onPageSelected(int page) {
		Fragment fragment = this.downloadsFragment.pagerAdapter.getItem(page);
		if (fragment instanceof AbstractDownloadsFragment) {

			String tabLabel = "";
			// Page indexes map as follows: 0 songs, 1 playlists, 2 albums, 3 video, 4 podcast
			// episodes, 5 podcasts. Any other index leaves the label empty, but the event is still
			// sent.
			if (page == 0) {
				tabLabel = AnalyticsLabel.SongsTab.toString();
				this.downloadsFragment.setPendingDownload("download_songs");
			} else if(page == 3){
				tabLabel = AnalyticsLabel.VideoTab.toString();
				this.downloadsFragment.setPendingDownload("download_video");
			}else if(page == 1){
				tabLabel = AnalyticsLabel.PlaylistTab.toString();
				this.downloadsFragment.setPendingDownload("download_playlists");
			}else if(page == 4){
				tabLabel = AnalyticsLabel.PodcastEpisodeTab.toString();
				this.downloadsFragment.setPendingDownload("download_episodes");
			}else if(page == 5){
				tabLabel = AnalyticsLabel.PodcastAlbumATab.toString();
				this.downloadsFragment.setPendingDownload("download_podcasts");
			}else if(page == 2){
				tabLabel = AnalyticsLabel.AlbumTab.toString();
				this.downloadsFragment.setPendingDownload("download_albums");
			}
			AnalyticsTracker.trackEvent(
					AnalyticsCategory.Offline.toString(),
					AnalyticsAction.TabTapped.toString(), tabLabel, 0L);

			AbstractDownloadsFragment downloadsTab = (AbstractDownloadsFragment) fragment;
			// currentTab takes the tab's own mode rather than the page index.
			this.downloadsFragment.currentTab = downloadsTab.getMode();

			downloadsTab.onPlaybackReset();
		}
		HomeActivity.refreshHomeActivity(this.downloadsFragment.getActivity());
		View fragmentView = this.downloadsFragment.getMainView();
		if (fragmentView != null) {
			fragmentView.setTranslationY(0.0F);
		}
		// Only tabs held in fragmentCache have their translation reset; the visible tab gets
		// scrolled to the top after this.
		SparseArray<Fragment> registeredFragments = this.downloadsFragment.pagerAdapter.fragmentCache;
		for (int i = 0; i < registeredFragments.size(); i++) {
			Fragment item = registeredFragments.valueAt(i);
			if (item instanceof AbstractDownloadsFragment) {
				((AbstractDownloadsFragment) item).resetTranslation();
			}
		}
		if( fragment instanceof AbstractDownloadsFragment) {
			((AbstractDownloadsFragment) fragment).scrollToTop();
		}
	
	}
}
