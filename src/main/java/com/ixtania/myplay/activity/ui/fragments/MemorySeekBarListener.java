/*
 * Each user-made move of the memory seek bar is first stored in the fragment's preferences, and
 * only then is the allocated-memory label's text fetched from SubscriptionChecker, so the text is
 * built after the new progress is saved.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.SeekBar;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;

/**
 * Stores the memory the user allots to saved music as the seek bar moves, and shows the size now
 * allotted.
 */
class MemorySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final OfflineSettingsFragment fragment;
    final View view;

    MemorySeekBarListener(OfflineSettingsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Moves made in code (fromUser false) are not stored, and a fragment with no activity
        // cannot build the label text, so both cases return before anything is written.
        if (!fromUser || fragment.getActivity() == null) {
            return;
        }
        fragment.preferences.setCacheMemoryProgress(progress);
        ((LanguageTextView) view.findViewById(R.id.save_offline_settings_textview_memory_allocated))
                .setText(SubscriptionChecker.getAllocatedMemoryText(fragment.getActivity()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
