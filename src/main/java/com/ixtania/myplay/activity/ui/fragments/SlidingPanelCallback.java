/*
 * Scroll listener for a search result list that shifts header views up by the scroll offset and
 * passes the offset on to the host activity. onHide and onShow call into the static HomeActivity
 * instance only when one exists, handling or clearing its pending state. The OptionsFragment's
 * main layout moves only when the given fragment is an OptionsFragment and that layout exists. The
 * stored linear layout moves on every scroll.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ixtania.myplay.activity.ui.ActivityMainSearchResult;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.HidingScrollListener;

class SlidingPanelCallback extends HidingScrollListener {
    final OptionsFragment.SearchResultFragment resultFragment;
    final Fragment fragment;
    final LinearLayout layout;

    SlidingPanelCallback(OptionsFragment.SearchResultFragment resultFragment, Context context, Fragment fragment, LinearLayout linearLayout) {
        super(context);
        this.resultFragment = resultFragment;
        this.fragment = fragment;
        this.layout = linearLayout;
    }

    @Override
    public void onHide() {
        // The static instance can be null, so the call is guarded.
        if (HomeActivity.instance != null) {
            HomeActivity.instance.handlePendingState();
        }
    }

    /**
     * Header views move up by the scroll offset. For example, i = 40 gives a translation of -40
     * px, and a OptionsFragment host's view moves with them.
     */
    @Override
    public void onScrollPosition(int position) {
        // The instanceof test also covers a null fragment.
        if (this.fragment != null && (this.fragment instanceof OptionsFragment)) {
            View view = ((OptionsFragment) this.fragment).getMainLayout();
            if (view != null) {
                view.setTranslationY((float) (-position));
            }
        }
        // Always moved, whatever kind of fragment was passed in.
        this.layout.setTranslationY((float) (-position));
        // Scroll is forwarded to ActivityMainSearchResult when the activity is one; otherwise it goes to
        // HomeActivity.selectTab.
        if (this.resultFragment.getActivity() instanceof ActivityMainSearchResult) {
            ((ActivityMainSearchResult) this.resultFragment.getActivity()).onListScrolled(position);
        } else {
            HomeActivity.selectTab(this.resultFragment.getActivity(), position);
        }
    }

    @Override
    public void onShow() {
        if (HomeActivity.instance != null) {
            // The static instance can be null, so the call is guarded.
            HomeActivity.instance.clearPendingBackAction();
        }
    }
}
