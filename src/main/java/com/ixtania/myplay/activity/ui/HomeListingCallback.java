package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;

/**
 * Binds one HomeListingData entry to its HomeActivity in final fields, so this
 * MainActivity.MediaItemActionListener always refers to that entry.
 */
class HomeListingCallback implements MainActivity.MediaItemActionListener {
    final HomeActivity activity;
    final HomeListingData data;

    HomeListingCallback(HomeActivity activity, HomeListingData data) {
        this.activity = activity;
        this.data = data;
    }
}
