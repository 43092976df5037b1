/*
 * Dialog button listener that ends the downloads fragment's edit through cancelEdit. The which
 * argument is ignored, so every button this is attached to behaves the same.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener 
{
	final DownloadsBaseFragment dialogFragment ;
	
	
DialogCloseListener(DownloadsBaseFragment downloadsBaseFragment) 
{
	dialogFragment = downloadsBaseFragment ;
}
@Override
public void onClick(
		DialogInterface dialog, int which) {
          dialogFragment.cancelEdit();
}
}
