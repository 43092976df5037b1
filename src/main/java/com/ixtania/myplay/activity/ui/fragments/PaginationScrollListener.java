/*
 * Scroll listener for a paged list held by a ToolbarHolder. When scrolling stops at the end of the
 * loaded items, it marks the holder as loading and asks its page loader for the next page. It also
 * passes each scroll position to the home activity's tab selection and sends show and hide events
 * to the live home activity.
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

class PaginationScrollListener extends HidingScrollListener {
    final ToolbarHolder owner;
    final RecyclerView recyclerView;

    PaginationScrollListener(ToolbarHolder toolbarHolder, Context context, boolean translucentStatusAvailable, RecyclerView recyclerView) {
        super(context, translucentStatusAvailable);
        this.owner = toolbarHolder;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollPosition(int position) {
        Log.i("onMoved", "onMoved:" + position);
        HomeActivity.selectTab(this.owner.getActivity(), position);
    }

    @Override
    public void onShow() {
        HomeActivity instance = HomeActivity.instance;
        if (instance != null) {
            instance.clearPendingBackAction();
        }
    }

    @Override
    public void onHide() {
        HomeActivity instance = HomeActivity.instance;
        if (instance != null) {
            instance.handlePendingState();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            // isLoadingMore blocks further requests until the holder clears it; only the idle
            // state is checked, so loading is considered once per stop.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !this.owner.isLoadingMore) {
                // The cast expects a LinearLayoutManager; any other manager throws and the catch
                // logs it.
                LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
                int visibleItemCount = this.recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                AppLogger.log("onScrollStateChanged ::::::::: " + firstVisibleItemPosition + " " + visibleItemCount + " " + totalItemCount + " " + this.owner.currentPage + " " + this.owner.totalPages);
                // The end counts as reached when first visible position plus visible children
                // covers the total, e.g. 15 + 6 ≥ 20; an empty list, the last page or a missing
                // loader never loads.
                if (totalItemCount > 0 && firstVisibleItemPosition + visibleItemCount >= totalItemCount && this.owner.currentPage < this.owner.totalPages && this.owner.pageLoader != null) {
                    this.owner.isLoadingMore = true;
                    AppUtils.makeToast(this.owner.getActivity(), this.owner.getString(R.string.fetching_more), 0).show();
                    this.owner.pageLoader.loadPage(this.owner.category, this.owner.currentPage + 1);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // The base listener's handling runs afterwards even when the load check throws.
        super.onScrollStateChanged(recyclerView, newState);
    }
}
