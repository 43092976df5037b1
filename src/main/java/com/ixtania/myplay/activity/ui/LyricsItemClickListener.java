/*
 * Binds a list position at construction, and on click asks the holder's share-lyrics activity to
 * select the lyrics at that position.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

class LyricsItemClickListener implements View.OnClickListener {
   final int position;
   final ShareLyricsActivityNew.LyricsAdapterHolder owner;

   LyricsItemClickListener(ShareLyricsActivityNew.LyricsAdapterHolder holder, int itemPosition) {
      owner = holder;
      position = itemPosition;
   }

   public void onClick(View view) {
      owner.shareLyricsActivity.selectLyrics(position);
   }
}
