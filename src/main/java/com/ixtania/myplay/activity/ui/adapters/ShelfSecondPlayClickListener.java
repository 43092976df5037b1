/*
 * Opens the second item of a recommended playlist row in a home shelf. The click builds the row's
 * full content list, asks the live HomeActivity to open the second item at its index in that list,
 * and then tells the owner's data listener that data is ready. If the owner has no item click
 * listener, or the row has no playlist or no second item, the click does nothing at all.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.HomeActivity;

import java.util.ArrayList;

class ShelfSecondPlayClickListener implements View.OnClickListener {
    final HomeListingAdapter6.RecommendedPlaylistViewHolder shelfHolder;
    final HomeListingAdapter6 shelf;

    ShelfSecondPlayClickListener(HomeListingAdapter6.RecommendedPlaylistViewHolder holderArg, HomeListingAdapter6 adapterArg) {
        shelfHolder = holderArg;
        shelf = adapterArg;
    }

    @Override
    public void onClick(View view) {
        // All three checks must pass, or the click is dropped, including the data-ready callback
        // below.
        if (shelfHolder.owner.itemClickListener != null && shelfHolder.playlist != null
                && shelfHolder.playlist.getSecond() != null) {
            // The whole row is passed along with the second item, so the opened item has its
            // neighbours as context.
            ArrayList<HomeListingContent> list = shelfHolder.getAllContents();
            HomeActivity homeActivity = HomeActivity.instance;
            // With no live HomeActivity instance nothing plays, but onDataReady below is still
            // sent.
            if (homeActivity != null) {
                // indexOf uses equals and gives -1 when the second item is not in the list from
                // getAllContents; that value is passed on unchanged.
                homeActivity.openListingItem(shelfHolder.playlist.getSecond(), list,
                        list.indexOf(shelfHolder.playlist.getSecond()));
            }
            // This is sent after the open request, and only when a data listener is set.
            if (shelfHolder.owner.dataListener != null) {
                shelfHolder.owner.dataListener.onDataReady();
            }
        }
    }
}
