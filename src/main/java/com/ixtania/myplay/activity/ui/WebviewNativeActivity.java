/*
 * Opens the page from the intent in an in-app web view under a toolbar titled by the intent, hides
 * the loading view once a page finishes, and closes when no URL is given. Back walks the page
 * history before leaving, and the view is destroyed with the activity.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtania.music.songs.R;

/**
 * Shows a web page (extra "url") inside the app, titled by "title_menu". Links stay in the view;
 * back goes back through the page history first.
 */
public class WebviewNativeActivity extends SecondaryActivity {

    WebView webView;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_native);
        initToolbar();
        String title = getIntent().getStringExtra("title_menu");
        // A missing title leaves the toolbar title empty.
        setToolbarTitle(title != null ? title : "");
        loadingView = findViewById(R.id.webview_loading);
        webView = (WebView) findViewById(R.id.webview_native);
        webView.getSettings().setJavaScriptEnabled(true);
        // A client keeps followed links in this view; its page-finished callback is the only place
        // the loading view is hidden, and nothing here shows it again for later pages.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            // The return keeps loadUrl from running with a missing URL.
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one, otherwise closes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the web view when the activity is destroyed.
            webView.destroy();
        }
        super.onDestroy();
    }
}
