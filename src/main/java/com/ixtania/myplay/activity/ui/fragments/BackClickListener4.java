/*
 * Click handler that sends a view tap to the hosting activity's back navigation on behalf of the
 * given LyricsFragment2.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class BackClickListener4 implements View.OnClickListener {
    final LyricsFragment2 fragment;

    BackClickListener4(LyricsFragment2 lyricsFragment2) {
        fragment = lyricsFragment2;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
