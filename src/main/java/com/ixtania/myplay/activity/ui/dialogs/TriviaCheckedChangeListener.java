/*
 * Changes the label of the trivia dialog's not-now button as its checkbox changes: checked shows
 * the OK text, unchecked shows the not-now text, and each is passed through the app's translation
 * first.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

class TriviaCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TriviaDialog owner;

    TriviaCheckedChangeListener(TriviaDialog owner) {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        if(isChecked) {
            TextView notNowButton = owner.notNowButton;
            Activity activity = owner.activity;
            String label = owner.activity.getResources().getString(R.string.txt_trivia_btn_ok);
            label = AppUtils.getTranslatedText(activity, label);
            notNowButton.setText(label);
        } else{
            TextView notNowButton = owner.notNowButton;
            Activity activity = owner.activity;
            String label = owner.activity.getResources().getString(R.string.txt_trivia_btn_not_now);
            label = AppUtils.getTranslatedText(activity, label);
            notNowButton.setText(label);
        }
    }
}
