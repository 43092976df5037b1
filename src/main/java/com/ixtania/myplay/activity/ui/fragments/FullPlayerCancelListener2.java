/*
 * Dialog cancel listener that calls setAnyDialogOpen(false) on its FullMusicPlayerFragment, so a
 * cancelled dialog no longer counts as open.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class FullPlayerCancelListener2 implements DialogInterface.OnCancelListener {
	final FullMusicPlayerFragment owner;

	FullPlayerCancelListener2(FullMusicPlayerFragment fullMusicPlayerFragment) {
		owner = fullMusicPlayerFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.setAnyDialogOpen(false);
	}
}
