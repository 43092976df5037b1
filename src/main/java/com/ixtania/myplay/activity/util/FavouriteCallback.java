/*
 * Listens for the reply to a media-details request for one item and passes the details to
 * AppboyEventHelper.setFavouriteAttribute with the favourited flag. A failed request only logs its
 * message, so the attribute is then not set.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.Map;

/**
 * Receives the details of a favourited item (AppboyEventHelper.syncMediaItem) and records them
 * as its favourite attribute.
 */
final class FavouriteCallback implements ResponseListener {

    private final MediaItem mediaItem;
    private final Context context;

    FavouriteCallback(MediaItem mediaItem, Context context) {
        this.mediaItem = mediaItem;
        this.context = context;
    }

    /**
     * Nothing happens when the request starts.
     */
    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // When the reply holds nothing under this key, the item itself is passed as the details.
        Object details = responseObjects.get("response_key_media_details");
        AppboyEventHelper.setFavouriteAttribute(context, AppboyEventHelper.favourited,
                mediaItem.getMediaType(), details != null ? details : mediaItem, mediaItem);
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        AppLogger.log("FavouriteCallback", "details of " + mediaItem.getId() + " not loaded: " + errorMessage);
    }
}
