/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core;

import android.content.Context;

import com.moengage.core.executor.SdkTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's tasks one at a time in the background.
 */
public class TaskManager {

    private static TaskManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskManager() {
    }

    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void startTask(final SdkTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } catch (Exception e) {
                    Logger.error("TaskManager startTask() : " + task.getTaskTag(), e);
                }
            }
        });
    }
}
