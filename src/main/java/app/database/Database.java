/*
 * Opens the analytics SDK's SQLite file as one process-wide helper, created by init from the
 * application context. onCreate makes the events and devices tables on first open. query, insert,
 * update and delete each lock the helper, so calls from different threads run one at a time.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.statement.DeleteStatement;
import app.database.statement.InsertStatement;
import app.database.statement.QueryCallback;
import app.database.statement.UpdateStatement;

/**
 * The analytics SDK's SQLite database: the queue of events not yet sent ("events") and the
 * registration of this device ("devices"). Calls run on the caller's thread; init must run once
 * before getInstance is used.
 */
public class Database extends SQLiteOpenHelper {

    public static final String NAME = "analytics_sdk.db";

    public static final int VERSION = 1;

    private static Database instance;

    private Database(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Later calls keep the first instance. Using the application context keeps the helper from
     * holding on to an activity.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new Database(context.getApplicationContext());
        }
    }

    /**
     * Not synchronized, and it returns null until init has run.
     */
    public static Database getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, created_on INTEGER)");
        db.execSQL("CREATE TABLE devices (did TEXT PRIMARY KEY, osv TEXT, rdate TEXT, vc INTEGER, vn TEXT, "
                + "tkn TEXT, uid TEXT, uname TEXT, utype TEXT, ad_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void query(String sql, QueryCallback callback) {
        // The SQL runs exactly as given, with no bound arguments.
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            // The cursor is closed in finally even if the callback throws, so the callback must
            // not keep it.
            callback.onResult(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the new row id, -1 on failure.
     */
    public synchronized long insert(InsertStatement statement) {
        return getWritableDatabase().insert(statement.table, null, statement.values);
    }

    public synchronized int update(UpdateStatement statement) {
        // Returns the number of rows changed. As with SQLiteDatabase, a null where clause applies
        // to every row; delete works the same way.
        return getWritableDatabase().update(statement.table, statement.values, statement.where, null);
    }

    public synchronized int delete(DeleteStatement statement) {
        return getWritableDatabase().delete(statement.table, statement.where, null);
    }
}
