package app.brand.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web client of a brand web page: shows the loader while a page loads, keeps http(s) pages
 * inside, and hands other links (store, phone, app links) to the app to open.
 */
public class WebPageFragment extends WebViewClient {

    public final BrandWebFragment fragment;

    public WebPageFragment(BrandWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        BrandWebFragment.setLoading(fragment, true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BrandWebFragment.setLoading(fragment, false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (fragment.eventListener != null) {
            fragment.eventListener.openSelreToLink(url);
        }
        return true;
    }
}
