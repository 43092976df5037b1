package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * Forwards every click to the host controller's handleClick.
 */
class PlayerControlClickListener implements View.OnClickListener
{
    final AccountFragment host;

    PlayerControlClickListener(AccountFragment host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View view)
    {
        host.controller.handleClick();
    }
}
