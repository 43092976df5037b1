/*
 * Pauses image requests while the list is dragged or flinging; once it comes to rest, it resumes
 * them and asks the fragment's loader for more items, printing any failure from loadMore instead
 * of throwing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.ImageLoader;

class ScrollStateListener2 extends RecyclerView.OnScrollListener {

    final ListingFragment fragment;

	ScrollStateListener2(final ListingFragment listingfragment) {
        this.fragment = listingfragment;
	}
	
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if(newState == RecyclerView.SCROLL_STATE_IDLE){
			 ImageLoader.getInstance(fragment.getActivity()).resumeRequests();
			try {
				fragment.loader.loadMore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			ImageLoader.getInstance(fragment.getActivity()).pauseRequests();
		}
	}
	
}
