package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

/**
 * Links a MainSearchFragment to MainActivity's callback interface by keeping the fragment.
 */
class MainSearchListener implements MainActivity.MainActivityCallback {

    final MainSearchFragment fragment;

    MainSearchListener(MainSearchFragment mainSearchFragment) {
        this.fragment = mainSearchFragment;
    }

}
