/*
 * Keeps the accept-terms button enabled exactly while the checkbox is checked. Unchecking disables
 * it again, so accepting requires the box to be ticked at the moment of the click.
 */
package com.ixtania.myplay.activity.ui;

import android.widget.Button;
import android.widget.CompoundButton;

class TermsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityTermsOfUse activity;
    final Button acceptTermsButton;
    TermsCheckedListener(ActivityTermsOfUse activityTermsOfUse, Button button) {
        this.activity = activityTermsOfUse;
        this.acceptTermsButton = button;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean verified) {
        this.acceptTermsButton.setEnabled(verified);
    }
}
