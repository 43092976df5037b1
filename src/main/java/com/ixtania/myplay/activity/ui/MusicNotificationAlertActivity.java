/*
 * Short-lived activity that decides where a music notification leads. If LinearTvActivity.instance
 * exists, it finishes only when that activity is paused. Otherwise it starts HomeActivity when no
 * instance exists, then finishes.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixtania.myplay.activity.util.AppLogger;

public class MusicNotificationAlertActivity  extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.log( "---------------onCreate---------------") ;
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (LinearTvActivity.instance != null) {
            AppLogger.log("Notification","MusicNotification Intent: isHomeScreenPaused "+LinearTvActivity.instance.isPaused);
            if(LinearTvActivity.instance.isPaused){
                finish();
            }
            return;
        }
        if (HomeActivity.instance == null) {
            Intent i = new Intent(this, HomeActivity.class);
            // SINGLE_TOP reuses a HomeActivity already at the top of the task instead of stacking
            // a new one.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
        finish();
    }
}
