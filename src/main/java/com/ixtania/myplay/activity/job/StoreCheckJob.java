package com.ixtania.myplay.activity.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.ixtania.myplay.activity.ads.DataManager;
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

/**
 * Background job registered under the tag "store_check_job". Each run requests the store config
 * and then the account config.
 */
public class StoreCheckJob extends Job {
    /* Schedules the periodic store check unless one is already scheduled */
    public static void scheduleStoreCheckJob() {
        AppLogger.log("store_check_job :::::::::::::::::scheduleJob:::::::::::::::: 0");
        // Returns early when anything is already registered under this tag, so repeated calls
        // never add a second request from here.
        if (!JobManager.f().b("store_check_job").isEmpty()) {
            return;
        }
        AppLogger.log("store_check_job :::::::::::::::::scheduleJob:::::::::::::::: 1");
        // This tag must match the one StoreCheckJobCreator switches on, or no job object is
        // created for it.
        JobRequest.Builder builder = new JobRequest.Builder("store_check_job");


        // 360 minutes is 21,600,000 ms (six hours), and 10 minutes is 600,000 ms.
        builder.b(TimeUnit.MINUTES.toMillis(360), TimeUnit.MINUTES.toMillis(10));
        builder.b(true);
        // Needs a connected network because both steps call the API.
        builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
        builder.a(false);
        builder.a().E();
    }

    @Override
    protected Job.Result onRunJob(Job.Params params) {
        AppLogger.log("store_check_job :::::::::::::::::onRunJob:::::::::::::::: ");
        try {
            AppPreferences mAppPrefs = DataManager.getInstance(b()).getUserPrefs();

            /*
             * get Store Config
             */
            try {
                ApiRequest mApiRequest = new ApiRequest();
                // Uses the store id saved in the user preferences.
                StoreConfigRequest storeConfigRequest = new StoreConfigRequest(mAppPrefs.getStoreId());
                CallbackRequest callback = new CallbackRequest(null, b(), storeConfigRequest);
                mApiRequest.execute(callback, b());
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
                AppLogger.logException(e);
            }

            AppLogger.log("store_check_job :::::::::::::::::onRunJob:::::::::::::::: 2");

            /*
             * get Account Config
             */
            try {
                ApiRequest mApiRequest = new ApiRequest();
                // Uses the user id and session id saved in the user preferences.
                AccountRequest accountRequest = new AccountRequest(mAppPrefs.getUserId(), mAppPrefs.getSessionId());
                CallbackRequest callback = new CallbackRequest(null, b(), accountRequest);
                mApiRequest.execute(callback, b());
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
        return Job.Result.SUCCESS;
    }
}
