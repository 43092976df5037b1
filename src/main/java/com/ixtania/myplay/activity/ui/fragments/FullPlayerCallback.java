/*
 * Swipe listener for the full player pager: a downward swipe closes the full player by calling
 * goBack on the parent fragment, but only when that parent is a FullMusicPlayerFragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ixtania.myplay.activity.util.OnSwipeTouchListener;

class FullPlayerCallback extends OnSwipeTouchListener {

    final FullPlayerPagerFragment owner;

    FullPlayerCallback(FullPlayerPagerFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSwipeDown() {
        Fragment fragFull = owner.getParentFragment();
        if (fragFull != null) {
            if (fragFull instanceof FullMusicPlayerFragment) {
                ((FullMusicPlayerFragment) fragFull).goBack();
            }
        }
    }
}
