/*
 * Puts the full player's kept artwork into its image view after painting the host's blurred,
 * tinted background from the same bitmap; any exception is logged rather than thrown.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Shows the kept artwork bitmap in the cover view with the blurred, tinted background behind it.
 */
class BlurredCoverRunnable implements Runnable {
    final FullMusicPlayerFragment fragment;

    BlurredCoverRunnable(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // The fragment may be detached, or may not yet have its artwork or view, when this
            // runs; it then does nothing.
            if (fragment.getActivity() == null || fragment.artwork == null || fragment.blurredArtView == null) {
                return;
            }
            AppUtils.applyArtworkBackground(fragment.getActivity(), fragment.artwork,
                    fragment.getActivity().getResources().getColor(R.color.white_transparant_artist));
            fragment.blurredArtView.setImageBitmap(fragment.artwork);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
