/*
 * Holds a SearchFragment as a MainActivity.MediaItemActionListener and declares no methods of its
 * own.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class MainSearchListener2 implements MainActivity.MediaItemActionListener {
    final SearchFragment fragment;

    MainSearchListener2(SearchFragment mainSearchFragment) {
        this.fragment = mainSearchFragment;
    }
}
