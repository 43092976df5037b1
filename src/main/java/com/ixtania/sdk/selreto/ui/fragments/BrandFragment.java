package com.ixtania.sdk.selreto.ui.fragments;

import androidx.fragment.app.Fragment;

import com.ixtania.sdk.selreto.ui.SelreToView;

/**
 * A brand hub screen that the app shows in its own container; the app hides its bars while a
 * screen that needs full screen is on top.
 */
public class BrandFragment extends Fragment {

    /**
     * The app's side that opened the screen; it also closes it.
     */
    public SelreToView.OnSelreToViewEventListener eventListener;

    public boolean isFullScreenRequired() {
        return false;
    }

    /**
     * Without the app's listener, the activity's back handling closes the screen.
     */
    public void close() {
        if (eventListener != null) {
            eventListener.closeSelreToScreen(this);
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
