/*
 * Lets the user type a playlist name, either to create a playlist or to rename one.
 * PlaylistSaveListener reads the trimmed text. In create mode it hands the name to NameCallback
 * and dismisses. In edit mode it asks DataManager to update the playlist and passes this dialog as
 * the ResponseListener. onSuccess then reads the text field again, updates the audio cache,
 * broadcasts the new name and dismisses. onFailure shows the server response as a toast.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.playlist.UserPlaylistSetStatus;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.Map;

/**
 * This dialog use for editing playlist name.
 */
public class EditPlaylistNameDialog extends Dialog implements ResponseListener {

	DataManager userManager;
	
	/**
	 * Used only in create mode. If it was never set, saving in that mode does nothing and the
	 * dialog stays open.
	 */
	NameCallback listener;
	
	public EditText nameEdit;
	
	public Context context;
	
	PlaylistCM playlist;
	
	/**
	 * Chooses the save path. When true, the name goes to the server instead of the callback.
	 */
	boolean isEditMode;
	
	public interface NameCallback {
		public void onNameSet(String name);
	}

	public EditPlaylistNameDialog(Context context, PlaylistCM playlist, boolean isEditMode) {
		super(context);
		this.context = context;
		
		this.playlist = playlist;
		this.isEditMode = isEditMode;
		
		userManager = DataManager.getInstance(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background, so only the layout's own drawable shows around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(R.layout.edit_playlist_name_dialog);
        
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        
        // EditText
        nameEdit = (EditText) findViewById(R.id.play_list_edit_text);
        
        AppPreferences prefs = AppPreferences.getInstance(context);
		if (prefs.isDarkTheme()) {

			nameEdit.setBackgroundResource(R.drawable.background_search_menu_dark);
		}
		
        // Starts from the playlist's current name, so the playlist passed in must not be null.
        nameEdit.setText(playlist.getName());
        // Buttons
        findViewById(com.ixtania.music.songs.R.id.cancel_button).setOnClickListener(new PlaylistDismissListener(this));
        findViewById(R.id.save_button).setOnClickListener(new PlaylistSaveListener(this));
	}
	
	@Override
	public void onFailure(int requestId, ApiRequest.ErrorType errorType, String response) {
		if (null != context) {
			Context appContext = context.getApplicationContext();
			Toast toast = Toast.makeText(appContext, response, Toast.LENGTH_LONG);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
		}
	}

	@Override
	public void onSuccess(int requestId, Map<String, Object> map) {
		// Only a response with request id 200400 is handled, and only a set status with code 200
		// counts as success. A missing status or any other code shows the edit error toast and
		// leaves the dialog open.
		if (requestId == 200400) {
        	PlaylistAction method = (PlaylistAction) map.get("method");
        	UserPlaylistSetStatus setStatus = (UserPlaylistSetStatus) map.get("response_key_playist");
			if (setStatus!=null 
				&& setStatus.getCode()==200) {
				// The name is read from the text field again rather than from the request. Editing
				// the field while the request is pending changes what is cached and broadcast.
				String name = nameEdit.getText().toString().trim();
				
				AudioCacheManager.updatePlaylistName(context
						, playlist.getId()+"", name);
				
				// Receivers get the playlist id and the trimmed new name under these extra keys.
				Intent intent = new Intent("action_playlist_edited");
				intent.putExtra("extra_playlist_id", playlist.getId());
				intent.putExtra("extra_playlist_name", name);
				context.sendBroadcast(intent);
				dismiss();
			} else {
				AppUtils.makeToast(context, 
						context.getString(R.string.txt_error_playlist_edit), Toast.LENGTH_LONG).show();
			}
    	}
	}

	@Override
	public void onStart(int requestId) {
		
	}
	
	public void setListener(NameCallback l) {
		listener = l;
	}
	
	
}
