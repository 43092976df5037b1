/*
 * Shows a long toast with the adtoast string, using the fragment's context and its activity to
 * resolve the text, when the view is clicked. Any exception thrown while building or showing the
 * toast is only printed.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

class AdToastClickListener implements View.OnClickListener {
    final AdFragment adFragment;

    AdToastClickListener(AdFragment adFragmentArg) {
        adFragment = adFragmentArg;
    }

    @Override
    public void onClick(View view) {
        try {
            AppUtils.makeToast(adFragment.context, adFragment.activity.getString(R.string.adtoast),
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
