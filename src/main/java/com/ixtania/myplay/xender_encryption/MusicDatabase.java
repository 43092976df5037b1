/*
 * Wraps a SQLite database with two tables: track details and ping event URLs. Their names and
 * columns live in the static tableNames and columnNames arrays, indexed in parallel. Callers
 * construct the object, call open for a writable handle, insert or update by table index, then
 * close. The schema is at version 5, and upgrading from an older version adds the track_id column
 * and creates the ping table.
 */
package com.ixtania.myplay.xender_encryption;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.ixtania.myplay.activity.util.AppLogger;

final class MusicDatabase {

	/**
	 * Creates both tables on first use and migrates on upgrade; the downgrade override only logs,
	 * so SQLiteOpenHelper's default downgrade exception is not thrown.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context context) {
			super(context, (DB_NAME), null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(getTrackTableSql());
			db.execSQL(getPingTableSql());
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			AppLogger.info("DbDownVersion", "old:::"+oldVersion+":::new::::"+newVersion);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			AppLogger.info("DbVersion", "old:::"+oldVersion+":::new::::"+newVersion);
			// Any jump from below 5 runs both statements; the ping table SQL uses IF NOT EXISTS,
			// so an existing table is left alone.
			if(oldVersion < 5 && newVersion >= 5) {
				db.execSQL("ALTER TABLE "+tableNames[0]+" ADD "+columnNames[0][6]+" text default '0';");
				db.execSQL(getPingTableSql());
			}
		}
	}

	static final String[] tableNames = new String[]{"track_detail_table", "ping_event_table"};
	/**
	 * Row i of columnNames belongs to tableNames[i], and column 0 of each row is the autoincrement
	 * key.
	 */
	static final String[][] columnNames = {{"sr_no", "title", "album", "artist","hashcode", "duration", "track_id"}, {"sr_no", "event_url"}};

	private static final int DATABASE_VERSION = 5;
	private static final String DB_NAME = "music_encryption_db";
	private static final String trackTableSql = "create table IF NOT EXISTS "+tableNames[0]
			+ "("
			+ columnNames[0][0] +" integer primary key autoincrement,"
			+ columnNames[0][1] +" text not null, "
			+ columnNames[0][2] +" text not null, "
			+ columnNames[0][3] +" text not null, "
			+ columnNames[0][4] +" integer not null, "
			+ columnNames[0][5] +" integer default 0,"
			+ columnNames[0][6] +" text default '0');";

	private static final String pingTableSql = "create table IF NOT EXISTS "+tableNames[1]
			+ "("
			+ columnNames[1][0] +" integer primary key autoincrement,"
			+ columnNames[1][1] +" text not null);";
	
	private Context context = null;	
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	
	MusicDatabase(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}
	
	void close(){
		dbHelper.close();
	}

	static String getTrackTableSql() {
		return trackTableSql;
	}

	static String getPingTableSql() {
		return pingTableSql;
	}

	/**
	 * An Error such as running out of memory triggers garbage collection and one retry; an
	 * exception gets one plain retry, and a second failure propagates.
	 */
	MusicDatabase open() throws SQLException {
		try {
			database = dbHelper.getWritableDatabase();
		} catch(Error e) {
			System.gc();
			System.runFinalization();
			System.gc();
			database = dbHelper.getWritableDatabase();
		} catch(Exception e) {
			database = dbHelper.getWritableDatabase();
		}
		return this;
	}

	// Values map to the table's columns, skipping the leading sr_no column
	synchronized long insert(int databaseTableNameIndex, String[] values) {
		ContentValues initialValues = new ContentValues();
		// index is advanced inside the key expression, so values[k] goes to column k+1:
		// {"T","A","R"} on table 0 sets title "T", album "A", artist "R". Passing more values than
		// the table has non-key columns throws ArrayIndexOutOfBoundsException.
		for(int index = 0; index < values.length; ) {
			initialValues.put(columnNames[databaseTableNameIndex][++index], values[index-1]);
		}
		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		return database.insert(tableNames[databaseTableNameIndex], null, initialValues);
	}

	synchronized int update(int databaseTableNameIndex, String[] values, String selectionClause) {
		ContentValues initialValues = new ContentValues();
		for(int index = 0; index < values.length; ) {
			initialValues.put(columnNames[databaseTableNameIndex][++index], values[index-1]);
		}
		// selectionClause is used as raw SQL with no bound arguments; the result is the number of
		// rows changed.
		return database.update(tableNames[databaseTableNameIndex], initialValues, selectionClause,
				null);
	}
}
