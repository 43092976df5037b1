/*
 * Runs one push amplification server sync on the task executor and signals the scheduled job when
 * done. It gets the shared session, syncs only if the session allows it, and builds the request
 * from the base request, the stored last sync time and the app-open flag.
 */
package com.moengage.pushamp.data.remote;

import android.content.Context;

import com.moengage.core.Logger;
import com.moengage.core.executor.SdkTask;
import com.moengage.core.executor.TaskResult;
import com.moengage.core.model.JobParams;
import com.moengage.pushamp.PushAmpManager;
import com.moengage.pushamp.PushAmpSession;
import com.moengage.pushamp.data.model.PushAmpRequest;

/**
 *
 * Task for handling server sync for push amplification.
 */
public class PushAmpServerSyncTask extends SdkTask {

    private boolean appOpen;
    private JobParams jobParams;

    /**
     * jobParams may be null when the sync is not started by a scheduled job. In that case no
     * callback is made.
     */
    public PushAmpServerSyncTask(Context context, boolean isOnAppOpen, JobParams jobParams) {
        super(context);
        this.appOpen = isOnAppOpen;
        this.jobParams = jobParams;
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.verbose("PushAmp_PushAmpServerSyncTask execute() : Executing task");

            PushAmpSession pushAmpSession = PushAmpManager.getInstance().getSession(context);
            // When the session says no sync is due, nothing is fetched, but the finally block
            // still completes the job.
            if (!pushAmpSession.shouldSync()) {
                return taskResult;
            }
            // The request is built here rather than in the constructor, so the last sync time is
            // the value stored at run time.
            PushAmpRequest pushAmpRequest = new PushAmpRequest(pushAmpSession.dataManager.getBaseRequest(),
                    pushAmpSession.dataManager.getLastSyncTime(), appOpen);
            pushAmpSession.syncWithServer(context, pushAmpRequest);

            Logger.verbose("PushAmp_PushAmpServerSyncTask execute() : Task Complete");
        } catch (Exception e) {
            Logger.error("PushAmp_PushAmpServerSyncTask execute() : Exception: ", e);
        } finally {
            // The job callback runs whether the task syncs, returns early or fails.
            if (jobParams != null) {
                jobParams.jobCallback.jobComplete(jobParams);
            }
        }
        return taskResult;
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }

    @Override
    public String getTaskTag() {
        return "PUSH_AMP_SERVER_SYNC_TASK";
    }
}
