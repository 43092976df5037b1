/*
 * Makes a click go back by calling onBackPressed on the activity that hosts the fragment it was
 * built with.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class BackPressListener implements View.OnClickListener {


    final BaseFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }

    BackPressListener(BaseFragment detailfragment) {
        fragment = detailfragment;
    }
}
