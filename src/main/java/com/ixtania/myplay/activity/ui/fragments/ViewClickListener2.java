/*
 * Click listener that treats a click on its view as a back press in the video album fragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ViewClickListener2 implements View.OnClickListener
{
	final VideoAlbumFragment outer;
	
	ViewClickListener2(VideoAlbumFragment outer){
		this.outer=outer;
	}
	
	@Override
	public void onClick(View v) {
		outer.onBackPressed();
	}
	
}
