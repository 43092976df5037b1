/*
 * Handles taps on the sleep timer's four radio buttons and their text labels, turning each tap
 * into one checked button and its minute value.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixtania.music.songs.R;

class RadioClickListener implements View.OnClickListener {
    final SleepTimerDialogFragment owner;

    RadioClickListener(SleepTimerDialogFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view){
        int id = view.getId();
        // Labels next to the radio buttons select the matching button.
        if(view instanceof TextView) {
            // A RadioButton is also a TextView, but its id matches none of the label ids, so it
            // keeps its own id. For example, tapping the 45-minute label maps to radio45, and
            // onCheckedChanged then sets 45 minutes.
            if(view.getId() == R.id.radio_txt_15) {
                id = owner.radio15.getId();
            } else if(view.getId() == R.id.radio_txt_60) {
                id = owner.radio60.getId();
            } else if(view.getId() == R.id.radio_txt_30) {
                id = owner.radio30.getId();
            } else if(view.getId() == R.id.radio_txt_45) {
                id = owner.radio45.getId();
            }
        }
        owner.onCheckedChanged(owner.timesRadioGroup, id);
        // Unchecking all four first leaves only the tapped choice checked.
        owner.clearRadioChecks();
        ((RadioButton)owner.rootView.findViewById(id)).setChecked(true);
    }
}
