/*
 * Handles DownloadManager completion broadcasts for downloads registered in TrackStore, finds the
 * finished file, and starts a FileEncryptionTask on it. Ids that are missing or unregistered are
 * ignored. If no file can be found, the registration is removed and a failure broadcast carries
 * the stored audio id. After a task starts the registration is removed, so a repeated broadcast
 * for the same id is dropped.
 */
package com.ixtania.myplay.xender_encryption;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import com.ixtania.myplay.activity.util.AppLogger;

public class  FileDownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.log("File Downloaded.............");
		long downloadId = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// -1 is the value used when the extra is absent, and an id without a TrackStore entry is
		// not handled here.
		if (downloadId == -1 || !TrackStore.hasDownloadId(context, downloadId))
			return;

		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		try {
            Uri uri = null;

            // API 11 and above ask DownloadManager for the file URI directly. Older versions query
            // the download row and read COLUMN_LOCAL_URI only when the status is
            // STATUS_SUCCESSFUL, so uri stays null for any other status.
            if (Build.VERSION.SDK_INT >= 11) {
                uri = manager.getUriForDownloadedFile(downloadId);
                AppLogger.log("File Downloaded... " + uri);
            } else {
                AppLogger.log("File Downloaded...0");
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = manager.query(query);
                AppLogger.log("File Downloaded...1");
                if (c.moveToFirst()) {
                    String[] columnsName = c.getColumnNames();
                    for (String name:
                            columnsName) {
                        AppLogger.log("File Downloaded...2 " +  name);
                    }
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    AppLogger.log("File Downloaded...2 " + c.getInt(columnIndex));
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                        String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        AppLogger.info("filname",filename);
                        uri = Uri.parse(filename);
                        AppLogger.log("File Downloaded...3");
                    }
                    AppLogger.log("File Downloaded...4");
                }
                AppLogger.log("File Downloaded...5");
            }
			// getAudioId gives "0" when no audio id was stored for this download.
			String id = TrackStore.getAudioId(context, downloadId);
            // A null uri means no usable file, so the id is unregistered and listeners get
            // extra_status false with the audio id.
            if (uri == null) {
                TrackStore.removeDownloadId(context, downloadId);
                Intent failed = new Intent("com.ixtania.sdk.encryption.ACTION_FILE_DOWNLOAD_FAILED");
                failed.putExtra("extra_status", false);
                failed.putExtra("extra_id", id);
                context.sendBroadcast(failed);
                return;
            }
            // Content URIs are resolved to a file path through the MediaStore DATA column, because
            // FileEncryptionTask works on a plain path; other schemes use the URI path directly,
            // and a null scheme throws into the catch below.
            if (uri.getScheme().equalsIgnoreCase("content")) {
                String[] proj = {MediaStore.Audio.Media.DATA};
                Cursor cursor = context.getContentResolver().query(uri, proj,
                        null, null, null);
                try {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

                    cursor.moveToFirst();

                    new FileEncryptionTask(context, cursor.getString(column_index), id).start();
                    AppLogger.log("Real path :::: " + cursor.getString(column_index));
                } finally {
                    cursor.close();
                }
            }
            else {
                new FileEncryptionTask(context, uri.getPath(), id).start();
            }
            // Reached only after a task was started; if anything above throws, the id stays
            // registered.
            TrackStore.removeDownloadId(context, downloadId);
        } catch(Exception e) {
            AppLogger.logException(e);
        }
	}

}
