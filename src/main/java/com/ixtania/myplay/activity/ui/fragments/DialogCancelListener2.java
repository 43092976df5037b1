/*
 * Cancel listener for a downloads-fragment dialog. When the dialog is cancelled, for example by
 * the back key or by touching outside it, the fragment's cancelEdit is called.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener 
{
    final DownloadsBaseFragment dialogFragment ;
	
	
			DialogCancelListener2(DownloadsBaseFragment downloadsBaseFragment) 
	    {
		dialogFragment = downloadsBaseFragment ;
	   }
@Override
public void onCancel(DialogInterface dialog) {
	dialogFragment.cancelEdit();
}
}
