/*
 * Runs as a Runnable that builds a device-offer request URL from device details, preferences and
 * app settings. It sends the request through OkHttp wrapped by Firebase performance tracing and
 * records the call's duration and status. A 200 reply is parsed by ApiConfig and handed to
 * OfferResultRunnable on the given activity's UI thread. Other replies and failures end without
 * delivering anything. The task reads the home activity's dataManager, uiHandler and appSettings,
 * so these must be set before run is called.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ads.config.DeviceInfo;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.DeviceUtils;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class OfferUrlFetchTask implements Runnable
{
    final HomeActivity homeActivity;
    final Activity activity;

    OfferUrlFetchTask(HomeActivity homeActivity, Activity activity)
    {
        this.homeActivity = homeActivity;
        this.activity = activity;
    }

    @Override
    public void run()
    {
            try
            {
                DeviceInfo deviceInfo = homeActivity.dataManager.getDeviceInfo();
                AppPreferences appPreferences = AppPreferences.getInstance(homeActivity.getBaseContext());
                String userAgent = deviceInfo.getUserAgent(homeActivity, homeActivity.uiHandler);
                String macAddress = deviceInfo.getMacAddress(homeActivity);
                AppLogger.log("", "SecuredThread");
                String deviceVersion = AppPreferences.getInstance(IxtaniaApplication.getInstance()).getDeviceVersion();
                // A missing device version becomes an empty string, so the dt parameter is sent
                // empty rather than as the text "null".
                if (TextUtils.isEmpty(deviceVersion)) {
                    deviceVersion = "";
                }
                String serverUrl = ApiConfig.getInstance(homeActivity).getDeviceOfferUrl(DeviceUtils.isOemDevice());
                String hostKey = DeviceUtils.getHostKey(homeActivity.getPackageName());
                // Optional parameters are appended to the host key only when their settings are
                // non-empty. For example, source abc with display language English appends
                // "&source=abc&dlang=English".
                if (!TextUtils.isEmpty(homeActivity.appSettings.getSourceParam())) {
                    hostKey = hostKey + "&source=" + homeActivity.appSettings.getSourceParam();
                }
                if (!TextUtils.isEmpty(homeActivity.appSettings.getDisplayLanguage())) {
                    hostKey = hostKey + "&dlang=" + homeActivity.appSettings.getDisplayLanguage();
                }
                // The URL is the server URL, then the device params, then the encoded mac and user
                // agent, then a login flag of 1 or 0, fixed app and os values, the device version
                // and tab or phone. The host key with its optional extras comes last.
                URL url = new URL(serverUrl + DeviceInfo.getDeviceParams(homeActivity.getApplicationContext()) + "&mac=" + IxtaniaApplication.urlEncode(macAddress) + "&user_agent=" + IxtaniaApplication.urlEncode(userAgent)
                        + "&login=" + (appPreferences.isUserLoggedIn() ? "1" : "0") + "&app=music&os=android&dt=" + deviceVersion + "&dtype=" + (AppLogger.isTablet(homeActivity) ? "tab" : "phone") + hostKey);
                AppLogger.log("HomeActivity", "URL:::::::::::::::::::::::::::::::::::" + url.toString());
                OkHttpClient okHttpClient = ApiRequest.createClient();
                Request.Builder requestBuilder = ApiRequest.createRequestBuilder(homeActivity, url);
                // These two extra headers are added only when the device type is MOTOE4PLUS.
                if (DeviceUtils.getDeviceType() == DeviceUtils.DeviceType.MOTOE4PLUS) {
                    requestBuilder.addHeader("aff_id", "1198");
                    requestBuilder.addHeader("pre_burn", "1");
                }
                // The measured time covers only the blocking execute call. It is reported together
                // with the URL and the status code whatever the status is.
                long timeBeforeRequest = System.currentTimeMillis();
                Response response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(requestBuilder.build()));
                long totalTime = System.currentTimeMillis() - timeBeforeRequest;
                CommonAnalytics.trackNetworkCall(String.valueOf(url), response.code(), totalTime, "", false);
                // Only status 200 leads to parsing. The body is read as a string, parsed against
                // homeActivity, and the result is posted to the UI thread.
                if (response.code() == 200) {
                    String data = ApiConfig.getInstance(homeActivity).parseResponse(response.body().string(), homeActivity);
                    activity.runOnUiThread(new OfferResultRunnable(this, data));
                    return;
                }
                // A non-200 response is closed here and no result is delivered.
                response.close();

            }catch (MalformedURLException e)
            {
                // URL, I/O and other exceptions are each printed and logged the same way, and the
                // task ends without posting a result.
                e.printStackTrace();
                AppLogger.log("Error-response-",""+e);
            }catch (IOException e) {
                e.printStackTrace();
                AppLogger.log("Error-response-",""+e);
            }catch (Exception e) {
                e.printStackTrace();
                AppLogger.log("Error-response-",""+e);
            }catch (Error e) {
                // An Error is not logged. The task asks for garbage collection, then finalization,
                // then collection again, and ends.
                System.gc();
                System.runFinalization();
                System.gc();
            }
    }

}
