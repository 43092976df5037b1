/*
 * Handles a tap in the My Music fragment: a user who is not logged in is sent to the login screen,
 * and a logged-in user is sent home.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppUtils;

class MainActivityClickListener implements View.OnClickListener {
    final MyMusicFragment fragment;

    MainActivityClickListener(MyMusicFragment myMusicFragment) {
        this.fragment = myMusicFragment;
    }

    @Override
    public void onClick(View view) {
        // A detached fragment has no activity, so the tap is ignored.
        if (fragment.getActivity() != null) {
            if (!AppUtils.isUserLoggedIn()) {
                AppUtils.showLogin(fragment.getActivity());
            } else {
                ((MainActivity) fragment.getActivity()).showHome();
            }
        }
    }
}
