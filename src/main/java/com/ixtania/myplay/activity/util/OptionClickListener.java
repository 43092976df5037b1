package com.ixtania.myplay.activity.util;

import android.view.View;

/** Hands a row click to the popup's onItemClick with no AdapterView and an id of -1. */
class OptionClickListener implements View.OnClickListener {
    final MediaOptionsPopup.OptionsAdapter adapter;
    final int position;

    OptionClickListener(MediaOptionsPopup.OptionsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.outer.onItemClick(null, view, position, -1L);
    }
}
