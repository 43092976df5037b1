/*
 * Shows a dialog where the user names a new playlist and saves it. On open it starts a background
 * load of the playlists stored on the device, and the save handler checks the typed name against
 * that list. In online mode, saving sends a create request with this dialog as the
 * ResponseListener. The dialog shows its progress bar when the request starts. On a successful
 * create it writes the new empty playlist into the audio cache and the shared media list,
 * broadcasts the change and logs analytics. A handled success or failure hides the progress bar
 * and closes the dialog.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.CacheManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.playlist.ContentType;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.playlist.UserPlaylist;
import com.ixtania.myplay.activity.playlist.UserPlaylistSetStatus;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreatePlaylistDialog extends Dialog implements ResponseListener {

    public EditText playlistNameEdit;
    public Context context;
    /**
     * Set from the trimmed edit text by the save handler before the request is sent; onSuccess
     * reads it to name the locally stored playlist set.
     */
    String playlistName;
    private ProgressBar progressBar;
    private LocalBroadcastManager localBroadcast;
    /**
     * Starts as an empty list so the duplicate-name check works before the background load
     * finishes; the loader thread assigns a new list to this field rather than filling this one.
     */
    ArrayList<PlaylistCM> existingPlaylists;

    public CreatePlaylistDialog(Context context){
        super(context);
        existingPlaylists = new ArrayList();
        this.context = context;
    }

    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView,
        // which follows.
        requestWindowFeature(1);
        // A colour of 0 is fully transparent, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.create_playlist_name_dialog);
        // Kept for onSuccess, which announces a newly created playlist through it.
        localBroadcast = LocalBroadcastManager.getInstance(context);
        progressBar = (ProgressBar)findViewById(com.ixtania.music.songs.R.id.progress_bar);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        playlistNameEdit = (EditText)findViewById(R.id.play_list_edit_text);
		boolean isNightMode = AppPreferences.getInstance(context).isDarkTheme();
		if (isNightMode) {
			playlistNameEdit.setBackgroundResource(R.drawable.background_search_menu_dark);

		}
        // Started here so existing names load in the background while the user types; see
        // PlaylistLoadThread.
        startLoadingThread();
        findViewById(com.ixtania.music.songs.R.id.cancel_button).setOnClickListener(new DismissClickListener2(this));
        findViewById(R.id.save_button).setOnClickListener(new SavePlaylistClickListener(this));
    }

    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage){
        // Only this request id is handled; a failure with any other id leaves the progress bar and
        // the dialog as they are.
        if(requestId == 200400) {
            AppUtils.makeToast(context, "Playlist could not be created, Please try again", 1).show();
            hideProgress();
            dismiss();
        }
    }

    public void onStart(int requestId){
        showProgress("");
    }

    public void onSuccess(int requestId, Map map){
        // Success responses for any other request id skip all of this but still reach the
        // hideProgress and dismiss calls at the end.
        if(requestId == 200400) {
            PlaylistAction playlistaction = (PlaylistAction)map.get("method");
            // UPDATE shares the success toast and the 409 handling, but only CREATE writes to the
            // cache and logs analytics.
            if(playlistaction == PlaylistAction.CREATE || playlistaction == PlaylistAction.UPDATE) {
                UserPlaylistSetStatus userplaylistsetstatus = (UserPlaylistSetStatus)map.get("response_key_playist");
                // Codes 200 and 201 count as success; a null status or any other code goes to the
                // else branch, where only 409 gets a toast.
                if(userplaylistsetstatus != null && (userplaylistsetstatus.getCode().intValue() == 200 || userplaylistsetstatus.getCode().intValue() == 201)) {
                    if(playlistaction == PlaylistAction.CREATE) {
                        Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
                        UserPlaylist userplaylist = userplaylistsetstatus.getData().getPlaylist();
                        CacheStatus.CacheState cachestate = CacheStatus.CacheState.NOT_CACHED;
                        // The new playlist starts with no items, so the serialized set is empty
                        // and the track count set below is 0.
                        ArrayList arraylist = new ArrayList();
                        PlaylistCM playlistcm = new PlaylistCM();
                        playlistcm.setName(playlistName);
                        playlistcm.setItems(arraylist);
                        String serializedPlaylist = serializePlaylist(playlistcm);
                        userplaylist.setTrackCount(playlistcm.getItems().size());
                        // Stores the server playlist as JSON next to the empty serialized set,
                        // with state NOT_CACHED. The next statement parses the same id with
                        // Long.parseLong, so a non-numeric id throws NumberFormatException, which
                        // is not caught here.
                        AudioCacheManager.insertPlaylist(context, userplaylist.getId(), userplaylist.getName(), "", gson.toJson(userplaylist), serializedPlaylist, cachestate);
                        // The all page lists it from the shared list; the pages told here refresh (by me reads the device).
                        MediaItem item = new MediaItem(new PlaylistCM(Long.parseLong(userplaylist.getId()), userplaylist.getName(), ContentType.playlist));
                        item.setPlaylistType(MediaItem.USER_CREATE_PLAYLIST);
                        item.setMediaType(MediaType.PLAYLIST);
                        CacheManager.getInstance(context).getMediaItems().add(item);
                        CacheManager.getInstance(context).onItemsDisplayed();
                        // Receivers registered with the same LocalBroadcastManager for this action
                        // are told that a playlist was created.
                        Intent intent = new Intent("action_playlist_item_create_state_changed");
                        localBroadcast.sendBroadcast(intent);
                    }
                    // A failure in the toast or the analytics calls is only logged, so the
                    // progress bar is still hidden and the dialog still dismissed below.
                    try {
                        AppUtils.makeToast(context, context.getResources().getString(R.string.playlist_create_success), 1).show();
                        // Analytics run only for CREATE and only when the response carries a
                        // playlist; they record the name the server returned, not the typed one.
                        if(userplaylistsetstatus.getData() != null && userplaylistsetstatus.getData().getPlaylist() != null && playlistaction == PlaylistAction.CREATE) {
                            String createdPlaylistName = userplaylistsetstatus.getData().getPlaylist().getName();
                            HashMap hashmap = new HashMap();
                            hashmap.put(AppboyEventHelper.contentType, "Audio");
                            hashmap.put(AppboyEventHelper.playlistName, createdPlaylistName);
                            AppboyEventHelper.logEventWithProperties(context, AppboyEventHelper.createdPlaylist, hashmap);
                            AppboyEventHelper.setAppboyAttribute(context, AppboyEventHelper.myAudioPlaylist, createdPlaylistName);
                            CommonAnalytics.trackCreatedPlaylistForSource(createdPlaylistName);
                        }
                    }catch (Exception e) {
                        try {
                            // The log tag is the class name followed by ":386"; a failure while
                            // logging is passed on to logException.
                            AppLogger.error((new StringBuilder()).append(getClass().getName()).append(":386").toString(), e.toString());
                        }catch (Exception e1) {
                            AppLogger.logException(e1);
                        }
                    }
                }else{
                    if(userplaylistsetstatus != null && userplaylistsetstatus.getCode().intValue() == 409) {
                        // A non-empty server message is shown as it is; otherwise a fixed string
                        // resource is shown.
                        if(!TextUtils.isEmpty(userplaylistsetstatus.getMessage())) {
                            AppUtils.makeToast(context, userplaylistsetstatus.getMessage(), 1).show();
                        }else{
                            AppUtils.makeToast(context, context.getResources().getString(R.string.song_already_exists_in_playlist), 1).show();
                        }
                    }
                }
            }
        }
        // Reached after every branch above, including the 409 and unmatched cases, so the dialog
        // closes once onSuccess completes.
        hideProgress();
        dismiss();
    }

    private void startLoadingThread(){
        // An exception from starting the thread is logged and does not reach onCreate.
        try {
            (new PlaylistLoadThread(this)).start();
        } catch(Exception exception){
            AppLogger.logException(exception);
        }
    }

    public void showProgress(String message){
        try {
            // The bar is only assigned in onCreate, so it is null for any call made before then.
            if(progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch(Exception exception){
            AppLogger.logException(exception);
        }
    }

    /**
     * Returns false, after a toast, when the user is not signed in (asking to sign in) or the name exactly matches an
     * existing one. Matching is case-sensitive, so "Rock" and "rock" are both allowed.
     */
    final boolean isNameAvailable(String name){
        if(!AppPreferences.getInstance(context).isUserLoggedIn()) {
            AppUtils.makeToast(context, context.getString(R.string.playlist_sign_in_required), 0).show();
            return false;
        }
        // Until the loader thread finishes, this is the empty list from the constructor and no
        // duplicate is found.
        if(!AppUtils.isEmpty(existingPlaylists)) {
            for(PlaylistCM playlistcm : existingPlaylists) {
                if(playlistcm.getName().equals(name)) {
                    // Unlike the other messages, this toast uses the application context and is
                    // centred on screen.
                    Toast toast = Toast.makeText(context.getApplicationContext(), "Playlist with this name exists.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return false;
                }
            }
        }
        return true;
    }

    public void hideProgress(){
        try {
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch(Exception exception){
            AppLogger.logException(exception);
        }
    }

    private String serializePlaylist(PlaylistCM playlistcm){
        // The playlist is wrapped in MediaSetDetails with the flag false and written with the same
        // Gson configuration that onSuccess uses for the server playlist.
        MediaSetDetails mediasetdetails = new MediaSetDetails(playlistcm, false);
        return GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediasetdetails);
    }
}
