/*
 * Loads the web game whose address comes in the intent into a full-screen web view with JavaScript
 * and DOM storage on, closing at once when no address is given. Back walks the game's page history
 * before leaving, and the view is destroyed with the activity.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtania.music.songs.R;

/**
 * Full-screen web game at "web_address" (the game URL with the user's session id).
 */
public class WebViewGameActivity extends AppCompatActivity {

    WebView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_game);
        gameView = (WebView) findViewById(R.id.webview_game);
        gameView.getSettings().setJavaScriptEnabled(true);
        gameView.getSettings().setDomStorageEnabled(true);
        // With a client set, links open inside this view instead of being handed to another app.
        gameView.setWebViewClient(new WebViewClient());
        String address = getIntent().getStringExtra("web_address");
        if (TextUtils.isEmpty(address)) {
            finish();
            // The return keeps loadUrl from running with a missing address.
            return;
        }
        gameView.loadUrl(address);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited in the game; only with no history left does the
        // activity close.
        if (gameView != null && gameView.canGoBack()) {
            gameView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (gameView != null) {
            // Frees the web view's resources before the activity goes.
            gameView.destroy();
        }
        super.onDestroy();
    }
}
