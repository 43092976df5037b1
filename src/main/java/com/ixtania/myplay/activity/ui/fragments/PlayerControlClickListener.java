package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * Forwards every click to the search screen's handleClick.
 */
class PlayerControlClickListener implements View.OnClickListener
{
    final SearchFragment host;

    PlayerControlClickListener(SearchFragment host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View view)
    {
        host.handleClick();
    }
}
