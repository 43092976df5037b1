/*
 * Opens the options popup for a MoreListingAdapter2 entry on a click. It keeps the clicked view
 * disabled until the popup is dismissed, so a second tap cannot open another popup. The entry is
 * converted to a media item and passed with its row position and a video bucket source tag.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.PopupOptionsDialog;
import com.ixtania.myplay.activity.util.SourceSection;

class MoreClickListener implements View.OnClickListener {

    private final MoreListingAdapter2 section;
    private final HomeListingContent content;
    private final int position;

    MoreClickListener(MoreListingAdapter2 section, HomeListingContent content, int position) {
        this.section = section;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MediaItem mediaItem = AppUtils.toMediaItem(content);
        // Both HomeActivity arguments come from casting the section's activity, so a click from an
        // activity of another type throws ClassCastException.
        PopupOptionsDialog app = new PopupOptionsDialog(
                section.activity,
                1,
                mediaItem,
                this.position,
                (HomeActivity) section.activity,
                (HomeActivity) section.activity,
                SourceSection.video_bucket_more.toString(),
                false);
        app.showPopup(v);
        // Disabling right after showing blocks repeat taps until DismissEnableListener re-enables
        // the view.
        v.setEnabled(false);

        app.setDismissListener(new DismissEnableListener(this, v));
    }
}
