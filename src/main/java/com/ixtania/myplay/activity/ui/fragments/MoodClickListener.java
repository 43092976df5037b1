package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.RadioButton;

import com.ixtania.myplay.activity.data.dao.ixtania.Mood;

/**
 * A mood choice of the discovery options: the mood tagged on the button becomes the selected one
 * and the buttons are checked to match.
 */
class MoodClickListener implements View.OnClickListener {
    final DiscoveryOptionsFragment fragment;
    final RadioButton button;

    MoodClickListener(DiscoveryOptionsFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        Mood selected = (Mood) button.getTag();
        fragment.mood = selected;
        if (fragment.getDiscover() != null) {
            fragment.getDiscover().setMood(selected);
        }
        fragment.updateMoodSelection();
    }
}
