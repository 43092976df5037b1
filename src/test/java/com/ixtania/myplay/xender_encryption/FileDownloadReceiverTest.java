/*
 * Drives FileDownloadReceiver with a download-complete broadcast for a download that the shadow
 * DownloadManager reports as failed. The test first registers the download in the receiver's
 * shared preferences so it counts as tracked. It then checks that the tracking entry is removed
 * and that the last broadcast sent is a failure carrying the item id.
 */
package com.ixtania.myplay.xender_encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** A tracked download that the download manager reports finished. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadReceiverTest {

    @Test
    public void aFailedDownloadIsReportedFailedAndNoLongerTracked() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow manager assigns the id; the loopback URL is never fetched.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/7.mp3"))
                .setDestinationUri(Uri.fromFile(new File(app.getCacheDir(), "7.mp3"))));
        // Only the status matters here: a failed status sends the receiver down its failure
        // branch.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        // Two entries keyed by the download id: the id itself with an empty value, and "id_" plus
        // the id mapped to item "7", which the failure broadcast should carry. commit() writes
        // synchronously, so the receiver sees both entries.
        app.getSharedPreferences("ixtania_sdk", Context.MODE_PRIVATE).edit()
                .putString(id + "", "").putString("id_" + id, "7").commit();

        new FileDownloadReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        assertFalse(TrackStore.hasDownloadId(app, id));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The failure broadcast is expected to be the last one sent, so it is read from the end of
        // the recorded list.
        Intent failed = sent.get(sent.size() - 1);
        assertEquals("com.ixtania.sdk.encryption.ACTION_FILE_DOWNLOAD_FAILED", failed.getAction());
        assertEquals("7", failed.getStringExtra("extra_id"));
    }
}
