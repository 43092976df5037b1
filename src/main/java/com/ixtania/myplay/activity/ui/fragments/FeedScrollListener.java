/*
 * Scroll listener for the home feed list that builds on HidingScrollListener. The base class's
 * scroll-position callback selects the matching home tab. Its show and hide callbacks tell the
 * home activity to clear or handle a pending state. On each scroll-state change, it pauses image
 * loading while dragging, resumes it when idle, and requests the next page when the list is idle
 * at its end. Paging relies on the fragment's shared loading flag, pageIndex, pageNumber,
 * dataManager and responseListener.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.HidingScrollListener;
import com.ixtania.myplay.activity.util.ImageLoader;

class FeedScrollListener extends HidingScrollListener {
   final HomeContentFragment fragment ;
   
FeedScrollListener(
			HomeContentFragment homeContentFragment, Context context, boolean isDebug) 
{
 super(context,isDebug); 
		this.fragment = homeContentFragment ;
	}

@Override
public void onScrollPosition(int positon) 
{
	       
		Log.i("onMoved","onMoved:"+positon);
		
	
	   
		// The position from the base class is passed straight through as the tab index for the
		// fragment's activity.
		HomeActivity.selectTab(this.fragment.getActivity(), positon);
	
}

@Override
public void onShow() {
    // instance can be null when no home activity exists. Both show and hide then do nothing.
    if (HomeActivity.instance != null) {
        HomeActivity.instance.clearPendingBackAction();
    }
}

@Override
public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    try {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // loading guards against a second fetch while one is in flight. It is set true below,
            // and nothing in this listener clears it.
            if (!this.fragment.loading) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.fragment.recyclerView.getLayoutManager();
                // For example, with the first visible item at 15, 5 visible children and 20 items
                // in total, 15 + 5 >= 20 holds. If pageIndex is below pageNumber and dataManager
                // exists, the next page is fetched.
                int visibleItemCount = this.fragment.recyclerView.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                AppLogger.log("onScrollStateChanged ::::::::: " + pastVisibleItems + " " + visibleItemCount + " " + totalItemCount + " " + this.fragment.pageIndex + " " + this.fragment.pageNumber);
                // Loads the next page once the end of the list is reached.
                if (totalItemCount > 0 && pastVisibleItems + visibleItemCount >= totalItemCount && this.fragment.pageIndex < this.fragment.pageNumber && this.fragment.dataManager != null) {
                    this.fragment.loading = true;
                    AppUtils.makeToast(this.fragment.getActivity(), this.fragment.getString(R.string.fetching_more), 0).show();
                    // The offset is pageIndex times PAGE_SIZE, and the request asks for PAGE_SIZE
                    // items. With pageIndex 2, the request starts at 2 × PAGE_SIZE.
                    this.fragment.dataManager.fetchHomeList(this.fragment.responseListener, this.fragment.pageIndex * HomeContentFragment.PAGE_SIZE, HomeContentFragment.PAGE_SIZE, null);
                }
            }
            // Image requests resume on every idle state, even when no page is fetched, so requests
            // paused during a drag always restart.
            ImageLoader.getInstance(this.fragment.getActivity()).resumeRequests();
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ImageLoader.getInstance(this.fragment.getActivity()).pauseRequests();
        }
    } catch (Exception e) {
        AppLogger.logException(e);
    }
    // Called outside the try, so the base class sees every state change even when the code above
    // threw and only logged the error.
    super.onScrollStateChanged(recyclerView, newState);
}

@Override
public void onHide() {
    if (HomeActivity.instance != null) {
        HomeActivity.instance.handlePendingState();
    }
}
}
