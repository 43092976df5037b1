/*
 * Click listener that sends every click to the host activity's back handling; the fragment must be
 * attached when clicked.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

class BackClickListener implements View.OnClickListener {
    final Fragment fragment;

    BackClickListener(Fragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().onBackPressed();
    }
}
