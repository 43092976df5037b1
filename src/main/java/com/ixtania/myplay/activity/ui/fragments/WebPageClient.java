/*
 * Reports web page loads to CommonAnalytics with their duration. mailto and tel links go to other
 * apps, and every other link loads in the same WebView. The single slot of startTimes, shared with
 * whoever created the client, holds the time the latest page started. loadFailed keeps a failed
 * load from also being reported as a success.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class WebPageClient extends WebViewClient {
    final long[] startTimes;
    final Fragment fragment;
    private boolean loadFailed;

    WebPageClient(Fragment fragment, long[] startTimes) {
        this.fragment = fragment;
        this.startTimes = startTimes;
    }

    @Override
    public  void onPageFinished(WebView view, String url){
        // Duration counts from the latest onPageStarted. Status 200 is reported for a finished
        // page unless it already reached onReceivedError.
        if (!loadFailed) {
            CommonAnalytics.trackNetworkCall(url,200,((System.currentTimeMillis()-startTimes[0])),"",true);
        }
        loadFailed = false;
    }

    @Override
    public  void onPageStarted(WebView view, String url, Bitmap favicon) {
        startTimes[0] = System.currentTimeMillis();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        // Errors are reported at once, with the error code and the time since the page started.
        CommonAnalytics.trackNetworkCall(failingUrl, errorCode, (System.currentTimeMillis() - startTimes[0]), "", true);
    }

    @TargetApi(23)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // mailto links open a send intent, and tel links open the dialer with request code 1001.
        // Returning true in every case keeps the WebView from loading the URL itself, which is why
        // other URLs are loaded explicitly.
        if (url.startsWith("mailto:")) {
            Intent mIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse(url));
            fragment.startActivity(mIntent);
        } else if (url.startsWith("tel:")) {
            Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            fragment.startActivityForResult(mIntent, 1001);
            return true;
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
