/*
 * An IntentService that downloads an mp3 named in the "file_url" extra, stores it in the
 * configured or default music folder under a new name, and hands the file to a FileEncryptionTask.
 * onHandleIntent checks the URL and the target path, isConnected checks for an active network, and
 * downloadFile copies the body while updating a progress notification. Requests run one at a time
 * on the service's worker thread. onCreate sets notificationManager, which downloadFile needs.
 */
package com.ixtania.myplay.xender_encryption;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import com.ixtania.myplay.activity.util.AppLogger;

public class FileDownloadService extends IntentService {

	private int bufferSize = 1024;
	private NotificationManager notificationManager;


	public FileDownloadService() {
		super("FileDownloadService");
	}

	/**
	 * Downloads the file if a network connection is available.
	 */
	private void isConnected(Context context, String fileUrl, String path, String id) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// An IOException from the download is logged here and not passed on, so a failed transfer
		// ends the request quietly.
		if (networkInfo != null && networkInfo.isConnected()) {
			try {
				downloadFile(fileUrl, path, id);
			} catch (IOException e) {
				AppLogger.logException(e);
				AppLogger.log("IxtaniaUtils:isConnected",
						"Unable to retrieve web page. URL may be invalid.");
			}
		} else {
			AppLogger.log("IxtaniaUtils:isConnected",
					"No network connection available.");
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent == null)
			return;

		String fileUrl = intent.getStringExtra("file_url");
		String id = intent.getStringExtra("trac_id");
		AppLogger.log(fileUrl + " ::::::: " +id);
		// Reads the "download_path" preference that TrackStore keeps, which is "" when unset.
		String downloadPath = TrackStore.getDownloadPath(getApplicationContext());
		// If location is empty , use default download path
		if (TextUtils.isEmpty(downloadPath)) {
			downloadPath = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_MUSIC).getAbsolutePath();
		}

		// Only URLs containing ".mp3" are accepted; its first occurrence marks where the file name
		// ends.
		if (fileUrl == null || fileUrl.indexOf(".mp3") < 0) {
			AppLogger.log("FileDownloadService:onHandleIntent",
					"File url does not point to an mp3 file.");
			return;
		}
		// Takes the text from the last '/' before ".mp3" up to ".mp3", keeping the slash: a URL
		// ending "/a/song.mp3" with id "7" gives "/song", then "/song_7_hun.hgmt".
		String name = fileUrl.substring(fileUrl.lastIndexOf('/',
                fileUrl.indexOf(".mp3")), fileUrl.indexOf(".mp3"));
		name += "_" + id + "_hun.hgmt";
		// The name starts with '/', so plain concatenation supplies the separator.
		String path = downloadPath + name;
		AppLogger.log("File url", "path :::: " + downloadPath + name);
		// Comparing canonical paths rejects names that resolve outside the folder, for example
		// through ".." segments taken from the URL.
		if (!isInsideFolder(downloadPath, path)) {
			AppLogger.log("FileDownloadService:onHandleIntent",
					"File path is outside the download folder.");
			return;
		}
		isConnected(getApplicationContext(), fileUrl, path, id);
	}

	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator stops a sibling such as "/Music2" from matching a base of
			// "/Music".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			AppLogger.logException(e);
			return false;
		}
	}

	private void downloadFile(String downloadUrl, String path, String id)
			throws IOException {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		// Make a notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		// The title uses the text between the last '/' and the last '.', so "/song_7_hun.hgmt"
		// shows "Downloading song_7_hun".
		String demoMessage = "Downloading "
				+ path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
		builder.setContentTitle(demoMessage);
        builder.setProgress(0, 0, true);
		builder.setSmallIcon(
				android.R.drawable.stat_sys_download);
		// Every update uses notification id 1025 so it replaces the same entry; the bar stays
		// indeterminate until data arrives.
		notificationManager.notify(1025, builder.build());

		try {
			URL url = new URL(downloadUrl);
			// open the url connection.
			HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
			urlConnection.setReadTimeout(10000 /* milliseconds */);
			urlConnection.setConnectTimeout(15000 /* milliseconds */);
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			// Starts the query
			urlConnection.connect();

			int response = urlConnection.getResponseCode();
			// getContentLength returns -1 when the server sends no length; the value is passed to
			// setProgress as the maximum.
			int length = urlConnection.getContentLength();
			AppLogger.log("FileDownloadService:downloadUrl",
					"The response is: " + response +" ::: " + length);
			inputStream = urlConnection.getInputStream();

			// stream to store the downloaded mp3
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileOutputStream truncates an existing file, so leftovers from an earlier attempt
			// are overwritten.
			outputStream = new FileOutputStream(path);
			// reading data from urlConnection(inputStream)

			AppLogger.log("IxtaniaUtils",
					"Bytes read :::::::::::: " + inputStream.available());
			byte data[] = new byte[1024 * 100];
			int total = 0;
			while(true) {
				int count = inputStream.read(data);
				if (count == -1) {
					break;
				}
				outputStream.write(data, 0, count);
				// publishing the progress....
				total += count;
				// Update notification bar
				builder.setProgress(length, total, false);
				notificationManager.notify(1025, builder.build());
			}
			outputStream.close();
			AppLogger.log("FileDownloadService:Download Complete", "File downloaded to : " + path);
			notificationManager.cancel(1025);
			// The encryption thread starts only after the whole body is written and the stream
			// closed.
			new FileEncryptionTask(getApplicationContext(), path, id).start();
		} catch (IOException e) {
			notificationManager.cancel(1025);
			throw e;
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
			} finally {
				if (inputStream != null)
					inputStream.close();
			}
		}

	}
}
