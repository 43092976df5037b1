/*
 * Handles a tap on a video banner. When the banner's link is non-empty, it opens the link in the
 * owner's activity and then records a banner_click promo event tagged as video. A null or empty
 * link, both of which TextUtils.isEmpty treats as empty, does nothing, not even tracking.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;

class VideoPlayClickListener
    implements android.view.View.OnClickListener
{
    final VideoBannerBinder owner;

    VideoPlayClickListener(VideoBannerBinder videoBannerBinder)
    {
        owner = videoBannerBinder;
    }

    public void onClick(View view)
    {
        if(TextUtils.isEmpty(owner.banner.getLink()))
        {
            return;
        } else
        {
            AppUtils.openLink(owner.activity, owner.banner.getLink());
            AnalyticsTracker.trackPromoEvent(owner.activity, owner.banner, "banner_click", "video");
            return;
        }
    }
}
