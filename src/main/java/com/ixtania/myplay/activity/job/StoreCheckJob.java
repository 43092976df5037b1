/*
 * Periodic background job that refreshes the store config and then the account config from the
 * server. scheduleStoreCheckJob registers StoreCheckJobCreator with the job manager once per
 * process. It then schedules the job only if none with its tag exists yet, and the job library
 * later calls onRunJob. The two requests run one after the other in separate try blocks, so a
 * failure in the first does not stop the second.
 */
package com.ixtania.myplay.activity.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.api.exceptions.InvalidRequestException;
import com.ixtania.myplay.activity.api.exceptions.InvalidResponseException;
import com.ixtania.myplay.activity.api.exceptions.NoConnectivityException;
import com.ixtania.myplay.activity.api.exceptions.OperationCancelledException;
import com.ixtania.myplay.activity.network.request.AccountRequest;
import com.ixtania.myplay.activity.network.request.CallbackRequest;
import com.ixtania.myplay.activity.network.request.StoreConfigRequest;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.concurrent.TimeUnit;

public class StoreCheckJob extends Job {

    /**
     * Read and set only under the class lock, so one creator is added even if scheduling is called
     * from several threads.
     */
    private static boolean creatorAdded;
    /* Schedules the periodic store check unless one is already scheduled */
    public static void scheduleStoreCheckJob() {
        AppLogger.log("store_check_job :::::::::::::::::scheduleJob:::::::::::::::: 0");
        // The job manager is created (once per process) with the creator that builds this job.
        synchronized (StoreCheckJob.class) {
            if (!creatorAdded) {
                JobManager.create(IxtaniaApplication.getContext()).addJobCreator(new StoreCheckJobCreator());
                creatorAdded = true;
            }
        }
        // Returning here keeps an existing schedule in place rather than replacing it.
        if (!JobManager.instance().getAllJobRequestsForTag("store_check_job").isEmpty()) {
            return;
        }
        AppLogger.log("store_check_job :::::::::::::::::scheduleJob:::::::::::::::: 1");
        JobRequest.Builder builder = new JobRequest.Builder("store_check_job");


        // Runs every 360 minutes with a 10-minute flex window.
        builder.setPeriodic(TimeUnit.MINUTES.toMillis(360), TimeUnit.MINUTES.toMillis(10));
        builder.setUpdateCurrent(true);
        builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
        // The connected-network requirement is set but not enforced by the job library.
        builder.setRequirementsEnforced(false);
        builder.build().schedule();
    }

    @Override
    protected Job.Result onRunJob(Job.Params params) {
        AppLogger.log("store_check_job :::::::::::::::::onRunJob:::::::::::::::: ");
        try {
            AppPreferences mAppPrefs = AppPreferences.getInstance(getContext());

            /*
             * get Store Config
             */
            try {
                // Each request gets its own ApiRequest and callback, built from values read from
                // the preferences at run time.
                ApiRequest mApiRequest = new ApiRequest();
                // Uses the store config URL saved in the user preferences.
                StoreConfigRequest storeConfigRequest = new StoreConfigRequest(mAppPrefs.getStoreConfigUrl());
                CallbackRequest callback = new CallbackRequest(null, getContext(), storeConfigRequest);
                mApiRequest.execute(callback, getContext());
                AppLogger.log("store_check_job :::::::::::::::::onRunJob:::::::::::::::: 1");
            } catch (InvalidRequestException e) {
                AppLogger.logException(e);
            } catch (InvalidResponseException e) {
                AppLogger.logException(e);
            } catch (NoConnectivityException e) {
                AppLogger.logException(e);
            } catch (OperationCancelledException e) {
                AppLogger.logException(e);
            } catch (Exception e) {
                // Every failure type is only logged, and the job moves on to the account request.
                AppLogger.logException(e);
            }

            AppLogger.log("store_check_job :::::::::::::::::onRunJob:::::::::::::::: 2");

            /*
             * get Account Config
             */
            try {
                ApiRequest mApiRequest = new ApiRequest();
                // Uses the account settings URL and user id saved in the user preferences.
                AccountRequest accountRequest = new AccountRequest(mAppPrefs.getAccountSettingsUrl(), mAppPrefs.getUserId());
                CallbackRequest callback = new CallbackRequest(null, getContext(), accountRequest);
                mApiRequest.execute(callback, getContext());
                AppLogger.log("store_check_job :::::::::::::::::onRunJob:::::::::::::::: 3");
            } catch (InvalidRequestException e) {
                AppLogger.logException(e);
            } catch (InvalidResponseException e) {
                AppLogger.logException(e);
            } catch (NoConnectivityException e) {
                AppLogger.logException(e);
            } catch (OperationCancelledException e) {
                AppLogger.logException(e);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            AppLogger.log("store_check_job :::::::::::::::::onRunJob:::::::::::::::: 4");

        } catch (Exception ex) {
            AppLogger.logException(ex);
        }

        AppLogger.log("store_check_job :::::::::::::::::onRunJob:::::::::::::::: 5");
        // SUCCESS is returned whatever happened to the two requests; failures show only in the
        // log.
        return Job.Result.SUCCESS;
    }
}
