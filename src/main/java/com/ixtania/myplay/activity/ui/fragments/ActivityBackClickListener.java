/*
 * Click handler for a lyrics fragment that hands a tap to the hosting activity's back-press
 * handling.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ActivityBackClickListener implements View.OnClickListener {
    final LyricsFragment2 fragment;

    ActivityBackClickListener(LyricsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment must still be attached, since getActivity() is null after detach.
        fragment.getActivity().onBackPressed();
    }
}
