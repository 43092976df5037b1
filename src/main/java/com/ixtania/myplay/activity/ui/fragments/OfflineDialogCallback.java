/*
 * HidingScrollListener bound to an AccountFragment whose hide, show and scroll-position callbacks
 * are all empty, so it reacts to no scrolling. The context and flag go unchanged to the
 * superclass.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;

import com.ixtania.myplay.activity.util.HidingScrollListener;

/**
 * Hiding scroll listener for AccountFragment; empty implementation.
 */
class OfflineDialogCallback extends HidingScrollListener {

    final AccountFragment owner;

    OfflineDialogCallback(AccountFragment accountFragment, Context context, boolean flag) {
        super(context, flag);
        owner = accountFragment;
    }

    @Override
    public void onHide() { }

    @Override
    public void onScrollPosition(int position) { }

    @Override
    public void onShow() { }
}
