package com.ixtania.myplay.activity.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.network.RequestManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hears the DownloadManager finish a download. When the download is one of the app's offline
 * tracks (or videos/episodes), its encryption is queued; it starts at once when no other one is
 * running, else when the running one ends ({@link NextEncryptTask}).
 */
public class FileDownloadReceiver extends BroadcastReceiver {

    /** Encryptions waiting or running, by content id, in the order the downloads finished. */
    public static final Map<String, DownloadEncryptTask> encryptTasks =
            Collections.synchronizedMap(new LinkedHashMap<String, DownloadEncryptTask>());

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId == -1) {
            return;
        }
        Context appContext = context.getApplicationContext();
        boolean isTrack = true;
        String id = AudioCacheManager.getIdForDownload(appContext, downloadId, true);
        if (TextUtils.isEmpty(id)) {
            isTrack = false;
            id = AudioCacheManager.getIdForDownload(appContext, downloadId, false);
        }
        if (TextUtils.isEmpty(id)) {
            // Not an offline download of the app.
            return;
        }
        DownloadEncryptTask task = new DownloadEncryptTask(appContext, id, isTrack, downloadId,
                new Handler(Looper.getMainLooper()));
        encryptTasks.put(id, task);
        if (!DownloadEncryptTask.encrypting) {
            // As in NextEncryptTask: the cipher reads this flag when the task builds it.
            AppConstants.encryptionActive = true;
            RequestManager.execute(task);
        }
    }
}
