package com.ixtania.myplay.activity.ui;

import android.view.View;

/**
 * The toolbar's navigation (up) button of the live-TV screen: goes back as the back key does.
 */
class NavigationClickListener implements View.OnClickListener {
    final LinearTvActivity activity;

    NavigationClickListener(LinearTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
