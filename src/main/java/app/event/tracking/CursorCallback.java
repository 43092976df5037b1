/*
 * Receives the result of EventQueue's one-row query and, when a row exists, hands the cursor
 * positioned on that row to the queue's sendEvent; an empty result does nothing.
 */
package app.event.tracking;

import android.database.Cursor;

import app.database.statement.QueryCallback;

//EVENT_ANALYTICS

class CursorCallback extends QueryCallback {

    final EventQueue queue;

    CursorCallback(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onResult(Cursor res) {
        if (res.getCount() > 0)
            if (res.moveToFirst())
                queue.sendEvent(res);
    }
}
