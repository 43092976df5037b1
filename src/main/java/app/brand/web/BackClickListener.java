package app.brand.web;

import android.view.View;

/**
 * The back arrow of a brand web page: goes back in the page's history, else closes the page.
 */
public class BackClickListener implements View.OnClickListener {

    public final BrandWebFragment fragment;

    public BackClickListener(BrandWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.webView != null && fragment.webView.canGoBack()) {
            fragment.webView.goBack();
        } else {
            fragment.close();
        }
    }
}
