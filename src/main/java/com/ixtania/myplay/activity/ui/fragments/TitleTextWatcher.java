/*
 * Shows clearButton while the edited text differs from the fragment's current mediaDetails title
 * and hides it when they match exactly. The comparison is case-sensitive with no trimming, so
 * title "Mix" against text "Mix " keeps the button visible.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.ixtania.myplay.activity.util.AppLogger;

class TitleTextWatcher implements TextWatcher {
    final MediaDetailsFragment fragment;
    final ImageView clearButton;

    TitleTextWatcher(MediaDetailsFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.clearButton = imageView;
    }

    public void afterTextChanged(Editable editable) {

        // A null button skips the check; an exception, such as one caused by missing mediaDetails,
        // is logged and the visibility is left as it was.
        try {
            if (clearButton != null) {
                if (!fragment.mediaDetails.getTitle().equals(editable.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
