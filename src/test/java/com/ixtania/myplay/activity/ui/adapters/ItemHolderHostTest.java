/*
 * Checks how ItemHolderHost turns home listings into rows, and how an artist tile shows and
 * changes follow state stored in the "artist_follow" preferences. listing() builds a listing of a
 * given content type, and types() reads back the view type of every position. Two more tests cover
 * SearchResultsAdapter2, which reveals its listing section once listings arrive, and
 * HomeListingAdapter5, which is given a no-promo unit.
 */
package com.ixtania.myplay.activity.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The "For You" list: its rows per listing and the follow icon of an artist tile. */
@RunWith(RobolectricTestRunner.class)
public class ItemHolderHostTest {

    /**
     * One plain activity, made anew for each test instance and used as context by every adapter
     * here.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Content ids are 100 × count + i, so listing("artist_detail", 2) gives ids 200 and 201,
     * titled "artist_detail 0" and "artist_detail 1".
     */
    private static HomeListingData listing(String code, int count) {
        HomeListingData data = new HomeListingData();
        data.setTitle("bucket " + code);
        List<HomeListingContent> contents = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            HomeListingContent content = new HomeListingContent();
            content.setId(100 * count + i);
            content.setTitle(code + " " + i);
            content.setContentType(code);
            contents.add(content);
        }
        data.setContents(contents);
        return data;
    }

    private static int[] types(ItemHolderHost host) {
        // One entry for each position, taken from getItemViewType in order.
        int[] types = new int[host.getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = host.getItemViewType(i);
        }
        return types;
    }

    @Test
    public void guestGetsSignInThenEachListingAsTitleAndRows() {
        HomeListingData ad = new HomeListingData();
        ad.setAd(true);
        // A guest host starts with a login row; 4 artists give a title and 2 content rows; "21"
        // with 3 gives a title and 2 item rows; "1" with 2 gives a title and an artist row; "1"
        // with 0 adds nothing; the ad listing becomes a promo row.
        List<HomeListingData> listings = Arrays.asList(listing("artist_detail", 4), listing("21", 3),
                listing("1", 2), listing("1", 0), ad);
        ItemHolderHost host = new ItemHolderHost(activity, listings, false);
        int[] expected = {ItemHolderHost.TYPE_LOGIN,
                ItemHolderHost.TYPE_TITLE, ItemHolderHost.TYPE_CONTENT, ItemHolderHost.TYPE_CONTENT,
                ItemHolderHost.TYPE_TITLE, ItemHolderHost.TYPE_ITEM, ItemHolderHost.TYPE_ITEM,
                ItemHolderHost.TYPE_TITLE, ItemHolderHost.TYPE_ARTIST_ROW,
                ItemHolderHost.TYPE_PROMO};
        assertEquals(Arrays.toString(expected), Arrays.toString(types(host)));
        // Analytics positions are one-based within the listing.
        assertEquals(4, listings.get(0).getContents().get(3).getPosition());

        // A signed-in host drops the login row, so the count falls by one and position 0 becomes a
        // title.
        host.updateItems(listings, true);
        assertEquals(ItemHolderHost.TYPE_TITLE, host.getItemViewType(0));
        assertEquals(expected.length - 1, host.getItemCount());
    }

    @Test
    public void artistTileShowsFollowStateAndATapOnlyEverFollows() {
        Context app = activity.getApplicationContext();
        HomeListingData artists = listing("artist_detail", 2);
        // The second content has id 201, so the key stored as followed is "201".
        String followedId = "" + artists.getContents().get(1).getId();
        // commit() writes synchronously, so the value is there when the row is bound.
        app.getSharedPreferences("artist_follow", Context.MODE_PRIVATE).edit().putBoolean(followedId, true).commit();

        // Signed in, so there is no login row: position 0 is the title and position 1 the first
        // content row.
        ItemHolderHost host = new ItemHolderHost(activity, Arrays.asList(artists), true);
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = host.onCreateViewHolder(parent, host.getItemViewType(1));
        host.onBindViewHolder(holder, 1);
        ItemHolderHost.ContentViewHolder row = (ItemHolderHost.ContentViewHolder) holder;

        // The tile holds the same content object, so follow changes show on the listing's own
        // contents.
        assertSame(artists.getContents().get(0), row.rowItem.getFirst());
        assertEquals(0, artists.getContents().get(0).getFollowStatus());
        assertEquals(1, artists.getContents().get(1).getFollowStatus());
        // The row has two artists: the third tile stays in place but empty.
        assertEquals(View.INVISIBLE, row.tertiaryView.getVisibility());

        // Tapping the unfollowed first artist sets its status to 1.
        row.firstFollowIcon.performClick();
        assertEquals(1, artists.getContents().get(0).getFollowStatus());
        // An artist already followed stays followed.
        row.secondFollowIcon.performClick();
        assertEquals(1, artists.getContents().get(1).getFollowStatus());
        // The second artist sits at index 1 within the row.
        assertEquals(1, row.getContentPosition(artists.getContents().get(1)));
    }

    /** An empty list of favourite playlists shows the listing that arrives after it. */
    @Test
    public void emptyListShowsTheListingThatArrivesLater() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // AppCompat widgets in the adapter's layouts need an AppCompat theme.
        screen.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // Starts with no items; with home listings enabled the first child still exists, so its
        // listing section can be checked for being hidden.
        SearchResultsAdapter2 adapter = new SearchResultsAdapter2(new ArrayList<MediaItem>(), screen, null, null, null, true, "");
        adapter.setHomeListingEnabled(true);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        // The RecyclerView is never attached to a window, so layOut() makes it create its
        // children.
        layOut(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_continue_listening).getVisibility());

        HomeListingData playlists = listing("playlist", 2);
        playlists.setType("playlist");
        // Once listings arrive the same first row shows its section after a fresh layout.
        adapter.setHomeListings(Arrays.asList(playlists));
        layOut(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_continue_listening).getVisibility());
    }

    /** A category whose listing is only its carousel, told that there is no promo (id -1). */
    @Test
    public void carouselOnlyListingTakesTheNoPromoUnit() {
        HomeListingData carousel = new HomeListingData();
        carousel.setType("carousel");
        // A resizable copy, since Arrays.asList alone returns a fixed-size list.
        HomeListingAdapter5 adapter = new HomeListingAdapter5(activity, new ArrayList<>(Arrays.asList(carousel)), false);
        adapter.setPromoUnit(new PromoUnit(-1, null, null, null, null, null, null));
        // With the no-promo unit set, the single carousel is the only row.
        assertEquals(1, adapter.getItemCount());
    }

    private static void layOut(View view) {
        // An exact 1080 × 1920 measure and layout let the RecyclerView bind rows without a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
