/*
 * Handles the save button of EditPlaylistNameDialog. An empty trimmed name shows an error toast.
 * In create mode the name goes to the dialog's callback and the dialog closes. In edit mode an
 * update request goes to DataManager, and the dialog closes only later, when
 * EditPlaylistNameDialog.onSuccess sees a successful status.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * It's a click listener class
 * This save listener will use when user clicks on the save button.
 *
 */
class PlaylistSaveListener implements View.OnClickListener {

	final EditPlaylistNameDialog dialog;
	
	PlaylistSaveListener(EditPlaylistNameDialog target) {
		dialog = target;
	}
    
    @Override
    public void onClick(View v) {
    	String name = dialog.nameEdit.getText().toString().trim();
        
      // Trimming comes first, so a name of only spaces counts as empty.
      if (TextUtils.isEmpty(name)) {
        	
        	AppUtils.makeToast(dialog.context, 
        			dialog.context.getResources().getString(R.string.txt_error_create_playlist_name), Toast.LENGTH_SHORT).show();

        } else {
        	if (!dialog.isEditMode) {
				
        	  // With no callback set, create mode neither saves nor dismisses.
        	  if (dialog.listener != null) {
					
			  dialog.listener.onNameSet(name);
			  dialog.dismiss();
        	  
        	  }
        	  
        	} else {
			
			// The dialog itself is the response listener, so the result arrives in its onSuccess
			// or onFailure.
			dialog.userManager.updatePlaylist(dialog,
					dialog.playlist.getId(), name, "", PlaylistAction.UPDATE);
						
        	}
		}
    	
    }
}
