/*
 * Resets the long-click dialog's save-offline option to its initial state. The layout's tag
 * becomes false and the label shows the save-offline text again.
 */
package com.ixtania.myplay.activity.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtania.music.songs.R;

class SaveOfflineLabelResetter implements Runnable {
    final LinearLayout layout;
    final TextView label;
    final MediaDetailsActivity.LongClickDialog parent;

    SaveOfflineLabelResetter(MediaDetailsActivity.LongClickDialog parent, LinearLayout linearLayout, TextView textView) {
        this.parent = parent;
        this.layout = linearLayout;
        this.label = textView;
    }

    @Override
    public void run() {
        try {
            this.layout.setTag(Boolean.valueOf(false));
            // Any exception during the reset is printed, and a step not yet reached stays
            // unchanged.
            this.label.setText(this.parent.mediaDetailsActivity.getResources().getString(R.string.media_details_custom_dialog_long_click_general_save_offline_caps));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
