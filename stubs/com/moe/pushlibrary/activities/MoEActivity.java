/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moe.pushlibrary.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a rich landing page: the URL in the extra "gcm_webUrl".
 */
public class MoEActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("gcm_webUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
