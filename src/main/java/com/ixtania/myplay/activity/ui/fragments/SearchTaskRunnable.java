/*
 * Starts the fragment's current search task when run.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.AsyncTask;
import android.os.Build;

import com.ixtania.myplay.activity.util.AppLogger;

class SearchTaskRunnable implements Runnable {
    final AbstractDownloadsFragment fragment;

    SearchTaskRunnable(AbstractDownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // From HONEYCOMB on, the thread pool executor is chosen explicitly so this search is
            // not queued behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                fragment.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                fragment.searchTask.execute();
        } catch (Exception e) {
            // An AsyncTask starts only once, so starting it again throws, as does a null task;
            // both are logged.
            AppLogger.logException(e);
        }
    }
}
