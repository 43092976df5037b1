/*
 * Dialog button listener that forwards a click on whichever button it is attached to to the tab
 * fragment's onDialogConfirmed, without checking which button was pressed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener 
{

	final TabFragment dialogFragment ;
	
	
	DialogConfirmListener(TabFragment tabFragment) 
	{
		dialogFragment = tabFragment ;
	}

	@Override
	public void onClick(
			DialogInterface dialog, int which) {
		 dialogFragment.onDialogConfirmed();
	}

}
