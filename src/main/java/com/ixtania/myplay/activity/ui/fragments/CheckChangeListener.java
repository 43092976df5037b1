/*
 * Copies the checkbox state into LoginFragment's static termsAccepted flag, so every LoginFragment
 * instance reads the same latest value.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LoginFragment fragment;

    CheckChangeListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LoginFragment.termsAccepted = isChecked;
    }
}
