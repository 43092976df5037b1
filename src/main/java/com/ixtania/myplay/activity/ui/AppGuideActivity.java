package com.ixtania.myplay.activity.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

/**
 * The app guide shown over the main screen on first use: it closes on a tap or after a few
 * seconds (GuideCountDownTimer), and is marked shown either way.
 */
public class AppGuideActivity extends AppCompatActivity {

    static final long GUIDE_TIME_MS = 5000;

    private GuideCountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_guide);
        findViewById(R.id.app_guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markGuideShown();
                finish();
            }
        });
        timer = new GuideCountDownTimer(this, GUIDE_TIME_MS, 1000);
        timer.start();
    }

    void markGuideShown() {
        AppPreferences.getInstance(this).setAppGuideShown(true);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
