/*
 * Tap handler for a MyMusicAdapter button that opens favorites through the adapter without using
 * the tapped view.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MyMusicAdapter.ButtonsHolder holder;
    final MyMusicAdapter owner;

    RetryClickListener(MyMusicAdapter.ButtonsHolder buttonsHolder, MyMusicAdapter owner) {
        this.holder = buttonsHolder;
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.openFavorites();
    }
}
