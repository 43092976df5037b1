/*
 * Dialog button listener that ignores the dialog and which button was pressed, and always tells
 * the downloads fragment its selection changed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener 
{
	final AbstractDownloadsFragment outer;
	
	DialogClickListener(AbstractDownloadsFragment outer){
		this.outer=outer;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.onSelectionChanged();
	}
	
}
