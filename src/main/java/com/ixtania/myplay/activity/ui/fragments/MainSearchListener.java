package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

/**
 * Links a SearchFragment to MainActivity's callback interface by keeping the fragment.
 */
class MainSearchListener implements MainActivity.MainActivityCallback {

    final SearchFragment fragment;

    MainSearchListener(SearchFragment mainSearchFragment) {
        this.fragment = mainSearchFragment;
    }

}
