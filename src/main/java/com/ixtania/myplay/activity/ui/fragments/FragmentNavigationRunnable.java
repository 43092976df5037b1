/*
 * Runs a follow-up navigation chosen by the language fragment's arguments. If any of three
 * download-related flags is set, an OfflineSettingsFragment that receives the same arguments is
 * pushed onto the back stack with slide animations, and the membership container is hidden.
 * Otherwise, if the lang_selection flag is set, the language selection activity is started for a
 * result. With null arguments or no flag set, nothing happens.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.LanguageSelectionActiviy;
import com.ixtania.myplay.activity.util.AppLogger;

class FragmentNavigationRunnable implements Runnable {
    final LanguageFragment fragment;

    FragmentNavigationRunnable(LanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bundle bundle = fragment.getArguments();
        // Missing keys read as false, so only an explicit true for one of the three keys picks
        // this branch.
        if (bundle != null && (bundle.getBoolean("audio_download_quality", false)
                || bundle.getBoolean("video_download_quality", false)
                || bundle.getBoolean("download_setting", false))) {
            try {
                FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                // The four animations are enter, exit, pop-enter and pop-exit, so going back
                // slides the other way.
                transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);

                OfflineSettingsFragment offlineFragment = new OfflineSettingsFragment();
                // The same bundle is passed on so the settings screen can see which flag was set.
                offlineFragment.setArguments(bundle);
                transaction.add(R.id.main_fragmant_container, offlineFragment);
                (fragment.getActivity().findViewById(R.id.main_fragmant_container_membership)).setVisibility(View.GONE);
                // Adding to the back stack lets back return to this screen instead of removing it
                // outright.
                transaction.addToBackStack(null);
                transaction.commit();
            } catch (Exception e) {
                // Any failure, such as a detached fragment with no manager or activity, is logged
                // and not rethrown.
                AppLogger.logException(e);
            }

        } else {
            if (bundle != null && bundle.getBoolean("lang_selection", false)) {
                Intent i = new Intent(fragment.getActivity(), LanguageSelectionActiviy.class);
                // The extra marks the launch as coming from settings.
                i.putExtra(LanguageSelectionActiviy.screenExtraKey, "setting");
                // The result comes back to the fragment's onActivityResult under
                // REQUEST_CODE_LANGUAGE.
                fragment.startActivityForResult(i, LanguageFragment.REQUEST_CODE_LANGUAGE);
            }
        }
    }
}
