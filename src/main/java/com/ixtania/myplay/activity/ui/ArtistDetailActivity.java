package com.ixtania.myplay.activity.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.fragments.ArtistDetailFragment;
import com.ixtania.myplay.activity.ui.fragments.PodcastDetailFragment;

/**
 * A similar artist (or podcast) opened from an artist or podcast page, in a screen of its own.
 * The item (EXTRA_MEDIAITEM_DATA) and the source extras are handed to the detail fragment; pages
 * opened from it stack in the same container, and the toolbar names the item again when they
 * close.
 */
public class ArtistDetailActivity extends SecondaryActivity {

    MediaItem mediaItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_detail);
        initToolbar();
        ((Toolbar) findViewById(R.id.toolbar_actionbar)).setNavigationOnClickListener(new ArtistBackClickListener(this));
        mediaItem = (MediaItem) getIntent().getSerializableExtra("EXTRA_MEDIAITEM_DATA");
        if (mediaItem == null) {
            finish();
            return;
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new ArtistBackStackListener(this));
        if (savedInstanceState == null) {
            MediaType type = MediaType.getMediaItemByName(mediaItem.getType());
            Fragment fragment = type == MediaType.PODCAST || type == MediaType.PODCAST_ALBUM
                    ? new PodcastDetailFragment() : new ArtistDetailFragment();
            fragment.setArguments(getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_browse_by_fragmant_container, fragment, "ArtistDetailFragment")
                    .commit();
        }
        setupToolbarTitle();
    }

    /** The toolbar shows the item's name while its own page is on top. */
    void setupToolbarTitle() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setToolbarTitle(mediaItem.getTitle() != null ? mediaItem.getTitle() : "");
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
