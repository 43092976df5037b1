/*
 * Shows the About screen in the secondary-screen frame: onCreate sets the layout and toolbar and
 * adds AboutFragment, and setHeaderTitle passes the fragment's title on to the toolbar.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.fragments.AboutFragment;

/**
 * The About screen: hosts AboutFragment, which sets the header title.
 */
public class AboutActivity extends SecondaryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initToolbar();
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second AboutFragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.about_fragment_container, new AboutFragment(), "AboutFragment")
                    .commit();
        }
    }

    public void setHeaderTitle(String title) {
        setToolbarTitle(title);
    }
}
