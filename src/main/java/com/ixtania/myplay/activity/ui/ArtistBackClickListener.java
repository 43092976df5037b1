/*
 * Click listener that sends any click on its view to the artist detail activity's back handling.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

class ArtistBackClickListener implements View.OnClickListener {
    final ArtistDetailActivity activity;

    ArtistBackClickListener(ArtistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
