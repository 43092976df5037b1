/*
 * When the search menu item collapses, this reruns or closes the search with the shared current
 * query. It then refreshes the home action bar and, if the item still reports an expanded action
 * view, rebuilds the options menu.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.MenuItem;

import com.ixtania.myplay.activity.ui.ActivityMainSearchResult;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppLogger;

class SearchMenuCollapseListener implements androidx.core.view.MenuItemCompat.OnActionExpandListener 
{
	final OptionsFragment outer;
	
	SearchMenuCollapseListener(OptionsFragment outer){
		this.outer=outer;
	}
	
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
        // The first match wins: the fragment's own parent search, then a search-result activity,
        // then a SearchFragment parent. If none match, no search call is made.
        if (outer.parentSearch != null) {
        	outer.parentSearch.startSearch(OptionsFragment.currentQuery);
        } else {
			if (outer.getActivity() instanceof ActivityMainSearchResult){
				((ActivityMainSearchResult) outer.getActivity()).closeSearch(OptionsFragment.currentQuery);
			} else if (outer.getParentFragment() instanceof SearchFragment){
				((SearchFragment) outer.getParentFragment()).startSearch(OptionsFragment.currentQuery);
			}
        }
        // The cast fails outside HomeActivity. The exception is only logged, so the collapse still
        // finishes.
        try {
			((HomeActivity) outer.getActivity()).refreshActionBar(false,false);
        } catch (Exception ex){
        	AppLogger.logException(ex);
        }
        if(item.isActionViewExpanded()){
    		outer.onCreateOptionsMenu(outer.optionsMenu, null);
    	}
        // Returning true lets the collapse go ahead. Expansion is allowed the same way below.
        return true;
	}
	
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}
}
