package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtania.music.songs.R;

/**
 * A push alert shown over whatever is on screen: its title and message (extras "title",
 * "message"), and a button that opens what it points to in the main screen, with the alert's
 * extras and from_alert set. While it is up, isShowing and isActive say so; isAppReady tells the
 * main screen that content ids it gets (audio, live TV) came through an alert the user opened.
 */
public class AlertActivity extends AppCompatActivity implements View.OnClickListener {

    public static boolean isAppReady;
    public static boolean isActive;
    public static boolean isShowing;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        TextView titleView = (TextView) findViewById(R.id.alert_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.alert_message)).setText(message);
        findViewById(R.id.alert_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs after the press is drawn.
                handler.post(new AlertClickRunnable(AlertActivity.this, v));
            }
        });
        findViewById(R.id.alert_close).setOnClickListener(this);
        isShowing = true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.alert_open) {
            isAppReady = true;
            Intent home = new Intent(this, HomeActivity.class);
            if (getIntent().getExtras() != null) {
                home.putExtras(getIntent().getExtras());
            }
            home.putExtra("from_alert", true);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(home);
        }
        isShowing = false;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        isShowing = false;
        super.onDestroy();
    }
}
