/*
 * Click listener for an artist results section header: when online it opens further items for the
 * artist in the row the view's tag points to, otherwise it shows the offline notice.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppUtils;

class MediaItemClickListener2 implements View.OnClickListener {

   final ArtistDetailFragment.ArtistResultsAdapter.SectionHeaderHolder holder;

   final ArtistDetailFragment.ArtistResultsAdapter adapter;

   MediaItemClickListener2(ArtistDetailFragment.ArtistResultsAdapter.SectionHeaderHolder holder, ArtistDetailFragment.ArtistResultsAdapter adapter) {
      this.holder = holder;
      this.adapter = adapter;
   }

   @Override
   public void onClick(View v) {
      if (!AppUtils.isOnline()) {
         AppUtils.showOfflineMessage(adapter.fragment.getActivity(), false);

      } else {
         // The clicked view's tag must be an Integer row index into adapter.items.
         // Otherwise the cast or the get throws.
         int position = (Integer) v.getTag();
         MediaItem item = adapter.items.get(position);
         // The adapter's fragment does the navigation; this listener only maps the row to its
         // media item.
         adapter.fragment.openArtistMore(item);
      }
   }
}
