package com.ixtania.myplay.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtania.music.songs.R;
import com.tritondigital.ads.BannerView;

/**
 * Shown while a pre-roll audio ad plays: the ad's companion banner in a square area and a
 * countdown to the music, which closes the screen when the ad is over (AdCountdownTask). The
 * player bar finishes it through the static instance, and does not open a second one while one
 * is shown.
 */
public class AdvertisingActivity extends AppCompatActivity {

    public static AdvertisingActivity instance;

    TextView countdownText;
    final Handler countdownHandler = new Handler();
    final Runnable countdownRunnable = new AdCountdownTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_advertising);
        countdownText = (TextView) findViewById(R.id.tv_ad_time_count);
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.rl_ad_layout);
        BannerView bannerView = (BannerView) findViewById(R.id.ad_banner_view);
        bannerView.setListener(new AdListenerAdapter(this));
        adLayout.post(new AdLayoutRunnable(this, adLayout));
        countdownHandler.post(countdownRunnable);
    }

    @Override
    protected void onDestroy() {
        countdownHandler.removeCallbacks(countdownRunnable);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
