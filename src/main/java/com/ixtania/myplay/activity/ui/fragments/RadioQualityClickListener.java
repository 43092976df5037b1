/*
 * Click handler shared by the language fragment's radio-quality buttons and their text labels. It
 * maps a tapped label to its radio button's id, then calls onCheckedChanged and applySelection in
 * that order.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.TextView;

import com.ixtania.music.songs.R;

/**
 * Click listener for the radio quality selection buttons.
 */
class RadioQualityClickListener implements View.OnClickListener {

    final LanguageFragment fragment;

    RadioQualityClickListener(LanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int checkedId = v.getId();
        // A RadioButton is itself a TextView, but it matches none of the label ids. So a tapped
        // button, like any unlisted view, passes its own id unchanged.
        if (v instanceof TextView) {
            if (v.getId() == R.id.radio_txt_auto) {
                checkedId = fragment.radioAuto.getId();
            } else if (v.getId() == R.id.radio_txt_hd) {
                checkedId = fragment.radioHd.getId();
            } else if (v.getId() == R.id.radio_txt_high) {
                checkedId = fragment.radioHigh.getId();
            } else if (v.getId() == R.id.radio_txt_low) {
                checkedId = fragment.radioLow.getId();
            } else if (v.getId() == R.id.radio_txt_medium) {
                checkedId = fragment.radioMedium.getId();
            }
        }
        // The checked id is applied first, then applySelection runs with that choice in place.
        fragment.onCheckedChanged(fragment.radioGroup, checkedId);
        fragment.applySelection();
    }
}
