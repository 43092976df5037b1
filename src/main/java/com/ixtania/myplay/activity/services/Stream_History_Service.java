package com.ixtania.myplay.activity.services;

import android.app.IntentService;
import android.content.Intent;

import com.ixtania.myplay.activity.ads.DataManager;

/**
 * Sends the stream history kept on the device (the play pings stored while they could not be
 * sent) from a background thread.
 */
public class Stream_History_Service extends IntentService {

    public Stream_History_Service() {
        super("Stream_History_Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DataManager.getInstance(getApplicationContext()).sendStoredPings();
    }
}
