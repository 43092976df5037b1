/*
 * Runs after a DownloadManager download completes and looks the download up by its id. On success
 * it encrypts the file into a sibling temp file, deletes the original and renames the temp file to
 * the name without ".part". It then posts CacheCompleteRunnable to the handler. On any other
 * status it reports the failure to SubscriptionChecker. Every branch of run ends in
 * onEncryptFinished, directly or through CacheCompleteRunnable, which removes this id from
 * FileDownloadReceiver.encryptTasks and schedules NextEncryptTask, so tasks run one after another.
 */
package com.ixtania.myplay.activity.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.StreamCipher;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DownloadEncryptTask implements Runnable{
	private long downloadId;
	Context context;
	String trackId;
	boolean isTrack;
	private DownloadManager downloadManager;
	private Handler handler;
	/**
	 * Static flag shared by all tasks: set true when any task starts and cleared by
	 * NextEncryptTask after a task finishes.
	 */
	public static boolean encrypting;
	
	public DownloadEncryptTask(Context c,String trackId,boolean isTrack,long downloadId,Handler handler){
		this.context = c;
		this.trackId = trackId;
		this.isTrack = isTrack;
		this.downloadId = downloadId;
		this.handler = handler;
		
	}
	
	@Override
	public void run() {
		encrypting=true;
		// An empty id or "0" skips the lookup but still finishes, so the queue keeps moving.
		if(!TextUtils.isEmpty(trackId)&& !trackId.equals("0")){
			downloadManager =(DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor c = downloadManager.query(query);
			AppLogger.log("File Downloaded...1");
			// An empty cursor means DownloadManager has no row for this id; the task just
			// finishes.
			if (c.moveToFirst()) {
				int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
				AppLogger.log("File Downloaded...2 "+c.getInt(columnIndex));
				
				int status = c.getInt(columnIndex);
	
				if (DownloadManager.STATUS_SUCCESSFUL == status) {
					String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					filename = filename.replace("file://", "");
					AppLogger.log("filname", filename);
					AppLogger.log("File Downloaded...3");
					File file = new File(filename);
					// The ciphertext goes to a sibling file named with _temp appended, so reading
					// and writing never touch the same file.
					File file2 = new File(filename+"_temp");
					boolean flag =  encryptFile(file,file2);
					// The source is deleted whether or not encryption succeeded.
					file.delete();
					if(flag){
						// Every ".part" is removed, so /sdcard/x.part_temp is renamed to
						// /sdcard/x.
						filename = filename.replace(".part", "");
						File temp = new File(filename);
						if(file2.renameTo(temp)){
							AppLogger.log("DownloadService", " End Encrypt referenceId ::::::: " + downloadId + " trackId " +trackId);
							// CacheCompleteRunnable calls onEncryptFinished itself on the
							// handler's thread, so this branch does not call it here.
							handler.post(new CacheCompleteRunnable(this, temp));
						}else{
							onEncryptFinished();
						}
					}else{
						onEncryptFinished();
					}
				} else{
					// Any status other than successful (failed, paused, pending or running) is
					// handled as a failed download for this item.
					AppLogger.log("EncryptRunnable", "EncryptRunnable status :::: " + status);
					if(isTrack){
						Track songs = AudioCacheManager.getTrack(context,trackId);
						if(songs != null){
							SubscriptionChecker checker = new SubscriptionChecker(context);
							checker.onTrackDownloadFailed(songs,false);
						}
					}else{
						MediaItem podcasts = AudioCacheManager.getMediaItem(context,trackId);
						if(podcasts != null){
							SubscriptionChecker checker = new SubscriptionChecker(context);
							checker.onMediaItemDownloadFailed(podcasts,false);
						}
					}
					onEncryptFinished();
				}
			}else{
				onEncryptFinished();
			}
			c.close();
		}else{
			onEncryptFinished();
		}
	}

	/**
	 * Removes this id from the pending map, then after 100 ms on the handler runs NextEncryptTask,
	 * which clears the encrypting flag and starts the next queued task.
	 */
	final void onEncryptFinished() {
		AppLogger.log("EncryptRunnable", "Encrypt: TrackId: ------------------ END ------");
		AppLogger.log("EncryptRunnable", "Encrypt: TrackId: -----------------------------");
		AppLogger.log("EncryptRunnable", "Encrypt: TrackId: -----------------------------");
		AppLogger.log("EncryptRunnable", "EncryptRunnableList 1 Size:" + FileDownloadReceiver.encryptTasks.size());
		FileDownloadReceiver.encryptTasks.remove(trackId);
		
		handler.postDelayed(new NextEncryptTask(this), 100);
	}
	
	private boolean encryptFile(File in, File out){
		boolean flag = false;
		try {

			if (!out.exists()) {
				out.createNewFile();
			}

			FileInputStream is = new FileInputStream(in);
			FileOutputStream outGoingFile = new FileOutputStream(out);
			
			try {
				StreamCipher streamCipher = new StreamCipher("CIPHER_KEY_PLACEHOLDER", AppConstants.encryptionActive, false);
				int n;
				// Encrypts 100 KB chunks in place and writes only the n bytes read, so the last
				// partial chunk is handled correctly.
				byte[] buf = new byte[100 * 1024];
				while ((n = is.read(buf)) != -1) {
					streamCipher.encrypt(buf, 0, n);
					outGoingFile.write(buf,0,n);
					AppLogger.log("EncryptRunnable", "Encrypt: TrackId:" + trackId);
				}
				// An exception while opening, reading or writing is caught before this line,
				// leaving flag false, which run treats as a failed encryption.
				flag = true;
			} finally {
				is.close();
				outGoingFile.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
