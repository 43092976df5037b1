package com.ixtania.myplay.activity.util;

import android.view.View;

/**
 * Routes a row click to the owner's onItemClick with no AdapterView and an id of -1.
 */
class ItemClickListener2 implements View.OnClickListener {
	final PopupUtils.SettingsAdapter adapter;
	final int position;

	 ItemClickListener2(PopupUtils.SettingsAdapter adopt,
			int val$position) {
		adapter = adopt;
		position = val$position;
	}

	@Override
	public void onClick(View v) {
		adapter.owner.onItemClick(null, v, position, -1);
	}

}
