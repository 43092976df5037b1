/*
 * Verifies that CommonAnalytics calls end up stored by the Amplitude client, by reading the
 * client's local SQLite database rather than watching network traffic. Each test fires events
 * through static CommonAnalytics methods and uses reflection to get the context the shared
 * Amplitude instance really uses. It then polls that context's tables with waitFor until the
 * expected JSON fragment appears or about five seconds pass.
 */
package com.ixtania.myplay.activity.util.analytics;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The launch set-up starts Amplitude: the app's events and user attributes reach its client. */
@RunWith(RobolectricTestRunner.class)
public class CommonAnalyticsTest {

    @Test
    public void eventsAndAttributesReachAmplitude() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CommonAnalytics.trackMiniPlayerLongPress("expand");
        CommonAnalytics.setUserAttribute(app, "plan", "free");

        // The client keeps the context it was first initialised with (an earlier test's, in a run).
        Field clientContext = AmplitudeClient.class.getDeclaredField("context");
        clientContext.setAccessible(true);
        // The database path is resolved against this context, so reading through the test's own
        // application context could look in a directory the client never wrote to.
        app = (Context) clientContext.get(Amplitude.getInstance());
        // Events land in the events table. Attributes set through the identify path land in
        // identifys, under a $set operation.
        String events = waitFor(app, "events", "Mini_Player_Long_Press");
        assertTrue(events, events.contains("\"Action\":\"expand\""));
        String identifys = waitFor(app, "identifys", "\"plan\":\"free\"");
        assertTrue(identifys, identifys.contains("$set"));
    }

    @Test
    public void aStreamWhoseDetailsFailedToLoadIsStillTracked() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Track track = new Track(4711L, "Tone", "Album", "Artist", null, null, null, 0L, "home");
        // As TrackDetailsTask reports a play after the details request failed: details stay null.
        CommonAnalytics.trackPlayEvent(app, CommonAnalytics.streamLabel, track, 30L, 60L, CommonAnalytics.audio,
                CommonAnalytics.online, false, 0);

        Field clientContext = AmplitudeClient.class.getDeclaredField("context");
        clientContext.setAccessible(true);
        app = (Context) clientContext.get(Amplitude.getInstance());
        // The content id is matched without quotes, so it must be stored as a JSON number. The
        // value 4711 singles out this event among rows left by earlier tests.
        String events = waitFor(app, "events", "\"Content ID\":4711");
        assertTrue(events, events.contains("\"Content Type\":\"Audio\""));
    }

    /**
     * Polls up to 100 times at 50 ms intervals, about five seconds, because the client writes on
     * its own thread. Returns every row of the table joined by newlines. If the text never
     * appears, it fails with those rows as the message.
     */
    private static String waitFor(Context app, String table, String text) throws InterruptedException {
        String rows = "";
        for (int i = 0; i < 100 && !rows.contains(text); i++) {
            Thread.sleep(50);
            // Reset each round so rows from an earlier read are not counted twice; the result
            // reflects only the last read.
            rows = "";
            // The database file exists only after the client's first write, so a missing file just
            // means another wait.
            if (app.getDatabasePath("com.amplitude.api").exists()) {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("com.amplitude.api").getPath(), null, SQLiteDatabase.OPEN_READONLY);
                // Each row's JSON sits in the event column; the table name comes from the caller.
                Cursor cursor = db.rawQuery("SELECT event FROM " + table, null);
                while (cursor.moveToNext())
                    rows += cursor.getString(0) + "\n";
                cursor.close();
                db.close();
            }
        }
        assertTrue(rows, rows.contains(text));
        return rows;
    }
}
