/*
 * Routes taps on a user section of the home listing when a section listener is set and the view is
 * tagged. "userMydownload" items open the offline browse screen and "userMyplaylist" items open
 * playlists on the all tab, both through the static HomeActivity instance and only when it is
 * non-null. Other types do nothing, and ad views are cleared on every tap.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.BrowseFragment;

class UserSectionClickListener implements View.OnClickListener {
  final HomeListingAdapter7 owner;
  final int position;

  UserSectionClickListener(HomeListingAdapter7 owner, int position) {
    super();
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if(this.owner.sectionListener != null && v.getTag() != null) {
      if(this.owner.items.get(this.position).getType().equalsIgnoreCase("userMydownload")) {
        HomeActivity home = HomeActivity.instance;
        if(home != null) {
          home.showOfflineBrowse();
        }
      }
      else if(this.owner.items.get(this.position).getType().equalsIgnoreCase("userMyplaylist")) {
        HomeActivity home = HomeActivity.instance;
        if(home != null) {
          home.openPlaylist(BrowseFragment.TAB_ALL);
        }
      }
    }

    this.owner.clearAdViews();
  }
}
