/*
 * Starts LoginActivity from the host activity of a login prompt row. The launch is tagged with a
 * fixed source label and a marker showing it came from the home activity.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.ixtania.myplay.activity.ui.LoginActivity;

class LoginRedirectClickListener implements View.OnClickListener {
    final ItemHolderHost.LoginPromptViewHolder holder;
    final ItemHolderHost host;

    LoginRedirectClickListener(ItemHolderHost.LoginPromptViewHolder loginPromptViewHolder, ItemHolderHost itemHolderHost) {
        this.holder = loginPromptViewHolder;
        this.host = itemHolderHost;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.host.activity, LoginActivity.class);
        intent.putExtra("login_source", "Recommended For You");
        intent.putExtra("argument_home_activity", "home_activity");
        intent.putExtra("flurry_source", "Recommended For You");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The host activity's onActivityResult receives request code 1002 when login returns.
        // FLAG_ACTIVITY_NO_ANIMATION skips the transition.
        this.holder.host.activity.startActivityForResult(intent, 1002);
    }
}
