/*
 * Click listener that hands a view click to the back-press handling of the given fragment's host
 * activity.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final BaseFragment fragment;

    BackClickListener2(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().onBackPressed();
    }
}
