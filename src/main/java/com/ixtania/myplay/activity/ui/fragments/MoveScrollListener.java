/*
 * Scroll listener for the radio listing that turns HidingScrollListener events into HomeActivity
 * actions. A reported scroll position selects a tab through HomeActivity.selectTab. A show event
 * clears the activity's pending back action, and a hide event handles its pending state. Each
 * access to the static HomeActivity.instance is null-checked, so these events do nothing when no
 * instance is set.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.HidingScrollListener;

class MoveScrollListener extends HidingScrollListener {
    final RadioListingFragment fragment;

    MoveScrollListener(RadioListingFragment radioListingFragment, Context context, boolean isHide) {
        super(context, isHide);
        fragment = radioListingFragment;
    }

    @Override
    public void onScrollPosition(int position) {
        Log.i("onMoved", "onMoved:" + position);
        // The position from the base listener is passed through unchanged.
        HomeActivity.selectTab(fragment.getActivity(), position);
    }

    @Override
    public void onShow() {
        HomeActivity home = HomeActivity.instance;
        if (home != null) {
            home.clearPendingBackAction();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerRootView, int newState) {
        super.onScrollStateChanged(recyclerRootView, newState);
    }

    @Override
    public void onHide() {
        HomeActivity home = HomeActivity.instance;
        if (home != null) {
            home.handlePendingState();
        }
    }
}
