/*
 * Checks that the podcast landing fragment loads its first page from the stub server and moves its
 * paging forward. Only the podcast listing URL template is set on the user's preferences. The test
 * waits for the home screen to start, then adds the fragment to the browse container. It polls
 * until the fragment's adapter exists and checks the item count, position and page number that the
 * first answer leaves behind.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The podcast landing asks for its first page and takes the answer (request 200465, with the page
 * number) through its paging listener: the carousels show and the next page is the second.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastLandingPagingTest {

    @Test
    public void firstPageOfThePodcastListingIsTaken() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
            // Sets only the podcast_listing_url template, so the fragment's request goes to this
            // server's listing.
            DataManager.getInstance(app).getUserPrefs().setConfigUrls(java.util.Collections.singletonMap(
                    "podcast_listing_url", server.getUrlTemplates().get("podcast_listing_url")));
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Gives the home screen five seconds of main-looper time to finish its own start-up
            // before the fragment is added.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            PodcastLandingFragment podcasts = new PodcastLandingFragment();
            home.getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_browse_by_fragmant_container, podcasts, "podcasts").commitNow();
            // Each round runs the main looper and then sleeps 50 ms of real time, about five
            // seconds at most. The loop ends as soon as the adapter is set.
            for (int i = 0; i < 100 && podcasts.adapter == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            assertNotNull(podcasts.adapter);
            assertEquals(3, podcasts.adapter.getItemCount());
            assertEquals(1, podcasts.position);
            assertEquals(2, podcasts.pageNumber);
        } finally {
            server.stop();
        }
    }
}
