package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

/**
 * Holds the search fragment and declares no methods beyond the constructor.
 */
class MainSearchListener2 implements MainActivity.MediaItemActionListener {
    final MainSearchFragment fragment;

    MainSearchListener2(MainSearchFragment mainSearchFragment) {
        this.fragment = mainSearchFragment;
    }
}
