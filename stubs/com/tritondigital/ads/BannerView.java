/*
 * Stand-in for the Triton Digital mobile SDK's banner ad view (not served by any registry): a view
 * that shows no ad, and the listener the app implements for its events.
 */
package com.tritondigital.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onBannerLoadFailed(BannerView bannerView, int errorCode);

        void onBannerLoaded(BannerView bannerView);

        void onBannerClosed(BannerView bannerView);
    }
}
