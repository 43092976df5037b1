package app.database.statement;

import android.content.ContentValues;

/**
 * A row to insert into a table of the analytics SDK's database.
 */
public class InsertStatement {

    public final String table;

    public final ContentValues values = new ContentValues();

    public InsertStatement(String table) {
        this.table = table;
    }

    public void put(String column, String value) {
        values.put(column, value);
    }

    public void put(String column, int value) {
        values.put(column, value);
    }

    public void put(String column, long value) {
        values.put(column, value);
    }
}
