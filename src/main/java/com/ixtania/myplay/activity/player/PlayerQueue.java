/*
 * Holds the process-wide play queue of MediaItems together with a current position, and tells a
 * listener and the home screen when the queue changes. The static helpers all go through
 * getInstance, which creates the instance lazily; the constructor also stores itself in instance,
 * so constructing another PlayerQueue replaces the shared one. A position of -1 means there is no
 * current item, and getCurrentPosition turns -1 into 0 once items exist. Adding, removing and
 * clearing call saveQueue, which runs SavePlayerQueueTask. restoreQueue runs
 * RestorePlayerQueueTask, which refills the list through appendItems. queueLock is held by those
 * two tasks while they read or replace the list.
 */
package com.ixtania.myplay.activity.player;

import android.text.TextUtils;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ScreenTracker;

import java.util.ArrayList;
import java.util.List;

public class PlayerQueue {


    public static PlayerQueue instance;
    public static final Object queueLock = new Object();
    /**
     * Package-private so that RestorePlayerQueueTask can clear the list directly.
     */
    List<MediaItem> queue = new ArrayList<>();

    /**
     * Starts at 0 as the int default, becomes -1 after clearQueue or after the last item is
     * removed, and is moved only by setPosition and decrementPosition.
     */
    private int currentPosition;
    private QueueListener listener;

    public PlayerQueue() {
        instance = this;
    }

    public static PlayerQueue getInstance() {
        if (instance == null) {
            instance = new PlayerQueue();
        }
        return instance;
    }

    public List<MediaItem> getQueue() {
        return queue;
    }

    public static MediaItem getNextItem() {
        // A next item exists when current+1 is still a valid index; with 3 items and position 1
        // this returns the item at index 2, and at position 2 it returns null.
        if (getInstance().getQueue().size() - 1 >= getInstance().getCurrentPosition() + 1) {
            return getInstance().getQueue().get(getInstance().getCurrentPosition() + 1);
        }
        return null;
    }

    public static MediaItem getCurrentItem() {

        try {
            // On an empty queue at position -1 the check passes because -1 >= -1; get(-1) then
            // throws, and the catch logs the exception and returns null.
            if (getInstance().getQueue().size() - 1 >= getInstance().getCurrentPosition()) {
                return getInstance().getQueue().get(getInstance().getCurrentPosition());
            } else {
                return null;
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return null;
    }


    public int getCurrentPosition() {
        // This getter also writes the field: -1 becomes 0 as soon as the queue is not empty.
        if (currentPosition == -1) {
            if (queue != null && queue.size() > 0) {
                currentPosition = 0;
            }
        }
        return currentPosition;
    }

    public static boolean hasNext() {
        return getInstance().getQueue().size() - 1 >= getInstance().getCurrentPosition() + 1;
    }

    public static void restoreQueue() {

        // Without an application context nothing is restored; saveQueue follows the same rule.
        if (IxtaniaApplication.getContext() == null) return;
        RequestManager.execute(new RestorePlayerQueueTask());
    }

    public static void resetQueue() {
        // The in-memory list is emptied without being saved first, so restoreQueue reloads
        // whatever copy was last persisted.
        PlayerQueue queue = PlayerQueue.getInstance();
        if (queue != null) {
            queue.getQueue().clear();
        }
        restoreQueue();
    }

    public static void saveQueue() {

        if (IxtaniaApplication.getContext() == null) return;
        RequestManager.execute(new SavePlayerQueueTask());
    }

    public static int indexOfItem(MediaItem item) {
        try {
            return getInstance().getQueue().indexOf(item);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Inserts right after the current item and returns the new index, or returns 0 when the item
     * is appended at the end; with 5 items at position 1 it inserts at index 2 and returns 2, and
     * at position 4 it appends and returns 0. The current position itself is not changed, and any
     * exception returns -1.
     */
    public static int addItem(MediaItem item) {
        int currentPosition = 0;
        try {
            currentPosition = getInstance().getCurrentPosition();
            item.setScreenSource(ScreenTracker.getCurrentScreen());
            if (currentPosition == getInstance().getQueue().size() - 1 || getInstance().getQueue().size() == 0) {
                getInstance().getQueue().add(item);
                currentPosition = 0;
            } else {
                currentPosition++;
                getInstance().getQueue().add(currentPosition, item);
            }
            getInstance().notifyUpdate(2);
            saveQueue();
            return currentPosition;
        } catch (Exception ex) {
            ex.printStackTrace();
            currentPosition = -1;
        }

        return currentPosition;
    }

    public static void appendItem(MediaItem item) {
        // The screen source is replaced with the current screen unless the item's source is
        // exactly "auto_play_video".
        if (TextUtils.isEmpty(item.getSource()) || !item.getSource().equals("auto_play_video")) {
            item.setScreenSource(ScreenTracker.getCurrentScreen());
        }
        getInstance().getQueue().add(item);
        getInstance().notifyUpdate(1);
        saveQueue();
    }

    public static void appendItems(List<MediaItem> items) {
        for (MediaItem item : items) {
            if (TextUtils.isEmpty(item.getSource()) || !item.getSource().equals("auto_play_video")) {
                item.setScreenSource(ScreenTracker.getCurrentScreen());
            }
        }

        // All items are tagged first and then added in one call, which sends a single update
        // notice and a single save for the whole batch.
        getInstance().getQueue().addAll(items);
        getInstance().notifyUpdate(1);
        saveQueue();
    }

    /**
     * Unlike getItemAt, this checks only the upper bound, so a negative index reaches List.get and
     * throws.
     */
    public static MediaItem fetchItemAt(final int index) {
        if (getInstance().getQueue().size() - 1 >= index) {
            return getInstance().getQueue().get(index);
        } else {
            return null;
        }
    }

    public static MediaItem getItemAt(final int index) {

        if (index >= 0 && getInstance().getQueue().size() - 1 >= index) {
            return getInstance().getQueue().get(index);
        } else {
            return null;
        }
    }

    /**
     * Adjusts the position before removing the item. With 4 items at position 2, removing index 1
     * moves the position to 1, removing index 2 keeps it at 2 so the next item moves into place,
     * and removing index 3 leaves it unchanged; removing the only current item sets -1.
     * queueChange is true only when the current item is removed.
     */
    public static MediaItem removeItem(final int index) {
        MediaItem itemDeleted = null;
        if (index >= 0 && getInstance().getQueue().size() - 1 >= index) {
            boolean queueChange = index == getInstance().getCurrentPosition();

            if (getInstance().getCurrentPosition() == -1 && getInstance().getQueue().size() > 1) {
                getInstance().setPosition(0);
            } else if (index == getInstance().getCurrentPosition() && index == 0 && getInstance().getQueue().size() == 1) {
                getInstance().setPosition(-1);
            } else if (index == getInstance().getCurrentPosition() && index >= 0 && getInstance().getQueue().size() - 1 > index) {
                // the position stays, the following item moves onto it

            } else if (index == getInstance().getCurrentPosition() && index >= 0 && getInstance().getQueue().size() - 1 == index) {
                getInstance().decrementPosition();
            } else if (index <= getInstance().getCurrentPosition() && index >= 0) {
                getInstance().decrementPosition();
            }

            itemDeleted = getInstance().getQueue().remove(index);

            // The queue is saved before listeners hear about the deletion, and they are told only
            // when an item was actually removed.
            saveQueue();
            if (itemDeleted != null) {
                getInstance().notifyDelete(index, queueChange);
            }

        }
        return itemDeleted;
    }

    public static void clearQueue() {
        // Reads the field directly rather than calling getInstance, so no queue is created just to
        // be cleared; the position goes to -1.
        PlayerQueue queue = instance;
        if (queue != null) {
            queue.getQueue().clear();
            queue.setPosition(-1);
            saveQueue();
        }
    }


    public void setPosition(int newPosition) {
        currentPosition = newPosition;
        AppLogger.log("Video Current", "Video Current Position:" + currentPosition);
    }

    public int decrementPosition() {
        // Post-decrement: the value returned is the position before it was lowered.
        return currentPosition--;
    }

    public void clearListener() {
        listener = null;
    }

    public void setListener(QueueListener listener) {
        this.listener = listener;
    }


    public void notifyDelete(int index, boolean queueChange) {
        if (listener != null) {
            listener.onDeleteListener(index, queueChange);
        }
    }

    /**
     * Type 2 is sent by addItem and type 1 by appendItem and appendItems; the home screen
     * refreshes its queue view only while its video player is open.
     */
    public void notifyUpdate(int type) {
        if (listener != null) {
            listener.onUpdateListener(type);
        }

        //if queue is open in main activity then refresh the list
        HomeActivity mainActivity = HomeActivity.instance;
        if (mainActivity != null) {
            if (mainActivity.isVideoPlayerOpen()) {


                if (type == 2)
                    mainActivity.refreshQueueAndScheduleUpdate();
                else if (type == 1)
                    mainActivity.refreshQueueFromPlayer();
            }
        }

    }


    /**
     * Implemented by whoever shows the queue and registered through setListener; only one listener
     * is kept at a time.
     */
    public interface QueueListener {
        void onDeleteListener(int index, boolean queueChange);

        void onUpdateListener(int type);
    }


}
