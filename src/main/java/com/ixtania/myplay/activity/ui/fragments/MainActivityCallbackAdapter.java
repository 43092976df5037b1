/*
 * Wraps the media details fragment as a MainActivity.MediaItemActionListener, declaring no
 * callback methods of its own.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class MainActivityCallbackAdapter implements MainActivity.MediaItemActionListener {
    final MediaDetailsFragment host;

    MainActivityCallbackAdapter(MediaDetailsFragment mediaDetailsFragment) {
        this.host = mediaDetailsFragment;
    }
}
