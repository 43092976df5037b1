package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;

/**
 * Opens the listing of a deep link (a video playlist bucket).
 */
class HomeListingTask implements Runnable {
    final HomeActivity activity;
    final HomeListingData listingData;

    HomeListingTask(HomeActivity activity, HomeListingData listingData) {
        this.activity = activity;
        this.listingData = listingData;
    }

    @Override
    public void run() {
        activity.openMoreBucket(listingData);
    }
}
