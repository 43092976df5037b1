package com.ixtania.myplay.activity.data.dao.ixtania;

/** Whether an item is music, video, radio or a podcast; the player and the cache keep them apart. */
public enum MediaContentType {
    MUSIC, VIDEO, RADIO, PODCAST
}
