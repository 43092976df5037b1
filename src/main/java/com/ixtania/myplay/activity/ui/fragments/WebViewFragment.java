package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows the page of the "fragment_argument_url" argument in a web view. Links load in the same
 * view (see WebPageClient), and back goes through the pages it opened before it leaves.
 */
public class WebViewFragment extends Fragment {

    private WebView webView;
    private final long[] startTimes = new long[1];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageClient(this, startTimes));
        String url = getArguments() != null ? getArguments().getString("fragment_argument_url") : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /** Goes one page back in the web view; false when there is none, so the screen closes. */
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
