/*
 * Toolbar menu handler that opens the news feed through the host activity when the device is
 * online, and otherwise shows an offline message.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppUtils;

class NewsFeedMenuListener implements Toolbar.OnMenuItemClickListener {
    final MyMusicFragment owner;

    NewsFeedMenuListener(MyMusicFragment myMusicFragment) {
        this.owner = myMusicFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns false for any other item or a detached fragment, leaving the click unhandled. It
        // returns true for the news feed item whether or not the device is online.
        if (menuItem.getItemId() != R.id.menu_item_news_feed_frag || this.owner.getActivity() == null) {
            return false;
        }
        // The host must be a MainActivity for the news feed to open.
        if (AppUtils.isOnline()) {
            ((MainActivity) this.owner.getActivity()).openNewsFeed();
        } else {
            AppUtils.showOfflineMessage(this.owner.getActivity());
        }
        return true;
    }
}
