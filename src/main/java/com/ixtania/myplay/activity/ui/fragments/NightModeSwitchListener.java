/*
 * Turns every checked change of the menu switch into a menu selection with a null item and the key
 * "night_mode_switch". The checked state itself is not passed on, and nothing happens when the
 * fragment has no listener.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.CompoundButton;

class NightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LeftMenuFragment.MenuAdapter adapter;

    NightModeSwitchListener(LeftMenuFragment.MenuAdapter menuAdapter) {
        this.adapter = menuAdapter;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean aBoolean) {
        if (adapter.fragment.listener != null) {
            adapter.fragment.listener.onMenuItemSelected(null, "night_mode_switch");
        }
    }


}
