package com.ixtania.myplay.activity.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;

import java.util.Map;

/**
 * The purchase screen. It shows the payment server's page (the subscription page, or the
 * download page of one item when opened with is_download), and the purchase is done there,
 * between the user and the server. Leaving the page asks the server for the user's subscription
 * status: only a plan the server reports active counts (DataManager.updateSubscriptionStatus),
 * and only then does the screen finish with RESULT_OK. Nothing on this side grants a purchase.
 */
public class IxtaniaPayActivity extends SecondaryActivity implements ResponseListener {

    /** The request id of DataManager.fetchUserStatus (UserStatusRequest). */
    static final int REQUEST_SUBSCRIPTION_STATUS = 200055;

    String transactionSession;
    long contentId;
    long albumId;
    DataManager dataManager;
    AppPreferences appPreferences;
    MediaItem mediaItem;

    private WebView payWebView;
    private View loadingView;
    private boolean checkingStatus;
    private Dialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixtania_pay);
        initToolbar();
        setToolbarTitle(getString(R.string.pay_screen_title));
        payWebView = (WebView) findViewById(R.id.pay_webview);
        loadingView = findViewById(R.id.pay_loading);
        payWebView.getSettings().setJavaScriptEnabled(true);
        payWebView.setWebViewClient(new PayWebViewClient());
        new Handler().post(new PayActivityLoader(this));
    }

    /**
     * Loads the payment page for what the screen was opened for. The opener's source names the
     * entry point on the payment server.
     */
    void initPayment() {
        String source = getIntent().getStringExtra("Source");
        if (!TextUtils.isEmpty(source)) {
            appPreferences.setPaymentSource(source);
        }
        String url = getIntent().getBooleanExtra("is_download", false)
                ? dataManager.buildDownloadPaymentUrl(contentId, albumId)
                : dataManager.buildPaymentUrl();
        if (TextUtils.isEmpty(url)) {
            showResultDialog(false);
            return;
        }
        payWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (payWebView != null && payWebView.canGoBack()) {
            payWebView.goBack();
            return;
        }
        checkSubscriptionStatus();
    }

    /** Asks the server whether the purchase went through; the answer decides the result. */
    void checkSubscriptionStatus() {
        if (checkingStatus) {
            return;
        }
        if (dataManager == null) {
            finish();
            return;
        }
        checkingStatus = true;
        dataManager.fetchUserStatus(this, getIntent().getBooleanExtra("is_download", false) ? "download" : "subscription");
    }

    @Override
    public void onStart(int requestId) {
        if (requestId == REQUEST_SUBSCRIPTION_STATUS && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        if (requestId != REQUEST_SUBSCRIPTION_STATUS) {
            return;
        }
        checkingStatus = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        SubscriptionStatusResponse response = responseObjects == null ? null
                : (SubscriptionStatusResponse) responseObjects.get("response_key_subscription_check");
        dataManager.updateSubscriptionStatus(response);
        showResultDialog(appPreferences.isSubscribed());
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        if (requestId != REQUEST_SUBSCRIPTION_STATUS) {
            return;
        }
        checkingStatus = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        showResultDialog(false);
    }

    /**
     * A confirmed purchase closes the screen with RESULT_OK; otherwise the user is told the
     * purchase was not completed, and the screen closes without a result.
     */
    void showResultDialog(boolean purchased) {
        if (isFinishing()) {
            return;
        }
        if (purchased) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_pay_success);
            TextView message = (TextView) dialog.findViewById(R.id.pay_result_message);
            message.setText(R.string.pay_success_message);
            dialog.findViewById(R.id.pay_result_ok).setOnClickListener(new DismissAndFinishClickListener(this, dialog));
            dialog.setOnCancelListener(new DismissAndFinishCancelListener(this, dialog));
            resultDialog = dialog;
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.pay_not_completed_message)
                    .setPositiveButton(android.R.string.ok, new DismissDialogListener(this))
                    .create();
            dialog.setOnCancelListener(new IxtaniaPayCancelListener(this));
            resultDialog = dialog;
        }
        resultDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        if (payWebView != null) {
            payWebView.destroy();
        }
        super.onDestroy();
    }

    private class PayWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadingView != null && !checkingStatus) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
