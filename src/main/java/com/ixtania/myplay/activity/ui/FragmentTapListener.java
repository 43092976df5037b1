/*
 * Click handler that routes a tap to the MediaDetailsFragment's own onBackPressed rather than to
 * the activity's.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

class FragmentTapListener implements View.OnClickListener {
    final MediaDetailsFragment fragment;

    FragmentTapListener(MediaDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The call is skipped while the fragment has no activity, so a tap after detach does
        // nothing.
        if (fragment.getActivity() != null) {
            fragment.onBackPressed();
        }
    }
}
