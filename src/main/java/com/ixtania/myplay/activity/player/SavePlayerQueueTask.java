/*
 * Persists the current queue to AppPreferences as JSON while holding queueLock. An existing but
 * empty queue is stored as an empty string, and otherwise a copy of the list is serialized with
 * the shared Gson configuration. Any Exception or Error is swallowed after garbage collection is
 * requested, so a failed save writes nothing new.
 */
package com.ixtania.myplay.activity.player;

import com.google.gson.Gson;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

import java.util.ArrayList;
import java.util.List;

final class SavePlayerQueueTask implements Runnable {
    @Override
    public void run() {
        AppPreferences appPreferences = null;
        synchronized (PlayerQueue.queueLock) {
            try {
                appPreferences = AppPreferences.getInstance(IxtaniaApplication.getContext());

                // The empty string stored here is exactly what RestorePlayerQueueTask treats as
                // having nothing to restore.
                if (PlayerQueue.instance != null && (PlayerQueue.instance.getQueue() == null || PlayerQueue.instance.getQueue().size() == 0)) {
                    appPreferences.setPlayerQueue("");
                } else {

                    List<MediaItem> list = PlayerQueue.instance.getQueue();
                    AppLogger.log("PlayingQueue", "savePlayerQueue::::" + list.size());
                    // A snapshot copy is serialized rather than the live list itself.
                    ArrayList<MediaItem> data = new ArrayList<>(list);
                    Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
                    String queueJson = gson.toJson(data);
                    appPreferences.setPlayerQueue(queueJson);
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
