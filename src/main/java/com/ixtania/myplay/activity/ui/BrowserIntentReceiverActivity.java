package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Map;

/**
 * Receives the app's deep links (a VIEW intent, or a deferred link from install attribution in
 * the "deferredLink" map) and opens the linked screen in HomeActivity: the link's last path
 * segment names the screen as HomeActivity's notification extras do ("settings", "faq", ...),
 * and its query parameters ride along as string extras. While the main screen is not up yet the
 * link waits in pendingData; the app is started, and the main screen sends it here again once
 * it resumes.
 */
public class BrowserIntentReceiverActivity extends AppCompatActivity {

    /** A link that waits for the main screen. */
    public static Uri pendingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        if (link == null) {
            link = deferredLink(getIntent());
        }
        if (link == null) {
            link = pendingData;
        }
        if (link == null) {
            finish();
            return;
        }
        if (HomeActivity.instance == null) {
            pendingData = link;
            Intent start = new Intent(this, OnApplicationStartsActivity.class);
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(start);
        } else {
            pendingData = null;
            startActivity(homeIntent(link));
        }
        finish();
    }

    /** The link in an attribution map: its deep link value, if any. */
    static Uri deferredLink(Intent intent) {
        Object data = intent.getSerializableExtra("deferredLink");
        if (!(data instanceof Map)) {
            return null;
        }
        Map<?, ?> attribution = (Map<?, ?>) data;
        for (String key : new String[]{"deep_link_value", "af_dp", "link"}) {
            Object value = attribution.get(key);
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                return Uri.parse(value.toString());
            }
        }
        return null;
    }

    /** The main-screen intent that opens the linked screen. */
    Intent homeIntent(Uri link) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from_alert", true);
        List<String> segments = link.getPathSegments();
        String screen = !segments.isEmpty() ? segments.get(segments.size() - 1) : link.getHost();
        if (!TextUtils.isEmpty(screen)) {
            intent.putExtra(screen, true);
        }
        if (link.isHierarchical()) {
            for (String name : link.getQueryParameterNames()) {
                intent.putExtra(name, link.getQueryParameter(name));
            }
        }
        return intent;
    }
}
