package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

/**
 * Reads the ratings of a content item (rating URL template with @CONTENT_ID@, @TYPE@,
 * @USER_ID@), as CommentRequest reads its comments; the reply text goes under "response", with
 * "key_media_item" and "key_position" when the call was made for a list row.
 */
public class RatingRequest extends CommentRequest {

    public RatingRequest(Context context, String contentType, String contentId, String userId, String url) {
        super(context, contentType, contentId, userId, url);
    }

    public RatingRequest(Context context, String contentType, String contentId, String userId, String url, MediaItem mediaItem, int position) {
        super(context, contentType, contentId, userId, url, mediaItem, position);
    }

    @Override
    public int getRequestId() {
        return 200441;
    }
}
