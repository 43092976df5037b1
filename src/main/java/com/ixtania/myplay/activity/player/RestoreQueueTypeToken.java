/*
 * Subclassing TypeToken captures List<MediaItem> as a runtime Type, which RestorePlayerQueueTask
 * passes to Gson's fromJson.
 */
package com.ixtania.myplay.activity.player;

import com.google.gson.reflect.TypeToken;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.List;

class RestoreQueueTypeToken extends TypeToken<List<MediaItem>> {

    final com.ixtania.myplay.activity.player.RestorePlayerQueueTask owner;

    RestoreQueueTypeToken(com.ixtania.myplay.activity.player.RestorePlayerQueueTask owner) {
        this.owner = owner;
    }

}
