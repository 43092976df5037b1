/*
 * Makes the ad container square by copying its width into its layout height, then shows the
 * advertisement label and the countdown text views.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixtania.music.songs.R;

class AdLayoutRunnable implements Runnable {
    final AdvertisingActivity activity;
    final RelativeLayout layout;

    AdLayoutRunnable(AdvertisingActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        // getWidth is 0 before the view has been laid out, so this gives a non-zero height only
        // when run after layout.
        layout.getLayoutParams().height = layout.getWidth();
        activity.findViewById(R.id.tv_advetisement).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tv_ad_time_count).setVisibility(View.VISIBLE);
    }
}
