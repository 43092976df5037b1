/*
 * Holds two MediaItems in public mutable fields, with no null checks. getMediaItem returns the
 * first and getSecondaryMediaItem the second.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

public class MediaItemPair {
    public MediaItem first;
    public MediaItem second;

    public MediaItemPair(MediaItem a, MediaItem b) {
        this.first = a;
        this.second = b;
    }

    public MediaItem getMediaItem() {
        return first;
    }

    public MediaItem getSecondaryMediaItem() {
        return second;
    }
}
