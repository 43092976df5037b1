package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * The launcher: a splash screen shown while the app starts. It checks connectivity off the main
 * thread and then opens HomeActivity; when the check takes longer than the start-up timeout,
 * StartupTimeoutRunnable opens HomeActivity anyway. Without connectivity the user gets a toast and
 * HomeActivity opens at once, where the offline mode takes over.
 */
public class OnApplicationStartsActivity extends AppCompatActivity {

    /** Start-up message of the server (JSON {response:{code,display,message,signup,msisdn,pro_redirect}}); HomeActivity shows it once and clears it. */
    public static String serverResponse;
    /** Home sections and promos kept from the start; dropped when the content language changes. */
    public static ArrayList cachedSections;
    public static ArrayList cachedPromos;
    /** Whether the trivia prompt may show at start; cleared once the user has answered it. */
    public static boolean showTriviaOnStart;
    /** Set once the start has handed over to HomeActivity. */
    public static boolean appStarted;

    /** How long the splash waits for the start-up work before it opens HomeActivity anyway. */
    static final long STARTUP_TIMEOUT_MS = 5000L;

    final Handler handler = new Handler(Looper.getMainLooper());
    Runnable timeoutRunnable;
    boolean timedOut;
    final StartupFlow startupHelper = new StartupFlow();
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_application_starts);
        loadingView = findViewById(R.id.startup_progress);
        timeoutRunnable = new StartupTimeoutRunnable(this);
        handler.postDelayed(timeoutRunnable, STARTUP_TIMEOUT_MS);
        new Thread(new ConnectivityCheck(), "startup-connectivity").start();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }

    /** Back from the first-launch languages: home opens; once they were saved, the app guide shows over it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        startupHelper.proceed();
        if (resultCode == RESULT_OK) {
            startActivity(new Intent(this, AppGuideActivity.class));
        }
    }

    void hideLoadingDialog() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** Hands over to HomeActivity once, whichever of the check and the timeout comes first. */
    final class StartupFlow {
        private boolean done;

        void proceed() {
            if (done || isFinishing()) {
                return;
            }
            done = true;
            handler.removeCallbacks(timeoutRunnable);
            AppLogger.log("OnApplicationStartsActivity proceed, timed out: " + timedOut);
            hideLoadingDialog();
            appStarted = true;
            Intent home = new Intent(OnApplicationStartsActivity.this, HomeActivity.class);
            // Extras of the launch (notification, restart, deep link) are handed on to HomeActivity.
            Intent launch = getIntent();
            if (launch != null) {
                if (launch.getExtras() != null) {
                    home.putExtras(launch.getExtras());
                }
                home.setData(launch.getData());
            }
            startActivity(home);
            finish();
        }
    }

    /** Hands over to HomeActivity when the config call ends. */
    class ConfigListener implements ResponseListener {
        @Override
        public void onStart(int requestId) {
        }

        @Override
        public void onSuccess(int requestId, Map<String, Object> responseObjects) {
            // Until languages are saved, the first launch asks for them before home (onActivityResult).
            if (!isFinishing() && TextUtils.isEmpty(DataManager.getInstance(OnApplicationStartsActivity.this).getUserPrefs().getSelectedLanguages())) {
                handler.removeCallbacks(timeoutRunnable);
                startActivityForResult(new Intent(OnApplicationStartsActivity.this, LanguageSelectionActiviy.class)
                        .putExtra(LanguageSelectionActiviy.screenExtraKey, "onapp"), 102);
                return;
            }
            startupHelper.proceed();
        }

        @Override
        public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
            AppLogger.log("OnApplicationStartsActivity config failed: " + errorMessage);
            startupHelper.proceed();
        }
    }

    /** Checks connectivity off the main thread and reports back on the main thread. */
    class ConnectivityCheck implements Runnable {
        final OnApplicationStartsActivity outer = OnApplicationStartsActivity.this;

        @Override
        public void run() {
            if (AppUtils.isOnline()) {
                outer.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The content server's URL templates come with the app config; home opens
                        // once the config call has answered, either way.
                        DataManager.getInstance(outer).fetchConfig(outer, new ConfigListener());
                    }
                });
            } else {
                outer.handler.post(new ShowConnectivityErrorTask(this));
            }
        }
    }
}
