/*
 * Click handler for a tempo radio button on the discovery options screen. If the button is
 * checked, owner.discover gets a one-element list holding this tempo, and the owner refreshes its
 * tempo selection from the shared selectedTempos list. Clicks that leave the button unchecked do
 * nothing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.RadioButton;

import com.ixtania.myplay.activity.data.dao.ixtania.Tempo;

import java.util.ArrayList;
import java.util.List;

class SelectTrackClickListener implements View.OnClickListener {
    final Tempo tempo;
    final ArrayList selectedTempos;
    final RadioButton radioButton;
    final DiscoveryOptionsFragment owner;

    SelectTrackClickListener(DiscoveryOptionsFragment owner, RadioButton radioButton, Tempo tempo, ArrayList selectedTempos) {
        this.owner = owner;
        this.radioButton = radioButton;
        this.tempo = tempo;
        this.selectedTempos = selectedTempos;
    }

    @Override
    public void onClick(View view) {
        if (this.radioButton.isChecked()) {
            List<Tempo> tempos = new ArrayList<>();
            tempos.add(tempo);
            owner.discover.setTempos(tempos);
            owner.updateTempoSelection(selectedTempos);
        }
    }
}
