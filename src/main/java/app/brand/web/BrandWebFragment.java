/*
 * Full-screen fragment that shows the page named by the WEB_URL argument in a WebView, with a back
 * button and a progress bar. onCreate reads the URL. onViewCreated finds the views, configures the
 * WebView with JavaScript, cookies and multiple windows, attaches a client and starts loading. The
 * static setLoading switches between the loader and the page.
 */
package app.brand.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixtania.music.songs.R;
import com.ixtania.sdk.selreto.ui.fragments.BrandFragment;

public class BrandWebFragment extends BrandFragment {
    public static final String TAG = "b.a.a.a.d.a.h";
    /**
     * Empty until onCreate runs; the fragment's arguments must be set, or getArguments() returns
     * null and this read throws.
     */
    public String url = "";
    public ProgressBar progressBar;
    public WebView webView;

    public static void setLoading(BrandWebFragment fragment, boolean loading) {
        if (loading) {
            // INVISIBLE rather than GONE keeps the WebView in the layout while the loader is
            // shown.
            fragment.webView.setVisibility(View.INVISIBLE);
            fragment.progressBar.setVisibility(View.VISIBLE);
        } else {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.url = getArguments().getString("WEB_URL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_view_web, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.progressBar = (ProgressBar) view.findViewById(R.id.pb_loader_promo);
        ImageView back = (ImageView) view.findViewById(R.id.ich_back);
        back.setOnClickListener(new BackClickListener(this));
        this.webView = (WebView) view.findViewById(R.id.wv_brand_promo);
        this.webView.setScrollBarStyle(33554432);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        // CookieManager is a process-wide instance, so this setting applies to every WebView in
        // the app, and it is set before the page loads.
        CookieManager.getInstance().setAcceptCookie(true);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        // The client is attached before loadUrl so that it also sees the first page load.
        this.webView.setWebViewClient(new WebPageFragment(this));
        this.webView.loadUrl(this.url);
    }

    @Override
    public boolean isFullScreenRequired() {
        return true;
    }
}
