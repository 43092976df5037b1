/*
 * Click handler for the menu button of a track row in media details. When the device is online, it
 * finds the row's Track and asks the fragment to open its track menu. Otherwise it shows the
 * offline message.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppUtils;

class TrackMenuClickListener implements View.OnClickListener 
{

	final MediaDetailsFragment.MediaDetailsAdapter adapterHolder ;
	
	
TrackMenuClickListener(
			MediaDetailsFragment.MediaDetailsAdapter mediaDetailsAdapter) {
		 this.adapterHolder = mediaDetailsAdapter ;
	}

@Override
public void onClick(View view) {
	
	if(AppUtils.isOnline())
	{
		try
		{
		 // The clicked view's grandparent must be the row carrying the Track under
		 // view_tag_object. A different layout makes the cast fail, and the exception is caught
		 // and printed.
		 View rowView =((View)view.getParent().getParent());
		 Track track = (Track)rowView.getTag(R.id.view_tag_object);
		 adapterHolder.fragment.openTrackMenu(track);
		}
		catch(Exception e)
         {
                  e.printStackTrace();
          }
	}
	else
	{
		// The offline case opens no menu and reads no tag.
		AppUtils.showOfflineMessage(adapterHolder.fragment.getActivity());
	}
}
}
