/*
 * Search action click: when offline it only shows the offline message. When online it hides the
 * static MainActivity.searchTooltip if one exists, then opens the main search.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

import com.ixtania.myplay.activity.util.AppUtils;

class MainSearchClickListener extends MainActivity.ActionViewClickListener {
    final MainActivity activity;

    MainSearchClickListener(MainActivity activity, View view, String tag) {
        super(view, tag);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(this.activity);
        } else {
            if (MainActivity.searchTooltip != null) {
                MainActivity.searchTooltip.setVisibility(View.GONE);
            }
            this.activity.openMainSearch();
        }
    }
}
