package com.ixtania.myplay.activity.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's background work (cache checks, loaders, queue saves) on a shared pool.
 * cancelAll drops the work that is still waiting and interrupts what is running; prepare makes
 * the pool usable again after that.
 */
public class RequestManager {

	private static ExecutorService pool;

	private static DownloadListener downloadListener;

	/**
	 * Told when a track has been downloaded to localPath.
	 */
	public interface DownloadListener {
		void onDownloadSuccess(String localPath, long songID);
	}

	public static synchronized void prepare() {
		if (pool == null || pool.isShutdown()) {
			pool = Executors.newFixedThreadPool(4);
		}
	}

	public static synchronized void execute(Runnable task) {
		prepare();
		pool.execute(task);
	}

	public static synchronized void cancelAll() {
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}

	public static synchronized void setDownloadListener(DownloadListener listener) {
		downloadListener = listener;
	}

	public static synchronized DownloadListener getDownloadListener() {
		return downloadListener;
	}
}
