package com.ixtania.myplay.activity.ui.fragments;

import android.widget.CompoundButton;

/**
 * Every toggle sends "night_mode_switch" with a null item. The new checked state is not passed
 * along.
 */
class NightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LeftMenuFragment.MenuAdapter settingsFragment;

    NightModeSwitchListener(LeftMenuFragment.MenuAdapter menuAdapter) {
        this.settingsFragment = menuAdapter;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean aBoolean) {
        // With no listener set, the toggle is ignored.
        if (settingsFragment.fragment.listener != null) {
            settingsFragment.fragment.listener.onMenuItemSelected(null, "night_mode_switch");
        }
    }


}
