/*
 * Sends every click to the radio listing fragment's onBackPressed, so the clicked view acts as a
 * back control.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final RadioListingFragment fragment;

    ExpandClickListener(RadioListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
