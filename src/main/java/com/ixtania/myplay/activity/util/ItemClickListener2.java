/*
 * Turns a click on one row into onItemClick on the adapter's outer object, passing the clicked
 * view, the stored position, no AdapterView and id -1.
 */
package com.ixtania.myplay.activity.util;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
	final PopupOptionsDialog.OptionsAdapter adapter;
	final int position;

	 ItemClickListener2(PopupOptionsDialog.OptionsAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.outer.onItemClick(null, v, position, -1);
	}

}
