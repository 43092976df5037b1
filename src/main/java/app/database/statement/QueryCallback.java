package app.database.statement;

import android.database.Cursor;

/**
 * Receives the rows of a query; the cursor is closed after onResult returns.
 */
public abstract class QueryCallback {
    public abstract void onResult(Cursor cursor);
}
