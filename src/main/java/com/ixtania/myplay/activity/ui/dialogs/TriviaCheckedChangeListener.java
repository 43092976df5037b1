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

    /**
     * The not-now button label follows the box. When checked it reads OK, since checking turns off
     * startup trivia in StartupPreferenceClickListener.
     */
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag){
        if(flag) {
            TextView textview = owner.notNowButton;
            Activity activity = owner.activity;
            String s = owner.activity.getResources().getString(R.string.txt_trivia_btn_ok);
            s = AppUtils.getTranslatedText(activity, s);
            textview.setText(s);
        } else{
            TextView textview1 = owner.notNowButton;
            Activity activity1 = owner.activity;
            String s1 = owner.activity.getResources().getString(R.string.txt_trivia_btn_not_now);
            s1 = AppUtils.getTranslatedText(activity1, s1);
            textview1.setText(s1);
        }
    }
}
