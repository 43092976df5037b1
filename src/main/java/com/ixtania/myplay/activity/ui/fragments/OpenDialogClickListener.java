/*
 * Click handler on the offline screen that opens the create-playlist dialog when the device is
 * online. Otherwise it shows the offline message instead.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.ui.dialogs.CreatePlaylistDialog;
import com.ixtania.myplay.activity.util.AppUtils;

class OpenDialogClickListener implements View.OnClickListener
 {
  final OfflineFragment fragment ;
	
	OpenDialogClickListener(OfflineFragment offlineFragment)
	
	{
	   fragment = offlineFragment ;

	}
	@Override
	public void onClick(View view) {
		 if (!AppUtils.isOnline()) {
			// When offline, only the message is shown and no dialog is created.
			AppUtils.showOfflineMessage(fragment.getActivity());
		 }
		 else {
			 
			 CreatePlaylistDialog createPlaylistDialog = new CreatePlaylistDialog (fragment
						.getActivity());
				createPlaylistDialog.show();
		 }
		
	}

}
