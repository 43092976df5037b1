/*
 * Routes a tap on a home listing section. When a section listener exists and the view carries a
 * HomeListingData tag, items of type "22" (any case) open as a listing from "home", and every
 * other type opens as a more-bucket view. Ad views are cleared on every tap.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;

class HomeListingClickListener2 implements View.OnClickListener {
  final HomeListingAdapter7 owner;
  final int position;

  HomeListingClickListener2(HomeListingAdapter7 owner, int position) {
    super();
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if(this.owner.sectionListener != null && v.getTag() != null) {
      if(this.owner.items.get(this.position).getType().equalsIgnoreCase("22")) {
        this.owner.sectionListener.openListing(((HomeListingData)v.getTag()), "home");
      }
      else {
        this.owner.sectionListener.openMoreBucket(((HomeListingData)v.getTag()));
      }
    }

    this.owner.clearAdViews();
  }
}
