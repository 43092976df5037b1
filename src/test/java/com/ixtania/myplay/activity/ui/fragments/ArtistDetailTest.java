package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static com.ixtania.myplay.activity.ui.AppUnderTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The artist page's Follow shows once the follow status is read from the server; a follow is listed under Artists. */
@RunWith(RobolectricTestRunner.class)
public class ArtistDetailTest {

    @Test
    public void aFollowedArtistIsListedUnderArtists() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = run.home();
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            home.openArtistDetail(new MediaItem(901, "Asha Rao", null, "Asha Rao", null, null, "artist", 0, 0, "home"));
            home.getSupportFragmentManager().executePendingTransactions();
            // The status is asked and its answer not yet in: no Follow a tap could reach (it would unfollow).
            assertFalse(home.findViewById(R.id.btn_follow).isShown());
            idleUntil(() -> home.findViewById(R.id.btn_follow) != null
                    && "Follow".contentEquals(((Button) home.findViewById(R.id.btn_follow)).getText()));
            Button follow = home.findViewById(R.id.btn_follow);
            assertEquals("Follow", follow.getText().toString());
            follow.performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("following"));
            assertEquals("You are now following Asha Rao", ShadowToast.getTextOfLatestToast());
            assertEquals("Unfollow", follow.getText().toString());

            View favourites = AppUnderTest.openFavourites(home);
            idleUntil(() -> shows(favourites, "Artists (1)"));
            assertTrue(shows(favourites, "Artists (1)") && shows(favourites, "Asha Rao"));
        } finally {
            run.stop();
        }
    }
}
