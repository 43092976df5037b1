/*
 * Callbacks for actions on a media item: play, add one item with a display flag or an item with a
 * radio flag and its list, download, remove, share and favourite.
 */
package com.ixtania.myplay.activity.ui.listeners;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.ArrayList;

public interface MediaItemListener {
    void onPlayItem(MediaItem mediaItem);

    void onAddItem(MediaItem mediaItem, boolean display);

    void onAddItems(MediaItem mediaItem, boolean radioType, ArrayList<MediaItem> radioData);

    void onDownloadItem(MediaItem mediaItem);

    void onRemoveItem(MediaItem mediaItem);

    void onShareItem(MediaItem mediaItem); 
    
    void onFavouriteItem(MediaItem mediaItem);}
