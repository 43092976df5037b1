/*
 * Hosts the award notification. onCreate reads the award from the intent and closes at once if it
 * is missing. Otherwise it gives the award to a new BadgeCoinsNotificationFragment in a fresh
 * argument bundle under the same key.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.BadgesAndCoins;
import com.ixtania.myplay.activity.ui.fragments.BadgeCoinsNotificationFragment;

/**
 * Shows a badge or coins award (extra "fragment_argument_badges_and_coins") over the current
 * screen. The notification removes itself after a few seconds and closes this screen.
 */
public class BadgesAndCoinsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badges_and_coins);
        BadgesAndCoins award = (BadgesAndCoins) getIntent().getSerializableExtra("fragment_argument_badges_and_coins");
        // With no award the fragment has nothing to show, so the screen closes before any fragment
        // is added.
        if (award == null) {
            finish();
            return;
        }
        // After a recreation the restored fragment and back stack already exist, so adding again
        // would stack a second notification.
        if (savedInstanceState == null) {
            BadgeCoinsNotificationFragment fragment = new BadgeCoinsNotificationFragment();
            Bundle args = new Bundle();
            args.putSerializable("fragment_argument_badges_and_coins", award);
            fragment.setArguments(args);
            // With the entry on the back stack, a back press pops the notification first and
            // leaves this screen open until a second press.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.badges_fragment_container, fragment, "BadgeCoinsNotificationFragment")
                    .addToBackStack("BadgeCoinsNotificationFragment")
                    .commit();
        }
    }
}
