/*
 * A callback that captures everything about one item chosen from a list: the HomeActivity, the
 * item, a flag, the list, an index, a title and the HomeListingContent. The raw ArrayList is
 * stored as passed, without a copy, so later changes the caller makes to it show through here.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.ArrayList;

class MediaItemListCallback implements MainActivity.MainActivityCallback {
    final HomeActivity home;
    final MediaItem item;
    final boolean flag;
    final ArrayList list;
    final int index;
    final String title;
    final HomeListingContent content;

    MediaItemListCallback(HomeActivity homeActivity, MediaItem mediaItem, boolean flag, ArrayList list, int index, String title, HomeListingContent homeListingContent) {
        this.home = homeActivity;
        this.item = mediaItem;
        this.flag = flag;
        this.list = list;
        this.index = index;
        this.title = title;
        this.content = homeListingContent;
    }
}
