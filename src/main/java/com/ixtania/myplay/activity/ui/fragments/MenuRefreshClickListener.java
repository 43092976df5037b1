/*
 * Click handler that rebuilds the owner's options menu, passing its stored optionsMenu and a null
 * inflater, and then expands its search view.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class MenuRefreshClickListener implements View.OnClickListener {
    final OptionsFragment owner;

    MenuRefreshClickListener(OptionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onCreateOptionsMenu(owner.optionsMenu, null);
        owner.expandSearchView();
    }
}
