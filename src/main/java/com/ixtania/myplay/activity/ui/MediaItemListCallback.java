package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.ArrayList;

/**
 * Holds the home activity, item, flag, list, index, title and listing content, fixed at
 * construction. Declares no methods.
 */
class MediaItemListCallback implements MainActivity.MainActivityCallback {
    final HomeActivity home;
    final MediaItem item;
    final boolean flag;
    final ArrayList list;
    final int index;
    final String title;
    final HomeListingContent content;

    MediaItemListCallback(HomeActivity homeActivity, MediaItem mediaItem, boolean z, ArrayList arrayList, int i, String str, HomeListingContent homeListingContent) {
        this.home = homeActivity;
        this.item = mediaItem;
        this.flag = z;
        this.list = arrayList;
        this.index = i;
        this.title = str;
        this.content = homeListingContent;
    }
}
