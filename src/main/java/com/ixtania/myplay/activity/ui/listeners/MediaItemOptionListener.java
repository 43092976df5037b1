/*
 * Callback contract for the actions in one media item's option menu. The code showing the menu
 * calls the single method that matches the chosen option, passing the item and its position in its
 * list. Each implementer decides what that action does, since the interface itself carries no
 * behaviour.
 */
package com.ixtania.myplay.activity.ui.listeners;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

/**
 * The options of a media item's context menu; position is the item's place in its list.
 */
public interface MediaItemOptionListener {

    void onMediaItemOptionPlayNowSelected(MediaItem mediaItem, int position);

    void onMediaItemOptionPlayNextSelected(MediaItem mediaItem, int position);

    void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem, int position);

    void onMediaItemOptionShowDetailsSelected(MediaItem mediaItem, int position);

    void onMediaItemOptionSaveOfflineSelected(MediaItem mediaItem, int position);

    void onMediaItemOptionShareSelected(MediaItem mediaItem, int position);

    void onMediaItemOptionRemoveSelected(MediaItem mediaItem, int position);

    void onMediaItemOptionViewAlubmSelected(MediaItem mediaItem, int position);

    void onMediaItemOptionShowVideoSelected(MediaItem mediaItem, int position);
}
