/*
 * A background thread that encrypts a downloaded file into a temporary file, then renames the
 * temporary file to a final path: the source path minus its last character. When it ends it
 * broadcasts ACTION_FILE_ENCRYPTED or ACTION_FILE_DOWNLOAD_FAILED with that path and the audio id.
 * The source file is deleted whether or not encryption succeeds.
 */
package com.ixtania.myplay.xender_encryption;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import com.ixtania.myplay.activity.util.AppLogger;

class FileEncryptionTask extends Thread {
	private String sourcePath = "";
	private Context context;
	private EncryptionHelper encryptor;
	private String audioId;

	public FileEncryptionTask(Context context, String sourcePath, String id) {
		this.context = context;
		this.sourcePath = sourcePath;
		this.audioId = id;
		encryptor = new EncryptionHelper(context);
	}

	public void reportStatus(String message) {
		return;
	}

	// Final path is the source path without its last character
	private String getFinalPath() {
		// For example ".../song_7_hun.hgmt" becomes ".../song_7_hun.hgm".
		return sourcePath != null ? sourcePath.substring(0, sourcePath.length() - 1) : "";
	}
	@Override
	public void run() {
		super.run();
		long startTime = System.currentTimeMillis();
		// The path must contain '.', since index -1 would make substring throw here, outside the
		// try, ending the thread without a broadcast; ".../song_7_hun.hgmt" gives
		// ".../song_7_hun_temp.hgm".
		int index = sourcePath.lastIndexOf('.');
		String tempPath = sourcePath.substring(0, index)+ "_temp.hgm";
		boolean result = false;
		try {
			File tempFile = new File(tempPath);
			// A leftover temp file is deleted and recreated so the encrypted output starts empty.
			if(!tempFile.exists()) {
				tempFile.createNewFile();
			} else {
				tempFile.delete();
				tempFile.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream(tempFile);

			if (encryptor.encryptFile(sourcePath, outStream, audioId)) {
				File file = new File(sourcePath);
				if(file.exists())
					file.delete();
				file = new File(getFinalPath());
				// result depends only on encryptFile's return, whatever renameTo reports.
				tempFile.renameTo(file);
				result = true;
				reportStatus("File downloaded successfully to " + file.getAbsolutePath());
				result = true;
			} else {
				tempFile.delete();
				File file = new File(sourcePath);
				if(file.exists())
					file.delete();
				reportStatus("Unable to download file.");
				result = false;
			}
		} catch (FileNotFoundException e) {
			AppLogger.logException(e);
			reportStatus("Unable to download file.");
		} catch (IOException e) {
			AppLogger.logException(e);
			reportStatus("Unable to download file.");
		} catch (Exception e) {
			AppLogger.logException(e);
			reportStatus("Unable to download file.");
		}

		// The failure broadcast still carries extra_PATH, though no file may exist there.
		if(result) {
			Intent intent = new Intent("com.ixtania.sdk.encryption.ACTION_FILE_ENCRYPTED");
			intent.putExtra("extra_status", true);
			intent.putExtra("extra_PATH", getFinalPath());
			intent.putExtra("extra_id", audioId);
			context.sendBroadcast(intent);
		} else {
			File file = new File(sourcePath);
			if(file.exists())
				file.delete();

			Intent intent = new Intent("com.ixtania.sdk.encryption.ACTION_FILE_DOWNLOAD_FAILED");
			intent.putExtra("extra_status", false);
			intent.putExtra("extra_PATH", getFinalPath());
			intent.putExtra("extra_id", audioId);
			context.sendBroadcast(intent);
		}

		AppLogger.log("time diff", ""+(System.currentTimeMillis() - startTime));
	}
}
