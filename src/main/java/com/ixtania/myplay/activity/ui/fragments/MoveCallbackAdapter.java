/*
 * Connects the My Music list's hide and show scroll callbacks to the home activity. Hiding handles
 * its pending state, showing clears its pending back action, and a change of scroll position
 * selects the matching home tab.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.HidingScrollListener;

class MoveCallbackAdapter extends HidingScrollListener {
    final MyMusicFragment owner;

    MoveCallbackAdapter(MyMusicFragment myMusicFragment, Context context, boolean isDebug) {
        super(context, isDebug);
        this.owner = myMusicFragment;
    }

    @Override
    public void onHide() {
        // instance is a static reference that can be null, so onHide and onShow both check it
        // before calling.
        if (HomeActivity.instance != null) {
            HomeActivity.instance.handlePendingState();
        }
    }

    @Override
    public void onScrollPosition(int position) {
        AppLogger.info("onMoved", "onMoved:" + position);
        HomeActivity.selectTab(this.owner.getActivity(), position);
    }

    @Override
    public void onShow() {
        if (HomeActivity.instance != null) {
            HomeActivity.instance.clearPendingBackAction();
        }
    }
}
