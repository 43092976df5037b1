/*
 * Reloads the persisted queue while holding queueLock. It reads the stored JSON string from
 * AppPreferences, decodes it into a MediaItem list with the shared Gson configuration, and then
 * replaces the queue's contents. An empty stored string leaves the queue untouched. Any Exception
 * or Error is swallowed after garbage collection is requested.
 */
package com.ixtania.myplay.activity.player;

import android.text.TextUtils;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

import java.util.List;

final class RestorePlayerQueueTask implements Runnable {
    @Override
    public void run() {
        synchronized (PlayerQueue.queueLock) {
            try {
                AppPreferences appPreferences = AppPreferences.getInstance(IxtaniaApplication.getContext());
                String queueJson = appPreferences.getPlayerQueue();
                if (!TextUtils.isEmpty(queueJson)) {
                    List<MediaItem> data = GsonProvider.getInstance()
                            .getGson(GsonProvider.sequence)
                            .fromJson(queueJson, new RestoreQueueTypeToken(this).getType());
                    //add all item of queue
                    AppLogger.log("PlayingQueue", "savePlayerQueue::::" + data);
                    // Uses PlayerQueue.instance directly, so an instance must already exist for
                    // the restore to take effect. appendItems then tags the restored items,
                    // notifies listeners and schedules another save.
                    PlayerQueue.instance.queue.clear();
                    PlayerQueue.appendItems(data);

                }
            } catch (Exception ex) {
                System.gc();
                System.runFinalization();
                System.gc();
            } catch (Error er) {
                System.gc();
                System.runFinalization();
                System.gc();
            }
        }
    }
}
