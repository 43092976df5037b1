/*
 * Stores text and objects as files in the app's private storage and reads them back. Raw JSON
 * strings go through readFile and writeFile, and typed objects through readJson and writeJson,
 * which convert with the shared Gson instance in EXPOSED_MODE. Each file pairs with one lock
 * object. The getters and the synchronous stores work on the caller's thread, while the listing,
 * category and playlist stores return at once and hand the write to a task run through
 * RequestManager.execute. A missing, empty or unparseable file reads back as null, and every write
 * replaces the whole file.
 */
package com.ixtania.myplay.activity.ads;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtania.myplay.activity.data.dao.ixtania.ContentPingIxtania;
import com.ixtania.myplay.activity.data.dao.ixtania.Mood;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Keeps server replies and app state as JSON files in internal storage, so screens can show the
 * last content before the network answers. Each file has its own lock; the listing writes run in
 * the background through the Store*Task runnables.
 */
public class CacheManager2 {

	/**
	 * Names of files in the app's private files directory. Each pairs with a lock below, for
	 * example FILE_RADIO_LISTING with radioListingLock.
	 */
	private static final String FILE_MUSIC_HOME_LISTING = "file_music_home_listing";
	private static final String FILE_CATEGORY_PLAYLIST = "file_category_playlist";
	private static final String FILE_RADIO_LISTING = "file_newradio_listing";
	private static final String FILE_USER_BADGES = "user_badges";
	private static final String FILE_PREFERENCES = "preferences";
	private static final String FILE_MOODS = "moods";
	private static final String FILE_EVENTS = "events";
	private static final String FILE_SUBSCRIPTION_STATUS = "subscription_status";
	private static final String FILE_PLAYLISTS = "playlists";

	/**
	 * These locks are package-private, so other classes in this package can synchronize on the
	 * same object as the matching getter.
	 */
	final Object musicHomeListingLock = new Object();
	final Object categoryPlaylistLock = new Object();
	final Object radioListingLock = new Object();
	final Object videoListingLock = new Object();
	final Object userBadgesLock = new Object();
	final Object userProfileLock = new Object();
	final Object inAppPromptLock = new Object();
	final Object preferencesLock = new Object();
	private final Object moodsLock = new Object();
	private final Object eventsLock = new Object();
	private final Object subscriptionLock = new Object();
	private final Object playlistsLock = new Object();

	private final Context context;

	/**
	 * Told whether a write succeeded.
	 */
	public interface BooleanCallback {
		void onResult(Boolean success);
	}

	public CacheManager2(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * context comes from getApplicationContext in the constructor, so this is false only if that
	 * call returned null.
	 */
	public boolean isReady() {
		return context != null;
	}

	private Gson gson() {
		return GsonProvider.getInstance().getGson(GsonProvider.EXPOSED_MODE);
	}

	/**
	 * Writes content to the named file; the callback (may be null) hears whether it worked.
	 */
	public void saveToInternalStorage(String content, String fileName, BooleanCallback callback) {
		boolean success = writeFile(fileName, content);
		if (callback != null) {
			callback.onResult(success);
		}
	}

	private boolean writeFile(String fileName, String content) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any earlier content rather than appending to it.
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// Null content becomes an empty file, which readJson later treats as nothing stored.
			out.write((content != null ? content : "").getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			AppLogger.logException(e);
			// A failed write is logged and reported as false. A failure on close is ignored, so
			// the result stays true once the bytes were written.
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * The file's content, or null when it was never written.
	 */
	private String readFile(String fileName) {
		FileInputStream in = null;
		try {
			in = context.openFileInput(fileName);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			// The file is read in 8 KB chunks until read returns -1. The bytes are decoded as
			// UTF-8 only at the end, so a multi-byte character split across two chunks still
			// decodes correctly.
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			return bytes.toString("UTF-8");
		} catch (FileNotFoundException e) {
			// A file that was never written is the normal first-run case, so this returns null
			// without logging.
			return null;
		} catch (IOException e) {
			AppLogger.logException(e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private <T> T readJson(String fileName, Object lock, Type type) {
		String json;
		// Only the file read holds the lock. Parsing happens after the lock is released, so other
		// threads using this file do not wait on Gson.
		synchronized (lock) {
			json = readFile(fileName);
		}
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return gson().fromJson(json, type);
		} catch (RuntimeException e) {
			AppLogger.logException(e);
			return null;
		}
	}

	private boolean writeJson(String fileName, Object lock, Object value) {
		// The value is serialized outside the lock, and only the file write is held under it.
		String json = gson().toJson(value);
		synchronized (lock) {
			return writeFile(fileName, json);
		}
	}

	public void storeMusicHomeListing(String content, BooleanCallback callback) {
		// Returns at once. The callback, if any, hears the outcome later from the task.
		RequestManager.execute(new StoreMusicHomeListingTask(this, content, callback));
	}

	/**
	 * The home listing last stored.
	 */
	public String getCachedJson() {
		synchronized (musicHomeListingLock) {
			return readFile(FILE_MUSIC_HOME_LISTING);
		}
	}

	public void storeCategoryPlaylist(String content, BooleanCallback callback) {
		RequestManager.execute(new StoreCategoryPlaylistTask(this, content, callback));
	}

	/**
	 * The category playlist listing last stored.
	 */
	public String getCachedResponse() {
		synchronized (categoryPlaylistLock) {
			return readFile(FILE_CATEGORY_PLAYLIST);
		}
	}

	public void storeRadioListing(String content, BooleanCallback callback) {
		RequestManager.execute(new StoreRadioListingTask(this, content, callback));
	}

	public String getRadioListingJson() {
		synchronized (radioListingLock) {
			return readFile(FILE_RADIO_LISTING);
		}
	}

	public void storeVideoListing(String content, BooleanCallback callback) {
		RequestManager.execute(new StoreVideoListingTask(this, content, callback));
	}

	public void storeLeftMenu(String content, BooleanCallback callback) {
		RequestManager.execute(new StoreLeftMenuTask(this, content, callback));
	}

	public String getLeftMenuJson() {
		// The left menu is stored in the "user_badges" file and shares its lock.
		synchronized (userBadgesLock) {
			return readFile(FILE_USER_BADGES);
		}
	}

	public void storeUserProfile(String content, BooleanCallback callback) {
		RequestManager.execute(new StoreUserProfileTask(this, content, callback));
	}

	public void storeInAppPrompt(String content, BooleanCallback callback) {
		RequestManager.execute(new StoreInAppPromptTask(this, content, callback));
	}

	public void storeCategories(MusicCategoriesResponse response, BooleanCallback callback) {
		RequestManager.execute(new StorePreferencesTask(this, response, callback));
	}

	public MusicCategoriesResponse getMusicCategories() {
		return readJson(FILE_PREFERENCES, preferencesLock, MusicCategoriesResponse.class);
	}

	/**
	 * Runs on the caller's thread and returns whether the write succeeded, unlike the listing
	 * stores, which report through a callback.
	 */
	public boolean storeMoods(List<Mood> moods) {
		return writeJson(FILE_MOODS, moodsLock, moods);
	}

	public List<Mood> getMoods() {
		return readJson(FILE_MOODS, moodsLock, new MoodListTypeToken(this).getType());
	}

	public boolean storeEvents(List<ContentPingIxtania> events) {
		return writeJson(FILE_EVENTS, eventsLock, events);
	}

	public List<ContentPingIxtania> getStoredEvents() {
		// The anonymous TypeToken subclass keeps the element type at runtime. Without it, type
		// erasure would lose ContentPingIxtania, and Gson could not build those objects.
		return readJson(FILE_EVENTS, eventsLock, new TypeToken<List<ContentPingIxtania>>() {
		}.getType());
	}

	public boolean storeSubscriptionStatus(SubscriptionStatusResponse response) {
		return writeJson(FILE_SUBSCRIPTION_STATUS, subscriptionLock, response);
	}

	public SubscriptionStatusResponse getSubscriptionStatus() {
		return readJson(FILE_SUBSCRIPTION_STATUS, subscriptionLock, SubscriptionStatusResponse.class);
	}

	/**
	 * Writes the playlists in the background; the callback (may be null) hears whether it worked.
	 */
	public void storePlaylists(final Map<Long, PlaylistItem> playlists, final BooleanCallback callback) {
		// The map is serialized only when the task runs, so changes made to it before then are
		// included in the file.
		RequestManager.execute(new Runnable() {
			@Override
			public void run() {
				boolean success = writeJson(FILE_PLAYLISTS, playlistsLock, playlists);
				if (callback != null) {
					callback.onResult(success);
				}
			}
		});
	}
}
