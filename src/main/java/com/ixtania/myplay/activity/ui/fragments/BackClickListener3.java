/*
 * Handles a tap on the search fragment's back control by hiding the soft keyboard and then asking
 * the hosting activity to handle a back press.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
    final SearchFragment fragment;

    BackClickListener3(SearchFragment mainSearchFragment) {
        this.fragment = mainSearchFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.hideKeyboard();
        if (this.fragment != null) {
            this.fragment.hideKeyboard();
            this.fragment.getActivity().onBackPressed();
        }
    }
}
