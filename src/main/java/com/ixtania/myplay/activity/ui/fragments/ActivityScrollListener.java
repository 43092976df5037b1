package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.HidingScrollListener;

/**
 * Scrolling of a result list moves the activity's tabs with it: the scrolled distance goes to the
 * HomeActivity the list is shown in, and showing or hiding the tabs settles its pending state.
 */
class ActivityScrollListener extends HidingScrollListener {

    final SearchResultFragment fragment;
    final Context context;

    ActivityScrollListener(SearchResultFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onScrollPosition(int position) {
        HomeActivity.selectTab(context, position);
    }

    @Override
    public void onShow() {
        if (HomeActivity.instance != null) {
            HomeActivity.instance.clearPendingBackAction();
        }
    }

    @Override
    public void onHide() {
        if (HomeActivity.instance != null) {
            HomeActivity.instance.handlePendingState();
        }
    }
}
