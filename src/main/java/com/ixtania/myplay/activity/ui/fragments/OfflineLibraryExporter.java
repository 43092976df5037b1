/*
 * Serialises a list of media items to JSON and passes the string to
 * AppPreferences.saveOfflineData. Items are split into a playlist array and an array of everything
 * else, both placed in a sections object that becomes the root's only entry. Each entry carries
 * id, name, content_title and image.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.network.request.DataResponseLoader;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OfflineLibraryExporter implements Runnable {
    final Context context;
    final List items;

    OfflineLibraryExporter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void run() {
        AppPreferences preferences = AppPreferences.getInstance(context);

        JSONObject root = new JSONObject();
        JSONObject sections = new JSONObject();
        JSONArray playlists = new JSONArray();
        JSONArray others = new JSONArray();

        for (int i = 0; i < items.size(); i++) {
            // Every element must be a MediaItem; anything else makes this cast throw outside the
            // try, ending run before anything is saved.
            MediaItem item = (MediaItem) items.get(i);
            // The id is stored as a string; for example, id 42 becomes "42".
            String id = "" + item.getId();
            String name = item.getTitle();
            // name and content_title both take the item's title.
            String contentTitle = item.getTitle();
            String image = item.getImageUrl();

            try {
                JSONObject entry = new JSONObject();
                entry.put("id", id);
                entry.put("name", name);
                entry.put("content_title", contentTitle);
                entry.put("image", image);
                if (item.isPlaylist()) {
                    playlists.put(entry);
                } else {
                    others.put(entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            sections.put(DataResponseLoader.KEY_PLAYLIST_ITEMS, playlists);
        } catch (JSONException e) {
            AppLogger.logException(e);
        }

        try {
            sections.put(DataResponseLoader.KEY_OTHER_ITEMS, others);
        } catch (JSONException e) {
            AppLogger.logException(e);
        }

        try {
            root.put(DataResponseLoader.KEY_SECTIONS, sections);
        } catch (JSONException e) {
            AppLogger.logException(e);
        }

        // Saving happens even when a section put failed, so the stored document can lack that
        // section.
        preferences.saveOfflineData(root.toString());
    }
}
