/*
 * Builds and shows an AlertDialog whose custom download button saves a copy of the player's queue
 * offline and closes the dialog; refreshDialog writes the queue count into the message while the
 * dialog is showing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks before every song of the play queue is saved offline: its download button queues them,
 * its cancel button only closes it. The message counts the queue when shown.
 */
class ConfirmDialog {
    final Activity activity;
    AlertDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    void show() {
        Button download = new Button(activity);
        download.setText(R.string.general_download);
        download.setOnClickListener(new QueueDownloadClickListener(this));
        // The message starts empty so the dialog is built with a message area that refreshDialog
        // can fill in later.
        dialog = new AlertDialog.Builder(activity)
                .setMessage("")
                .setView(download)
                .setNegativeButton(R.string.cancel, new DialogDismissListener3(this))
                .create();
        dialog.show();
        // DeferredRunnable is posted to the main looper, so it runs only after show() returns and
        // the dialog is on screen.
        handler.post(new DeferredRunnable(this));
    }

    private List<Track> getQueue() {
        // Copies the service's queue, or gives an empty list when there is no service or no queue,
        // so callers never see null.
        List<Track> queue = MusicService.playerService != null ? MusicService.playerService.getQueue() : null;
        return queue != null ? new ArrayList<>(queue) : new ArrayList<Track>();
    }

    void refreshDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage(activity.getString(R.string.queue_download_confirm, getQueue().size()));
        }
    }

    void queueDownload() {
        List<Track> queue = getQueue();
        // An empty queue saves nothing but still closes the dialog.
        if (!queue.isEmpty()) {
            SubscriptionChecker.saveTracksOffline(activity, queue);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
