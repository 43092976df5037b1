package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * A tap on the cast button while an audio ad plays only tells the user so.
 */
class MediaRouteClickListener implements View.OnClickListener {
    final FullMusicPlayerFragment fragment;

    MediaRouteClickListener(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.playerService != null && fragment.playerService.isAdPlaying() && fragment.getActivity() != null) {
            AppUtils.makeToast(fragment.getActivity(), fragment.getString(R.string.txt_playing_advertisement),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
