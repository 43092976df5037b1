/*
 * Routes clicks by view id to the owner's menu listener or menu list; each id is checked with its
 * own if, so only the matching branch acts.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;

class SettingsClickListener implements View.OnClickListener {
    final LeftMenuFragment owner;

    SettingsClickListener(LeftMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header) {
            // A registered and an unregistered user both select "my_profile" when a listener is
            // set; with no listener, the header click does nothing.
            if (owner.settings.isRegistered()) {
                if (owner.listener != null) {
                    owner.listener.onMenuItemSelected(null, "my_profile");
                }
            } else if (owner.listener != null) {
                owner.listener.onMenuItemSelected(null, "my_profile");
            }
        }
        // The expand indicator only shows the menu list; nothing here hides it again.
        if (v.getId() == R.id.main_setting_category_expand_indicator) {
            owner.menuList.setVisibility(View.VISIBLE);
        }
        if (v.getId() == R.id.ll_upgrade_view) {
            if (owner.listener != null) {
                owner.listener.onMenuItemSelected(null, "subscription_status");
            }
        }
    }
}
