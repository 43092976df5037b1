/*
 * Checks the typed playlist name when Save is tapped, then either sends an online create request
 * or passes the name to the offline creation screen.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.ui.OfflineCreatePlaylistScreen;
import com.ixtania.myplay.activity.util.AppUtils;

class SavePlaylistClickListener implements View.OnClickListener {
    final CreatePlaylistDialog dialog;

    SavePlaylistClickListener(CreatePlaylistDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view){
        // The name is trimmed and stored on the dialog, where onSuccess later reads it; a name
        // made only of spaces becomes empty and is rejected below.
        dialog.playlistName = dialog.playlistNameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(dialog.playlistName)){
            AppUtils.makeToast(dialog.context, dialog.context.getResources().getString(R.string.txt_error_create_playlist_name), 0).show();
            return;
        } 
        // Only the online mode takes the online path; in offline mode the offline screen opens.
        if(!AppPreferences.getInstance(dialog.context).isOfflineMode()){
            // A false result has already shown its toast, and the dialog stays open so the user
            // can change the name.
            if(dialog.isNameAvailable(dialog.playlistName)){
                 // The dialog is passed as the response listener, and its onSuccess or onFailure
                 // closes it; nothing closes it here.
                 DataManager.getInstance(dialog.context.getApplicationContext()).updatePlaylist(dialog, 0L, dialog.playlistName, "", PlaylistAction.CREATE);
            } else{
                return;
            }
            
        } else{
            Intent intent = new Intent(dialog.context, OfflineCreatePlaylistScreen.class);
            // The name is sent as the "playlist_name" extra, and this path skips the sign-in and
            // duplicate-name checks.
            intent.putExtra("playlist_name", dialog.playlistName);
            dialog.context.startActivity(intent);
            dialog.dismiss();
        }
    }
}
