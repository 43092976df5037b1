/*
 * Click listener that forwards each view click to handleActionClick on the host fragment it was
 * built with.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
    final ActionHostFragment fragment;
    ActionClickListener2(ActionHostFragment actionHostFragment) {
        this.fragment = actionHostFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.handleActionClick();
    }
}
