/*
 * Static access to the library's stored state: track rows and ping events in MusicDatabase, and
 * download bookkeeping in the "ixtania_sdk" shared preferences. Each database method opens a new
 * MusicDatabase under one shared lock, does one insert or update, and closes it, so database calls
 * from different threads run one after another. Preference reads and writes don't take the lock.
 */
package com.ixtania.myplay.xender_encryption;

import android.content.Context;
import android.content.SharedPreferences;
import com.ixtania.myplay.activity.util.AppLogger;

final class TrackStore {

	private static final Object lock = new Object();


	static final boolean insertTrack(Context context, TrackInfo trackInfo) {
		synchronized(lock) {
			MusicDatabase db = new MusicDatabase(context);
			db.open();
			String title = trackInfo.getTitle();
            // Nulls become "" so the not-null columns accept the row and the hash string stays the
            // same for missing fields.
            title = title == null ? "" : title;
			String album = trackInfo.getAlbum();
            album = album == null ? "" : album;
			String artist = trackInfo.getArtist();
            artist = artist == null ? "" : artist;
			// The hash column stores the Java hashCode of "title#album#artist"; title "A", empty
			// album and artist "B" hash "A##B". Different tracks can share a hash code.
			String hash = title+"#"+album+"#"+artist;
			logMessage("insertIntoDb",
					title
							+" :: "+album
							+" :: "+artist
							+" :: "+hash.hashCode()
							+" :: "+trackInfo.getDuration()
							+" :: "+trackInfo.getTrackId());
			long result = db.insert(0, new String[]{title, album, artist,
					""+hash.hashCode(), ""+trackInfo.getDuration()
					, trackInfo.getTrackId()});
			logMessage("insertIntoDb", ""+result);
			db.close();
			// insert returns -1 on failure, so any other row id counts as success.
			return result == -1 ? false : true;
		}
	}

	static final boolean updateTrack(Context context, TrackInfo trackInfo) {

		synchronized(lock) {
			MusicDatabase db = new MusicDatabase(context);
			db.open();
			String title = trackInfo.getTitle();
			title = title == null ? "" : title;
			String album = trackInfo.getAlbum();
			album = album == null ? "" : album;
			String artist = trackInfo.getArtist();
			artist = artist == null ? "" : artist;
			String hash = title+"#"+album+"#"+artist;
			logMessage("updateAudioId",
					title
							+" :: "+album
							+" :: "+artist
							+" :: "+hash.hashCode()
							+" :: "+trackInfo.getDuration());
			int count = db.update(0, new String[]{title, album, artist,
					""+hash.hashCode(), ""+trackInfo.getDuration(), trackInfo.getTrackId()}, MusicDatabase.columnNames[0][4] + "="+hash.hashCode());
			logMessage("updateAudioId", "count :: "+count);
			db.close();
			return count > 0 ? true : false;
		}
	}

	static final void removeDownloadId(Context context, long id) {
		// Download ids are stored as preference keys equal to the id's decimal text; the audio id
		// lives under a separate "id_" key, which this call leaves in place.
		getPreferences(context).edit().remove(id+"").apply();
	}
	
	private static void logMessage(String message, String text) {
		AppLogger.log(message+" :::::::::::::::: "+text);
	}

	private static final SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("ixtania_sdk", Context.MODE_PRIVATE);
	}

	static final String getAudioId(Context context, long id) {
		// Returns "0" when no audio id was stored for this download id.
		return getPreferences(context).getString("id_"+id, "0");
	}

	static final boolean hasDownloadId(Context context, long id) {
		return getPreferences(context).contains(id+"");
	}

	static final String getDownloadPath(Context context) {
		return getPreferences(context).getString("download_path", "");
	}

	static final boolean addPingEvent(Context context, String url) {
		synchronized(lock) {
			MusicDatabase db = new MusicDatabase(context);
			db.open();
			long result = db.insert(1, new String[]{url});
			logMessage("addPingEvent", "PingEvent :: "+result);
			db.close();
			return result == -1 ? false : true;
		}
	}
}
