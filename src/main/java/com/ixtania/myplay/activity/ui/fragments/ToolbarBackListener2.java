/*
 * Handles a tap on the media details toolbar's back control by passing it to the hosting
 * activity's back press handling.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ToolbarBackListener2 implements View.OnClickListener {
    final MediaDetailsFragment fragment;

    ToolbarBackListener2(MediaDetailsFragment mediaDetailsFragment) {
        this.fragment = mediaDetailsFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
