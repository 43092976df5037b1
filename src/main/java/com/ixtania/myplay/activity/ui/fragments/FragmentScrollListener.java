/*
 * Scroll listener for a grid section that moves the fragment's header with the scroll and passes
 * each scroll position to the home activity's tab selection. Show and hide events from the base
 * hiding listener go to the live home activity, if any, to clear or handle its pending state.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixtania.myplay.activity.ui.HeaderViewProvider;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.HidingScrollListener;

class FragmentScrollListener extends HidingScrollListener {
    final GridSectionAdapter owner;
    final Fragment fragment;

    FragmentScrollListener(GridSectionAdapter gridSectionAdapter, Context context, Fragment fragment) {
        super(context);
        this.owner = gridSectionAdapter;
        this.fragment = fragment;
    }

    @Override
    public void onScrollPosition(int position) {
        Log.i("onMoved", "onMoved:" + position);
        Fragment fragment = this.fragment;
        // Only fragments that provide a header view get it shifted; the header moves up by the
        // position, e.g. position 40 gives translationY -40.
        if (fragment != null && fragment instanceof HeaderViewProvider) {
            View view = ((HeaderViewProvider) fragment).getHeaderView();
            if (view != null) {
                view.setTranslationY((float) (-position));
            }
        }
        HomeActivity.selectTab(this.owner.getActivity(), position);
    }

    @Override
    public void onShow() {
        // HomeActivity.instance may be null when no home activity exists, so both callbacks check
        // it first.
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
}
