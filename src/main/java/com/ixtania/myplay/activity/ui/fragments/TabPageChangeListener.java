/*
 * Reacts to tab changes in OptionsFragment's pager. It records the new page in currentPage and
 * maps the position to a content type. It then scrolls the selected cached result fragment to the
 * top, loads its banner ad and marks it visible. It refreshes HomeActivity, resets the main
 * layout's vertical offset and resets the header translation of every stored result fragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixtania.myplay.activity.ui.HomeActivity;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final OptionsFragment tabsFragment;


    TabPageChangeListener(OptionsFragment fragment) {
        this.tabsFragment = fragment;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // "Song" is the fallback; a position outside 0 to 3 leaves currentPage unchanged and uses
        // "Song", e.g. position 4.
        String fullSearchContentType = "Song";
        if (position == 1) {
            tabsFragment.currentPage = 1;
            fullSearchContentType = "Song";
        } else if (position == 2) {
            tabsFragment.currentPage = 2;
            fullSearchContentType = "Album";
        } else if (position == 0) {
            tabsFragment.currentPage = 0;
            fullSearchContentType = "Playlist";
        } else if (position == 3) {
            tabsFragment.currentPage = 3;
            fullSearchContentType = "Videos";
        }
        // If no cached fragment exists for the position, or it is another type, the exception is
        // printed and the remaining steps still run.
        try {

            OptionsFragment.SearchResultFragment searchResultsFragment = (OptionsFragment.SearchResultFragment) tabsFragment.pagerAdapter.getCachedFragment(position);
            searchResultsFragment.scrollToTop();
            searchResultsFragment.loadBannerAd(fullSearchContentType);
            searchResultsFragment.setUserVisibleHint(true);
        } catch (Exception e) {
          e.printStackTrace();
        }

        HomeActivity.refreshHomeActivity(tabsFragment.getActivity());


        View view = tabsFragment.getMainLayout();
        if (view != null) {
            // Returns the main layout to its untranslated position, since it may have been
            // scrolled partly away.
            view.setTranslationY(0f);
        }

        SparseArray<Fragment> fragments = tabsFragment.pagerAdapter.pageFragments;
        int i = 0;
        // Visits every stored fragment, whatever key (page position) it is stored under.
        for (; i < fragments.size(); ++i) {

            Fragment fragment = fragments.valueAt(i);

            if (fragment instanceof OptionsFragment.SearchResultFragment) {
                ((OptionsFragment.SearchResultFragment) fragment).resetHeaderTranslation();


            }
        }
    }
}
