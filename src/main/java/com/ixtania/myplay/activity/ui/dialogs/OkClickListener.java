/*
 * When a trivia dialog view is tapped, asks that dialog to show its next trivia item.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final TriviaDialog owner;

    OkClickListener(TriviaDialog owner) {
        this.owner = owner;
    }

    public void onClick(View view){
        owner.showNextTrivia();
    }
}
