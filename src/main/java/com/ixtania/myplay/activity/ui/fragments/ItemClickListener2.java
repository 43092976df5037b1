/*
 * Click handler for the see-more row of the podcast episode list. When the device is online, it
 * takes the clicked view's position tag, looks up that item in the adapter and asks the fragment
 * to open more for it.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppUtils;

class ItemClickListener2 implements View.OnClickListener
 {
  final PodcastDetailFragment.EpisodeAdapter.SeeMoreViewHolder holder ;
  final PodcastDetailFragment.EpisodeAdapter adapter ;
  


ItemClickListener2(PodcastDetailFragment.EpisodeAdapter.SeeMoreViewHolder seeMoreViewHolder, PodcastDetailFragment.EpisodeAdapter episodeAdapter) 
{
this.holder = seeMoreViewHolder;
    this.adapter = episodeAdapter;
}
@Override
public void onClick(View view) {
    // When offline, it shows the offline message and returns before the tag is read.
    if (!AppUtils.isOnline()) {
        AppUtils.showOfflineMessage(this.adapter.fragment.getActivity(), false);
        return;
    }
    // The view's tag must be an Integer that is a valid index into adapter.items. A missing tag or
    // an out-of-range index throws here.
    int intValue = ((Integer) view.getTag()).intValue();
   MediaItem mediaItem = (MediaItem) this.adapter.items.get(intValue);
    this.adapter.fragment.openArtistMore(mediaItem);
}
}
