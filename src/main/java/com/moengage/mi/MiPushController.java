package com.moengage.mi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.moengage.core.CoreController;
import com.moengage.core.CoreUtils;
import com.moengage.core.Logger;
import com.moengage.core.model.SdkConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * Lazily created singleton; the storage and token checker live as long as the process.
 */
@SuppressWarnings("WeakerAccess")
public class MiPushController {
    private static MiPushController instance;
    private TokenChangeChecker tokenChecker;
    private MiPushStorage storage;

    private MiPushController() {
        tokenChecker = new TokenChangeChecker();
        storage = new MiPushStorage();
    }

    /**
     * Creates the shared controller on the first call and returns the same instance afterwards.
     */
    public static MiPushController getInstance() {
        if (instance == null) {
            instance = new MiPushController();
        }
        return instance;
    }

    /**
     *  Use the Mi Credentials to register for Mi Push. Registration is skipped if it is not a
     *  xiaomi device or Mi Push is disabled, if push is disabled, if the credentials are missing
     *  or if the current process is not the main app process.
     * @param application Application Instance
     */
    public void initialiseMiPush(Application application) {
        try {
            if (application == null) {
                Logger.error("PAP_1000_MiPushController initialiseMiPush() : Application instance is null. Cannot register for mi push");
                return;
            }

            if (!CoreUtils.isMiPushEnabled(SdkConfig.getConfig())) {
                Logger.error("PAP_1000_MiPushController initialiseMiPush() : Either it is not a Xiaomi device or Mi Push is disabled or Mi Credentials are missing.");
                return;
            }

            if(storage.isPushDisabled(application.getApplicationContext())){
                Logger.error("PAP_1000_MiPushController initialiseMiPush() : Push notification disabled will not register for push token.");
                return;
            }


            String appId = storage.getAppId();
            String appKey = storage.getAppKey();

            if (TextUtils.isEmpty(appId)) {
                Logger.error("PAP_1000_MiPushController initialiseMiPush() : Mi App Id is empty cannot register for Mi Push");
                return;
            }

            if (TextUtils.isEmpty(appKey)) {
                Logger.error("PAP_1000_MiPushController initialiseMiPush() : Mi App Key is empty cannot register for Mi Push");
                return;
            }

            // Registration goes ahead only in the main app process; any other process returns here
            // without registering.
            if(!isMiPushProcessRunning(application.getApplicationContext())){
                Logger.verbose("PAP_1000_MiPushController initialiseMiPush() : Mi Push service already running need to re-initialise");
                return;
            }
            MiPushClient.registerPush(application, appId, appKey);
        } catch (Exception e) {
            Logger.severe("PAP_1000_MiPushController initialiseMiPush() : Exception: ", e);
        }
    }

    /**
     * True only when the current pid belongs to the process whose name equals the package name. A
     * missing ActivityManager gives false.
     */
    private boolean isMiPushProcessRunning(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

        String packageName = context.getPackageName();
        int currentPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if ((processInfo.pid == currentPid) && packageName.equals(processInfo.processName)) {
                return true;
            }
        }

        return false;
    }

    /**
     *  Check if the token generated is blank or not. If its blank then nothing be done else
     *  if it is not blank then should check if needs to be refreshed on the server.
     * @param context Application Context
     * @param token Token which was generated for the current device by Mi
     */
    void processPushToken(Context context, String token) {
        Logger.verbose("PAP_1000_MiPushController processPushToken() : Token: " + token);
        if (TextUtils.isEmpty(token)) {
            Logger.error("PAP_1000_MiPushController processPushToken() : Passed push token is empty no processing required.");
            return;
        }

        // The stored token is read before the new one is saved, so a changed token is told apart;
        // it is saved before the sync starts, which sends the stored token.
        boolean send = tokenChecker.shouldSendToken(storage.getPushToken(context), token, storage.isTokenSent(context));
        storage.saveToken(context, token);
        if (send) {
            Logger.verbose("PAP_1000_MiPushController processPushToken() : Will try to send token to server. Token: " + token);
            CoreController.getInstance(context).getTokenManager().syncPushToken(context);
        } else {
            Logger.verbose("PAP_1000_MiPushController processPushToken() : Token already sent to server. Need not resend again.");
        }
    }
}
