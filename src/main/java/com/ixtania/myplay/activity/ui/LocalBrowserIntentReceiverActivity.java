/*
 * Takes the data URI of the launching intent, resolves it to a file path, reads title and album
 * from the file's tags and shows LocalPlayerDialog with a MediaItem built from them. onCreate
 * shows the player at once when the permission is held or not needed at runtime; otherwise it
 * shows an explanation dialog first, and onRequestPermissionsResult continues to showPlayer on a
 * grant. A missing URI, an unresolvable path, a cancelled dialog or a refusal each end in
 * finish().
 */
package com.ixtania.myplay.activity.ui;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.ui.dialogs.LocalPlayerDialog;
import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Opens an audio file from another app (a VIEW intent on a local file) in the small local
 * player. Reading the file needs the storage permission, asked first where the system requires
 * it. Closing the player closes this screen.
 */
public class LocalBrowserIntentReceiverActivity extends AppCompatActivity {

    /**
     * Only a permission result with this code is handled; results with other codes are ignored.
     */
    static final int REQUEST_STORAGE = 10001;
    // Android 13 (SDK 33) grants audio files under READ_MEDIA_AUDIO and no longer READ_EXTERNAL_STORAGE.
    static final String STORAGE_PERMISSION = Build.VERSION.SDK_INT >= 33
            ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private LocalPlayerDialog playerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a URI there is nothing to play.
        if (getIntent().getData() == null) {
            finish();
            return;
        }
        // Below SDK 23 permissions are granted at install and checkSelfPermission does not exist,
        // so the player opens directly.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.local_player_storage_permission)
                    .setPositiveButton(android.R.string.ok, new StoragePermissionDialogListener(this))
                    .create();
            // Backing out of the explanation must not leave an empty screen behind.
            dialog.setOnCancelListener(d -> finish());
            dialog.show();
        } else {
            showPlayer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty result array comes from an interrupted request and counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPlayer();
        } else {
            finish();
        }
    }

    private void showPlayer() {
        Uri uri = getIntent().getData();
        String path = resolvePath(uri);
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        String title = uri.getLastPathSegment();
        String album = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String metaTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String metaAlbum = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            if (!TextUtils.isEmpty(metaTitle)) {
                title = metaTitle;
            }
            // Only null is replaced, so an empty album tag stays empty, while an empty title tag
            // keeps the fallback.
            if (metaAlbum != null) {
                album = metaAlbum;
            }
        } catch (Exception e) {
            // Unreadable tags are not fatal: the file still plays under the fallback title and an
            // empty album.
            AppLogger.logException(e);
        } finally {
            // An error from release is swallowed so the player is still shown.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        MediaItem item = new MediaItem(0, title, album, "", null, null, MediaType.TRACK.toString(), 0, 0, null);
        item.setLocalFilePath(path);
        playerDialog = new LocalPlayerDialog(this, uri, item);
        playerDialog.setOnDismissListener(new LocalBrowserDismissListener(this));
        playerDialog.show();
    }

    /** The file path of a file: or a media store content: URI, or null. */
    private String resolvePath(Uri uri) {
        // A file URI carries the path itself, so no query is needed; the scheme is compared
        // ignoring case.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column; a null cursor or one with no rows falls
            // through to null.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The app's own player stops before the local file plays, so the two do not overlap. */
    public void prepareForLocalPlayback() {
        // The static service is null while the app's player is not running.
        if (MusicService.playerService != null && MusicService.playerService.isPlaying()) {
            MusicService.playerService.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (playerDialog != null && playerDialog.isShowing()) {
            // Cleared first so this dismiss does not run the close-screen listener while the
            // activity is already being destroyed.
            playerDialog.setOnDismissListener(null);
            playerDialog.dismiss();
        }
        super.onDestroy();
    }
}
