/*
 * Runnable that copies a view's current height into HomeActivity.instance.selectedTab and then
 * asks the carousel holder's owning home fragment to lay out its recommended slider.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;

class HeightUpdateRunnable implements Runnable {

    final HomeListingAdapter7.CarouselViewHolder holder;
    final HomeListingAdapter7 section;
    final View view;

    HeightUpdateRunnable(HomeListingAdapter7.CarouselViewHolder holderArg, HomeListingAdapter7 sectionArg, View viewArg) {
        holder = holderArg;
        section = sectionArg;
        view = viewArg;
    }

    @Override
    public void run() {

        // Both the static activity instance and the fragment can be null by the time this runs; if
        // either is, nothing is stored and no layout is requested.
        if (HomeActivity.instance != null && holder.owner.homeFragment != null) {
            HomeActivity.instance.selectedTab = view.getHeight();
            holder.owner.homeFragment.layoutRecommendedSlider();
        }

    }

}
