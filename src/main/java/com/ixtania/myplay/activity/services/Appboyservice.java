/*
 * An IntentService that reads a serialized list of media items and an attribute name from the
 * intent on its worker thread. It joins the items' non-empty titles with ", " and stores the
 * result as the user attribute of that name through the analytics helper. Intents are handled one
 * at a time, in arrival order.
 */
package com.ixtania.myplay.activity.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppboyEventHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a list of media items as one user attribute, off the main thread: the attribute named by
 * EXTRA_TAG gets the items' titles, comma separated.
 */
public class Appboyservice extends IntentService {

    public static final String EXTRA_MEDIA_ITEMS = "extra_media_items";
    public static final String EXTRA_TAG = "extra_tag";

    public Appboyservice() {
        super("Appboyservice");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Unchecked cast: the extra must hold MediaItem elements, or the loop below fails with a
        // ClassCastException.
        List<MediaItem> items = (List<MediaItem>) intent.getSerializableExtra(EXTRA_MEDIA_ITEMS);
        String tag = intent.getStringExtra(EXTRA_TAG);
        if (items == null || TextUtils.isEmpty(tag)) {
            return;
        }
        List<String> titles = new ArrayList<>();
        for (MediaItem item : items) {
            // Null items and untitled items are skipped, so items titled "A", "B" and one untitled
            // item give "A, B"; an empty list sends "".
            if (item != null && !TextUtils.isEmpty(item.getTitle())) {
                titles.add(item.getTitle());
            }
        }
        AppboyEventHelper.setAppboyAttributeSafely(this, tag, TextUtils.join(", ", titles));
    }
}
