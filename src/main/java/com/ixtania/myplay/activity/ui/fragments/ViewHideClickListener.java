/*
 * Click listener that calls the owning MoreBucketFragment's onBackPressed for any click, whatever
 * view was clicked.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ViewHideClickListener implements View.OnClickListener {

    final MoreBucketFragment owner;

    ViewHideClickListener(MoreBucketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
