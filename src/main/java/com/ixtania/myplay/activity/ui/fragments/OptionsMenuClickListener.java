/*
 * On click, rebuilds the options fragment's menu by passing its stored optionsMenu and a null
 * inflater to onCreateOptionsMenu, then expands its search view.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class OptionsMenuClickListener implements View.OnClickListener {
    final OptionsFragment fragment;

    OptionsMenuClickListener(OptionsFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.onCreateOptionsMenu(fragment.optionsMenu, null);
        fragment.expandSearchView();
    }
}
