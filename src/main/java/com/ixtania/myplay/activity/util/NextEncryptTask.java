/*
 * Runs on the handler after an encryption task finishes. It clears the shared encrypting flag and,
 * if FileDownloadReceiver.encryptTasks still has entries, starts the first one the key iteration
 * yields on RequestManager.
 */
package com.ixtania.myplay.activity.util;

import com.ixtania.myplay.activity.network.RequestManager;

import java.util.Set;

class NextEncryptTask implements Runnable {
	final DownloadEncryptTask downloadTask;

	NextEncryptTask(DownloadEncryptTask downloadTask) {
		this.downloadTask = downloadTask;
	}

	@Override
	public void run() {
		DownloadEncryptTask.encrypting = false;
		AppLogger.log("EncryptRunnable", "EncryptRunnableList 2 Size:"
				+ FileDownloadReceiver.encryptTasks.size());
		if (FileDownloadReceiver.encryptTasks.size() > 0) {
			Set<String> tracks = FileDownloadReceiver.encryptTasks.keySet();

			// Start encrypting only the first queued download
			for (String key : tracks) {
				AppLogger.log("EncryptRunnable", "EncryptRunnableList 3 Key:" + key);
				DownloadEncryptTask encryptTask = FileDownloadReceiver.encryptTasks
						.get(key);
				AppLogger.log("EncryptRunnable",
						"Encrypt: TrackId: ------------------ START ------");
				// The shared encryption flag is set before the task runs, and the task reads it
				// when it builds its cipher.
				AppConstants.encryptionActive = true;
				RequestManager.execute(encryptTask);
				break;
			}
		}
	}
}
