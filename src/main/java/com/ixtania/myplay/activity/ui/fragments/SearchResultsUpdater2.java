/*
 * UI runnable that hides the search loading indicator, moves the pager to the owner's current page
 * and clears the selected keyword code. Any exception, such as a missing root view, is only
 * printed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;

class SearchResultsUpdater2 implements Runnable
{
	final TabSyncRunnable outer;
	
	SearchResultsUpdater2(TabSyncRunnable outer){
		this.outer=outer;
	}
	
	@Override
	public void run() {
		try {
			outer.owner.rootView.findViewById(R.id.main_search_results_loading_indicator).setVisibility(View.GONE); 
			if (outer.owner.viewPager !=null) {
				outer.owner.viewPager.setCurrentItem(outer.owner.currentPage);
			}
			outer.owner.selectedKeywordCode = "";
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
