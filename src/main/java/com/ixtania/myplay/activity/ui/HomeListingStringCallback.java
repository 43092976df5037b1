package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;

/**
 * Listener bound to a HomeActivity, one HomeListingData entry and a title string, all fixed at
 * construction in final fields.
 */
class HomeListingStringCallback implements MainActivity.MediaItemActionListener {
    final HomeActivity activity;
    final HomeListingData data;
    final String title;

    HomeListingStringCallback(HomeActivity activity, HomeListingData data, String title) {
        this.activity = activity;
        this.data = data;
        this.title = title;
    }
}
