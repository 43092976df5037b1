/*
 * Click listener that passes every click to its ToolbarHolder's onToolbarAction, whichever view
 * was clicked.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class DelegateClickListener implements View.OnClickListener {
	final ToolbarHolder owner;

	DelegateClickListener(ToolbarHolder toolbarHolder) {
		owner = toolbarHolder;
	}

	@Override
	public void onClick(View v) {
		owner.onToolbarAction();
	}
}
