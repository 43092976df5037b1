/*
 * Click handler that sends a toolbar tap to the fragment's onBackPressed and ignores the boolean
 * it returns.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {
    final BaseFragment fragment;

    ToolbarBackListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackPressed();
    }
}
