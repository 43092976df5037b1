package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.server.ContentServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The comments of a song, opened as the full player opens them: a posted comment joins the list. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void postedCommentIsListed() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppPreferences.refresh(app);
            DataManager.getInstance(app).releaseInstance();
            ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
            AppPreferences.getInstance(app).setConfigUrls(server.getUrlTemplates());
            Intent intent = new Intent(app, CommentsActivity.class)
                    .putExtra("extra_data_media_item", new MediaItem(101, "Morning Raga", "", "", null, null, "track", 0, 0, "player"))
                    .putExtra("extra_data_do_show_title", true);
            CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
            ListView list = comments.findViewById(R.id.comments_list);
            idleUntil(() -> list.getCount() == 2);
            assertEquals("Meera: Perfect for the morning", list.getItemAtPosition(0));

            comments.findViewById(R.id.comments_write).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) comments.findViewById(R.id.comment_input)).setText("Lovely tune");
            comments.findViewById(R.id.comment_post).performClick();
            idleUntil(() -> list.getCount() == 3);
            assertTrue(list.isShown());
            assertTrue(String.valueOf(list.getItemAtPosition(2)).endsWith("Lovely tune"));
            assertEquals(View.GONE, comments.findViewById(R.id.comments_empty).getVisibility());
        } finally {
            server.stop();
        }
    }
}
