package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's library saved on the device (by OfflineLibraryExporter, as
 * {KEY_SECTIONS:{KEY_PLAYLIST_ITEMS:[...], KEY_OTHER_ITEMS:[...]}}) into the result map of the
 * followed-items request (200456), so the library shows while offline. Also records the follow
 * state of artists changed through ArtistFollowRequest.
 */
public class DataResponseLoader {

    public static final String KEY_SECTIONS = "sections";
    public static final String KEY_PLAYLIST_ITEMS = "playlist_items";
    public static final String KEY_OTHER_ITEMS = "other_items";

    /**
     * The preferences the library is saved in (AppPreferences' file).
     */
    private static final String LIBRARY_PREFERENCES = "app_preferences";
    private static final String FOLLOW_PREFERENCES = "artist_follow";

    private final Context context;

    public DataResponseLoader(Context context) {
        this.context = context;
    }

    /**
     * The request id the loaded map answers.
     */
    public int getResponse() {
        return 200456;
    }

    /**
     * The library saved under the given preference key: playlists first, then the other items,
     * under "result_key_profile_favorite_media_items". Null when nothing is saved there or it
     * cannot be read.
     */
    public Map<String, Object> loadCachedMap(String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(LIBRARY_PREFERENCES, Context.MODE_PRIVATE);
        String saved = preferences.getString(key, null);
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        try {
            JSONObject sections = new JSONObject(saved).optJSONObject(KEY_SECTIONS);
            if (sections == null) {
                return null;
            }
            List<MediaItem> items = new ArrayList<MediaItem>();
            items.addAll(RequestSupport.list(sections, KEY_PLAYLIST_ITEMS, MediaItem.class));
            items.addAll(RequestSupport.list(sections, KEY_OTHER_ITEMS, MediaItem.class));
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("result_key_profile_favorite_media_items", items);
            return result;
        } catch (JSONException e) {
            return null;
        } catch (NetworkCheck e) {
            return null;
        }
    }

    /**
     * Records whether the user follows the artist.
     */
    public static void updateArtistFollow(Context context, long artistId, boolean followed) {
        context.getSharedPreferences(FOLLOW_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(String.valueOf(artistId), followed).apply();
    }
}
