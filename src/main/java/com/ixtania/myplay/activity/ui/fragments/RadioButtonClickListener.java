/*
 * On click of a checked genre radio button, stores its tag as the fragment's genre, passes it to
 * discover and refreshes the genre selection with the given list.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.RadioButton;

import java.util.List;

class RadioButtonClickListener implements View.OnClickListener {
    final DiscoveryOptionsFragment owner;
    final RadioButton button;
    final List list;

    RadioButtonClickListener(DiscoveryOptionsFragment discoveryOptionsFragment, RadioButton radioButton, List list) {
        this.owner = discoveryOptionsFragment;
        this.button = radioButton;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // Clicks that leave the button unchecked change nothing; the tag must be a String or the
        // cast throws.
        if (this.button.isChecked()) {
            this.owner.genre = (String) this.button.getTag();
            this.owner.discover.setGenre(this.owner.genre);
            this.owner.updateGenreSelection(this.list);
        }
    }
}
