/*
 * Turns clicks on quality option labels or buttons into a checked change on the bitrate group,
 * then redraws the audio or video quality view.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.TextView;

import com.ixtania.music.songs.R;

class RadioOptionClickListener implements View.OnClickListener {
    final OfflineSettingsFragment owner;

    RadioOptionClickListener(OfflineSettingsFragment offlineSettingsFragment) {
        this.owner = offlineSettingsFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on one of the three labels is treated as a click on its radio button by swapping
        // in the button id; other views keep their own id.
        if (v instanceof TextView) {
            if (v.getId() == R.id.radio_txt_hd) {
                id = this.owner.hdRadio.getId();
            } else if (v.getId() == R.id.radio_txt_high) {
                id = this.owner.highRadio.getId();
            } else if (v.getId() == R.id.radio_txt_medium) {
                id = this.owner.mediumRadio.getId();
            }
        }
        this.owner.onCheckedChanged(this.owner.bitrateGroup, id);
        // isAudioQuality picks which quality view is redrawn.
        if (this.owner.isAudioQuality) {
            this.owner.showAudioQuality();
        } else {
            this.owner.showVideoQuality();
        }
    }
}
