package com.ixtania.myplay.activity.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * Posted once the screen is laid out: the temporary poster over the player frame goes, so the
 * video surface under it shows.
 */
class PosterRunnable implements Runnable {
    final LinearTvActivity activity;
    final ImageView poster;

    PosterRunnable(LinearTvActivity activity, ImageView poster) {
        this.activity = activity;
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.setImageDrawable(null);
        poster.setVisibility(View.GONE);
    }
}
