/*
 * Reads the cached home listing JSON and walks every value in it recursively to collect http image
 * URLs. It downloads each one into Glide's cache, one after another on the service's worker
 * thread, and then stores today's date as the prefetch date. The date is written even when the
 * listing is missing or unparsable, or when every download fails.
 */
package com.ixtania.myplay.activity.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the images of the stored home listing into the image cache, so the home screen shows
 * them at once, and records the day it ran (AppPreferences prefetch date, dd-MM-yy).
 */
public class ImagePrefetchingService extends IntentService {

    public ImagePrefetchingService() {
        super("ImagePrefetchingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String listing = new CacheManager2(getApplicationContext()).getCachedJson();
        List<String> urls = new ArrayList<String>();
        if (!TextUtils.isEmpty(listing)) {
            try {
                // nextValue accepts either an object or an array at the top level; a parse failure
                // is logged and leaves the list empty.
                collectImageUrls(new JSONTokener(listing).nextValue(), urls);
            } catch (JSONException e) {
                AppLogger.logException(e);
            }
        }
        for (String url : urls) {
            try {
                // get() blocks this worker thread until the image is cached, so downloads run one
                // at a time; a failing URL is logged and the loop goes on.
                Glide.with(getApplicationContext()).downloadOnly().load(url).submit().get();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
        AppPreferences.getInstance(this).setPrefetchDate(AppUtils.formatDate(System.currentTimeMillis(), "dd-MM-yy"));
    }

    /**
     * Every http(s) string in the listing that names an image.
     */
    private static void collectImageUrls(Object value, List<String> urls) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JSONArray names = object.names();
            // names() is null for an empty object, which the loop condition covers.
            for (int i = 0; names != null && i < names.length(); i++) {
                collectImageUrls(object.get(names.getString(i)), urls);
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                collectImageUrls(array.get(i), urls);
            }
        } else if (value instanceof String) {
            String text = (String) value;
            String lower = text.toLowerCase();
            if (lower.startsWith("http") && (lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                    || lower.endsWith(".png") || lower.endsWith(".webp")) && !urls.contains(text)) {
                urls.add(text);
            }
        }
    }
}
