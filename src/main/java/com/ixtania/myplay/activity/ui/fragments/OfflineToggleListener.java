/*
 * Keeps the offline-mode switch on while offline mode is set and there is no connection, then
 * reports each change to the fragment's menu listener as "offline_music_toggle".
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.CompoundButton;

import com.ixtania.myplay.activity.util.AppUtils;

class OfflineToggleListener implements CompoundButton.OnCheckedChangeListener {
    final LeftMenuFragment.MenuAdapter owner;

    OfflineToggleListener(LeftMenuFragment.MenuAdapter menuAdapter) {
        owner = menuAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (owner.fragment.settings.isOfflineMode() && !AppUtils.isOnline() && !isChecked) {
            // Re-checking the switch fires this listener again with true, so in that case the menu
            // listener is told twice.
            buttonView.setChecked(true);
        }
        if (owner.fragment.listener != null)
            owner.fragment.listener.onMenuItemSelected(null, "offline_music_toggle");
    }
}
