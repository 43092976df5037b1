/*
 * Holds one page of a profile's favourite MediaItem list plus totalCount, kept apart from the
 * page's own list size, in public fields with no Gson annotations.
 */
package com.ixtania.myplay.activity.data.dao.ixtania.social;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import java.io.Serializable;
import java.util.List;

/**
 * A page of a profile's favourites.
 */
public class ProfileFavoriteMediaItems implements Serializable {

    private static final long serialVersionUID = 1L;


    public List<MediaItem> mediaItems;
    public int totalCount;
}
