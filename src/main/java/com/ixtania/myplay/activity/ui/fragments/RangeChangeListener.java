/*
 * Keeps DiscoveryOptionsFragment's era in step with the range bar. Each tick index is read through
 * tickLabels as a year, shown in the two text views, and stored as a new Era on the fragment and
 * its discover object.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.edmodo.rangebar.RangeBar;
import com.ixtania.myplay.activity.data.dao.ixtania.Era;

class RangeChangeListener implements RangeBar.OnRangeBarChangeListener {
    final DiscoveryOptionsFragment fragment;

    RangeChangeListener(DiscoveryOptionsFragment discoveryOptionsFragment) {
        this.fragment = discoveryOptionsFragment;
    }

    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftIndex, int rightIndex) {
        // Any exception, such as a non-numeric label or an index outside tickLabels, is swallowed,
        // and the fields set before the failure keep their new values.
        try {
            this.fragment.eraFrom = Integer.parseInt(this.fragment.tickLabels[leftIndex]);
            this.fragment.eraTo = Integer.parseInt(this.fragment.tickLabels[rightIndex]);
            this.fragment.eraFromText.setText(Era.formatFrom(this.fragment.eraFrom));
            this.fragment.eraToText.setText("" + this.fragment.eraTo);
            this.fragment.era = new Era(this.fragment.eraFrom, this.fragment.eraTo);
            fragment.discover.setEra(fragment.era);

        } catch (Exception e) {
        }
    }
}
