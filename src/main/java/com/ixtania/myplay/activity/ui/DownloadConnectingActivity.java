package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

/**
 * Download gate for one item (extra_media_item). A subscriber's item is queued for saving
 * offline at once; anyone else is sent to the purchase screen for this download, and the item is
 * saved only if the user is a subscriber when that screen closes with RESULT_OK.
 */
public class DownloadConnectingActivity extends AppCompatActivity {

    static final int REQUEST_PAY = 1001;

    private MediaItem mediaItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaItem = (MediaItem) getIntent().getSerializableExtra("extra_media_item");
        if (mediaItem == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            return;
        }
        if (SubscriptionChecker.isSubscribed(this)) {
            saveOffline();
        } else {
            Intent payIntent = new Intent(this, IxtaniaPayActivity.class);
            payIntent.putExtra("is_download", true);
            payIntent.putExtra("content_id", mediaItem.getId());
            payIntent.putExtra("album_id", mediaItem.getAlbumId());
            payIntent.putExtra("extra_media_item", mediaItem);
            payIntent.putExtra("Source", "Download");
            startActivityForResult(payIntent, REQUEST_PAY);
        }
    }

    private void saveOffline() {
        // On success the download is queued and the screen closes; a refusal or a question
        // (cellular data) is shown over this screen, which the user then leaves.
        if (SubscriptionChecker.saveItemOffline(this, mediaItem, null)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PAY) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && SubscriptionChecker.isSubscribed(this)) {
            saveOffline();
        } else {
            finish();
        }
    }
}
