/*
 * Forwards a tap to the song row's card view through performClick, so this control reuses whatever
 * click handling the card has. It then writes a log line.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

class DownloadClickForwarder
    implements View.OnClickListener
{
    final HomeListingAdapter3.SongViewHolder holder;
    final HomeListingAdapter3 owner;

    DownloadClickForwarder(HomeListingAdapter3 owner, HomeListingAdapter3.SongViewHolder holder)
    {
        this.owner = owner;
        this.holder = holder;
    }

    public void onClick(View view)
    {
        holder.cardView.performClick();
        AppLogger.log("jordan dl", "11");
    }
}
