/*
 * Decides when to ask the user to rate the app and shows that prompt, keeping per-version counters
 * in the package's SharedPreferences. The constructor loads saved state. recordUse (reached
 * through promptAsync or promptIfDue) and recordSignificantEvent (reached through
 * onSignificantEvent) each bump a counter, wipe the counters when the installed version code
 * differs from the stored one, and save. shouldPrompt then weighs the declined and rated flags,
 * the reminder date, the time since first use and both counts. The dialog's buttons pass this
 * object to listener classes that set flags and call saveState, and openStorePage marks the
 * current version as rated.
 */
package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Button;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.widgets.LanguageButton;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;

import java.util.Date;

public class AppRater {
    Context context;
    private Date firstUseDate;
    private int useCount;
    private int significantEventCount;
    private boolean ratedCurrentVersion;
    /**
     * Package-private so DeclineClickListener can set it and then call saveState; reminderDate
     * below is package-private as well.
     */
    boolean declinedToRate;
    Date reminderDate;
    /**
     * The version code the counters belong to. Once the installed version code differs, the next
     * recorded use or event resets them.
     */
    private int currentVersion;

    /**
     * Loads persisted state at once, so counters carry over between instances and app launches.
     */
    public AppRater(Context c) {
        this.context = c;
        this.loadState();
    }

    /**
     * Builds the prompt from dialog_appirater_new and fills the title, message and rate button
     * with translated strings. The title and the rate button both read as the rate text followed
     * by the app name.
     */
    private void showRateDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            Resources resources = context.getResources();

            try {
                context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(context.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException e) {
            }
            AppPreferences preferences = AppPreferences.getInstance(context);
            dialog.setContentView(R.layout.dialog_appirater_new);

            // The app theme is applied to the dialog's views only when the theme mode is not 0.
            if (preferences.getThemeMode() != 0) {
                AppUtils.applyTheme(dialog.getWindow().getDecorView(), context);
            }

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            LanguageTextView titleLabel = (LanguageTextView) dialog.findViewById(R.id.appirater_title);
            titleLabel.setText(AppUtils.getTranslatedText(context, resources.getString(R.string.APPIRATER_RATE_BUTTON_NEW)) + " " + AppUtils.getTranslatedText(context, resources.getString(R.string.application_name)));
            LanguageTextView adviceLabel = (LanguageTextView) dialog.findViewById(R.id.appirater_message_area);
            adviceLabel.setText(AppUtils.getTranslatedText(context, resources.getString(R.string.APPIRATER_MESSAGE)));
            Button rateButton = (LanguageButton) dialog.findViewById(R.id.appirater_rate_button);
            rateButton.setText(AppUtils.getTranslatedText(context, resources.getString(R.string.APPIRATER_RATE_BUTTON_NEW)) + " " + AppUtils.getTranslatedText(context, resources.getString(R.string.application_name)));
            Button rateLaterButton = (LanguageButton) dialog.findViewById(R.id.appirater_rate_later_button);
            Button cancelButton = (LanguageButton) dialog.findViewById(R.id.appirater_cancel_button);
            // Each button listener gets this AppRater and the dialog, so it can update state, save
            // it and dismiss the dialog.
            rateButton.setOnClickListener(new RateClickListener(this, dialog));
            rateLaterButton.setOnClickListener(new RemindLaterClickListener(this, dialog));
            cancelButton.setOnClickListener(new DeclineClickListener(this, dialog));
            // Any exception while building the dialog is logged, and on failure no dialog is
            // shown.
            dialog.show();

        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    /**
     * The event is counted and saved before the check, so shouldPrompt already sees it. Counting
     * happens even when the prompt is not shown or isRootActivity is false.
     */
    private void promptIfEligible(boolean isRootActivity) {
        this.recordSignificantEvent();
        if (isRootActivity && this.shouldPrompt() && this.isNetworkAvailable()) {
            this.showRateDialog();
        }

    }

    /**
     * Restores state only when the first-use key exists; otherwise every field keeps its Java
     * default: counts 0, flags false, dates null, currentVersion 0. A stored -1 means the date was
     * null when it was saved.
     */
    private void loadState() {
        Resources resources = this.context.getResources();
        SharedPreferences preferences = this.context.getSharedPreferences(this.context.getPackageName(), 0);
        if (preferences.contains("APPIRATER_FIRST_USE_DATE")) {
            long timeInMillis = preferences.getLong("APPIRATER_FIRST_USE_DATE", -1L);
            if (-1L != timeInMillis) {
                this.firstUseDate = new Date(timeInMillis);
            }

            timeInMillis = preferences.getLong("APPIRATER_REMINDER_REQUEST_DATE", -1L);
            if (-1L != timeInMillis) {
                this.reminderDate = new Date(timeInMillis);
            }

            this.useCount = preferences.getInt("APPIRATER_USE_COUNT", 0);
            this.significantEventCount = preferences.getInt("APPIRATER_SIG_EVENT_COUNT", 0);
            this.currentVersion = preferences.getInt("APPIRATER_CURRENT_VERSION", 0);
            this.ratedCurrentVersion = preferences.getBoolean("APPIRATER_RATED_CURRENT_VERSION", false);
            this.declinedToRate = preferences.getBoolean("APPIRATER_DECLINED_TO_RATE", false);
        }

    }

    /**
     * The rules apply in order. Declined or rated blocks the prompt, and so does a reminder set
     * less than two days ago. Then, while under 500654080 ms have passed since first use, the
     * prompt needs both at least 4 uses and at least 1 significant event. Any exception is logged
     * and counts as no.
     */
    private boolean shouldPrompt() {

        try {
            if (this.declinedToRate) {
                return false;
            }

            if (this.ratedCurrentVersion) {
                return false;
            }

            Date now = new Date();
            // 172800000 ms is two days
            if (this.reminderDate != null && now.getTime() - this.reminderDate.getTime() < 172800000L) {
                return false;
            }

            // Example within the window: useCount 5 with 0 events returns false, while useCount 4
            // with 1 event returns true. Past the window the counts no longer matter.
            if (now.getTime() - this.firstUseDate.getTime() < 500654080L && (this.useCount < 4 || this.significantEventCount < 1)) {
                return false;
            }

            return true;
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return false;
    }

    /**
     * Writes every field, storing null dates as -1 to match loadState. apply() commits
     * asynchronously, so a later read through SharedPreferences sees the new values before they
     * reach disk.
     */
    void saveState() {
        Resources resources = this.context.getResources();
        SharedPreferences preferences = this.context.getSharedPreferences(this.context.getPackageName(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        long timeInMillis = this.firstUseDate != null ? this.firstUseDate.getTime() : -1L;
        editor.putLong("APPIRATER_FIRST_USE_DATE", timeInMillis);
        timeInMillis = this.reminderDate != null ? this.reminderDate.getTime() : -1L;
        editor.putLong("APPIRATER_REMINDER_REQUEST_DATE", timeInMillis);
        editor.putInt("APPIRATER_USE_COUNT", this.useCount);
        editor.putInt("APPIRATER_SIG_EVENT_COUNT", this.significantEventCount);
        editor.putInt("APPIRATER_CURRENT_VERSION", this.currentVersion);
        editor.putBoolean("APPIRATER_RATED_CURRENT_VERSION", this.ratedCurrentVersion);
        editor.putBoolean("APPIRATER_DECLINED_TO_RATE", this.declinedToRate);
        editor.apply();
    }

    public void onSignificantEvent(boolean isRootActivity) {
        this.promptIfEligible(isRootActivity);
    }

    private void recordSignificantEvent() {
        int versionCode = -1;
        try {
            // If the package lookup fails, versionCode stays -1.
            versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (this.currentVersion == -1) {
            this.currentVersion = versionCode;
        }

        if (this.currentVersion == versionCode) {
            if (this.firstUseDate == null) {
                this.firstUseDate = new Date();
            }

            ++this.significantEventCount;
        } else {
            this.currentVersion = versionCode;
            this.firstUseDate = null;
            this.useCount = 0;
            this.significantEventCount = 1;
            this.ratedCurrentVersion = false;
            this.declinedToRate = false;
            this.reminderDate = null;
        }

        this.saveState();
    }

    /**
     * Runs the network check on a background thread and the rest in
     * NetworkCheckTask.onPostExecute; nothing is reported back to the caller.
     */
    public void promptAsync(boolean isRootActivity) {
        (new NetworkCheckTask(isRootActivity)).execute(new Void[0]);
    }

    /**
     * The same launch step as promptAsync, run in place so the caller knows the outcome: records a
     * use, then shows the dialog when it is due and a network is up. True when it was shown.
     */
    public boolean promptIfDue(boolean isRootActivity) {
        this.recordUse();
        if (isRootActivity && this.shouldPrompt() && this.isNetworkAvailable()) {
            this.showRateDialog();
            return true;
        }
        return false;
    }

    /**
     * Connected or connecting counts as available. Otherwise the reason, or the absence of any
     * active network, is logged and false is returned.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService("connectivity");
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        } else {
            if (info != null && !info.isConnectedOrConnecting()) {
                AppLogger.error("ERROR: ", info.getReason());
            } else if (info == null) {
                AppLogger.error("ERROR: ", "No available network");
            }

            return false;
        }
    }

    /**
     * The same flow as recordSignificantEvent, but it counts uses. On a version change it starts a
     * fresh window now, with useCount 1 and no significant events.
     */
    private void recordUse() {
        int versionCode = -1;
        try {
            versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (this.currentVersion == -1) {
            this.currentVersion = versionCode;
        }

        if (this.currentVersion == versionCode) {
            if (this.firstUseDate == null) {
                this.firstUseDate = new Date();
            }

            ++this.useCount;
        } else {
            this.currentVersion = versionCode;
            this.firstUseDate = new Date();
            this.useCount = 1;
            this.significantEventCount = 0;
            this.ratedCurrentVersion = false;
            this.declinedToRate = false;
            this.reminderDate = null;
        }

        this.saveState();
    }

    /**
     * ratedCurrentVersion is set only when one of the two intents started. If the web fallback
     * also throws, the outer catch logs it and the state is left unchanged.
     */
    public void openStorePage(Context context) {
        try {
            String appId = context.getPackageName();
            try {
                Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appId));
                context.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                // No store app installed; fall back to the web page
                Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
                context.startActivity(webIntent);
            }

            this.ratedCurrentVersion = true;
            this.saveState();
        } catch (Exception e) {
            AppLogger.logException(e);
            e.printStackTrace();
        }

    }

    /**
     * Checks connectivity off the main thread. showPrompt holds the caller's isRootActivity, and
     * connected carries the result to onPostExecute.
     */
    private class NetworkCheckTask extends AsyncTask<Void, Void, Void> {
        private boolean showPrompt;
        private boolean connected;

        public NetworkCheckTask(boolean showPrompt) {
            this.showPrompt = showPrompt;
        }

        protected Void doInBackground(Void... params) {
            this.connected = AppRater.this.isNetworkAvailable();
            return null;
        }

        protected void onPostExecute(Void result) {
            // Runs on the main thread and records the use before shouldPrompt so this launch is
            // counted, just as in promptIfDue.
            AppRater.this.recordUse();
            if (this.showPrompt && AppRater.this.shouldPrompt() && this.connected) {
                AppRater.this.showRateDialog();
            }

        }
    }
}
