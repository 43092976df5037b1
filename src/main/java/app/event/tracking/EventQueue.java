/*
 * Sends stored events one at a time, oldest first, so that at most one request is in flight.
 * sendNext queries the oldest row, CursorCallback passes it to sendEvent, and sendEvent enqueues
 * an EventRequest. On success the row is deleted and the next one is queried, so the table drains
 * in a chain. The enabled, inFlight and failures flags gate that chain, and rows older than seven
 * days are deleted when the queue is built.
 */
package app.event.tracking;

import android.database.Cursor;

import app.database.Database;
import app.database.statement.DeleteStatement;
import app.errors.ErrorHandler;
import app.json.JsonUtils;
import app.network.RequestException;
import app.network.RequestListener;
import app.network.RequestQueue;
import app.network.ResponseProcessor;

import org.json.JSONException;
import org.json.JSONObject;

//EVENT_ANALYTICS

final class EventQueue implements RequestListener {

    private String adId;

    private boolean enabled, inFlight;
    private RequestQueue dispatcher;
    private String basePath;

    private int failures;

    private final int maxAttempts = 3;

    EventQueue(RequestQueue dispatcher, String basePath) {

        this.enabled = true;
        this.inFlight = false;

        this.dispatcher = dispatcher;
        this.basePath = basePath;

        this.failures = 0;

        deleteExpired();
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setAdId(String adId) {
        this.adId = adId;
    }

    void sendNext() {
        synchronized (this) {
            // Sending stops once failures passes maxAttempts, after four failures in a row; only a
            // success resets the count, so nothing restarts it once it has stopped.
            if (this.enabled && !this.inFlight && this.failures <= maxAttempts) {
                CursorCallback callback = new CursorCallback(this);

                Database.getInstance().query("SELECT id, data, created_on FROM events ORDER BY id ASC LIMIT 1;", callback);
            }
        }
    }

    private void deleteExpired() {
        // Rows created at or before a cutoff of 604800 seconds (seven days) before now are
        // removed.
        long time = JsonUtils.TimeUtils.nowInSeconds() - 7 * 24 * 60 * 60;
        DeleteStatement delete = new DeleteStatement("events", "created_on<=" + time);
        Database.getInstance().delete(delete);
    }

    private String appendAdId(String data) {
        try {
            // The ad id is skipped if its text already appears anywhere in the payload; a payload
            // that does not parse as JSON is sent unchanged.
            if (adId != null && !data.contains(adId)) {
                JSONObject object = new JSONObject(data);
                object.put("ad_id", adId);

                data = object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The flag is cleared under the lock before sendNext is called, because sendNext refuses to
     * run while a request is in flight.
     */
    private void resetInFlight() {
        synchronized (this) {
            this.inFlight = false;
        }

        sendNext();
    }

    void sendEvent(Cursor c) {

        int eventId = c.getInt(0);
        String data = c.getString(1);
        long date = c.getLong(2);

        int elapsed = JsonUtils.TimeUtils.daysSince(date);

        // Rows older than seven days are not sent here. They are deleted and the next row is
        // taken.
        if (elapsed <= 7) {
            try {
                dispatcher.enqueue(new EventRequest(this, eventId, appendAdId(data), basePath));
                // inFlight is set only after enqueue returns, so if enqueue throws, the row stays
                // in the table and the flag stays false.
                this.inFlight = true;
            } catch (Exception e) {
                ErrorHandler.getInstance().logException(e);
            }
        } else {
            deleteEvent(eventId);
            sendNext();
        }
    }

    private void deleteEvent(int eventId) {
        DeleteStatement delete = new DeleteStatement("events", "id=" + eventId);
        Database.getInstance().delete(delete);
    }

    @Override
    public void deliverSuccess(int code, ResponseProcessor processor) {
        // 1002 is the id that EventRequest.getId returns, so only event responses are handled
        // here.
        if (code == 1002) {
            this.failures = 0;

            EventRequest.EventResponse resp = (EventRequest.EventResponse) processor;
            deleteEvent(resp.eventId);
            resetInFlight();
        }
    }

    @Override
    public void deliverError(int code, RequestException e) {

        // A failure clears inFlight but does not call sendNext, so the row is retried only at the
        // next sendNext call from a new track or a new tracker.
        if (code == 1002)
            synchronized (this) {
                this.failures++;
                this.inFlight = false;
            }
    }
}
