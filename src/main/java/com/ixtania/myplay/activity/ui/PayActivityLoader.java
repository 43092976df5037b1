/*
 * Prepares the payment screen from its launching intent and then starts the payment flow. It
 * copies the transaction session, the content and album ids, the data manager, the preferences
 * and, for downloads, the media item into the activity's fields.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Context;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class PayActivityLoader implements Runnable
{
    final IxtaniaPayActivity  payActivity;

    PayActivityLoader(IxtaniaPayActivity  payActivity)
    {
        this.payActivity = payActivity;
    }

    @Override
    public void run()
    {
        try
        {
            payActivity.transactionSession = payActivity.getIntent().getStringExtra("transaction_session");
            // A missing content id or album id falls back to 0.
            payActivity.contentId = payActivity.getIntent().getLongExtra("content_id", 0);
            payActivity.albumId = payActivity.getIntent().getLongExtra("album_id", 0);
            payActivity.dataManager = DataManager.getInstance((Context) payActivity);
            payActivity.appPreferences = AppPreferences.getInstance(payActivity);
            if (payActivity.getIntent().getBooleanExtra("is_download", false))
            {
                // The media item is read only when is_download is true and the extra is present.
                // Otherwise mediaItem keeps its earlier value.
                if (payActivity.getIntent().getExtras().containsKey("extra_media_item"))
                {
                    payActivity.mediaItem = (MediaItem) payActivity.getIntent().getSerializableExtra("extra_media_item");
                }
            }
            // initPayment is called last, so it sees every field set above. If any earlier step
            // throws, initPayment is skipped.
            payActivity.initPayment();

        } catch (Exception e) {
            // Exceptions are only printed, and the payment flow is then never started.
            e.printStackTrace();
        }
    }
}
