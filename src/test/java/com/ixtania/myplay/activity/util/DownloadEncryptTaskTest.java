/*
 * Checks that a download the DownloadManager reports finished, but whose file was never written,
 * does not stall the encryption queue. After DownloadEncryptTask runs, it must have removed itself
 * from FileDownloadReceiver.encryptTasks and cleared the static encrypting flag. Either leftover
 * would stop the next download from being encrypted.
 */
package com.ixtania.myplay.activity.util;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The encryption queue of finished offline downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEncryptTaskTest {

    @Test
    public void aDownloadThatCannotBeEncryptedLetsTheQueueMoveOn() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Reported finished, but its file is gone.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/7.mp3"))
                .setDestinationUri(Uri.fromFile(new File(app.getCacheDir(), "7.mp3.part"))));
        // Only the status is set through the shadow; nothing is written at the destination path.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        DownloadEncryptTask task = new DownloadEncryptTask(app, "7", true, id, new Handler(Looper.getMainLooper()));
        // The task is put in the receiver's map under its key "7", so the test can see it remove
        // itself.
        FileDownloadReceiver.encryptTasks.put("7", task);

        // run() is called on the test thread. Idling the main looper for 200 ms then lets anything
        // posted to the handler run.
        task.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertFalse(FileDownloadReceiver.encryptTasks.containsKey("7"));
        assertFalse(DownloadEncryptTask.encrypting);
    }
}
