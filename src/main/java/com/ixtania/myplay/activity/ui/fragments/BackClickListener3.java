package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
    final MainSearchFragment fragment;

    BackClickListener3(MainSearchFragment mainSearchFragment) {
        this.fragment = mainSearchFragment;
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard before the fragment handles back.
        MainSearchFragment.dismissKeyboard(this.fragment);
        if (this.fragment != null) {
            MainSearchFragment.dismissKeyboard(this.fragment);
            this.fragment.onBackPressed();
        }
    }
}
