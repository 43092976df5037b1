/*
 * Public entry point that stores tracked events and starts EventQueue sending them. Each track
 * call records an event and then asks the queue to send.
 */
package app.event.tracking;

import android.content.Context;

import app.network.RequestQueue;
import device.info.AdIdListener;

//EVENT_ANALYTICS

public final class EventTracker implements AdIdListener {

    private EventQueue queue;
    private EventRecorder recorder = new EventRecorder();

    /**
     * Building the queue deletes expired rows, and the sendNext call starts sending any rows left
     * from earlier runs.
     */
    public EventTracker(Context context, String eventPath) {

        queue = new EventQueue(new RequestQueue(context), eventPath);
        queue.sendNext();
    }

    public void setEnabled(boolean enabled) {
        queue.setEnabled(enabled);
    }

    public void setAdId(String adid) {
        queue.setAdId(adid);
    }

    public void track(EventParams params, AppInfo info) {
        long insertId = recorder.insertEvent(params, info);

        // A positive id means the event was stored
        if (insertId > 0)
            queue.sendNext();
    }

    /**
     * This turns the queue back on and sets the ad id, but it does not call sendNext, so sending
     * resumes only at the next track call.
     */
    @Override
    public void onAdIdReady(String adid) {
        queue.setEnabled(true);
        queue.setAdId(adid);
    }
}
