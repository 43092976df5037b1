/*
 * When run, prepares the lyrics recycler view and jumps to a stored position. It sets fixed size,
 * then the activity's lyricsAdapter as read at run time, then the given layout manager, then
 * scrolls.
 */
package com.ixtania.myplay.activity.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.AppLogger;

class ScrollToPositionRunnable implements Runnable {
   final ShareLyricsActivityNew activity;
   final LinearLayoutManager layoutManager;
   final int position;
   final RecyclerView recyclerView;

   ScrollToPositionRunnable(ShareLyricsActivityNew lyricsActivity, RecyclerView view, int scrollPosition, LinearLayoutManager manager) {
      activity = lyricsActivity;
      recyclerView = view;
      position = scrollPosition;
      layoutManager = manager;
   }

   public void run() {
      recyclerView.setHasFixedSize(true);
      StringBuilder message = new StringBuilder();
      message.append("Scrolled Position last_positionFinal :");
      message.append(position);
      AppLogger.log("Position", message.toString());
      recyclerView.setAdapter(activity.lyricsAdapter);
      recyclerView.setLayoutManager(layoutManager);
      // Scrolling comes after the layout manager is set, because a RecyclerView without a layout
      // manager cannot scroll.
      recyclerView.scrollToPosition(position);
   }
}
