package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The details of one track (e.g. an episode's "view details" on a podcast page): the media details
 * screen for the item given under "argument_mediaitem", opened over the screen it came from.
 */
public class TrackDetailsFragment extends MediaDetailsFragment {

    /** The content view and the fragment of the screen the details were opened over. */
    private View parentView;
    private Fragment previousFragment;

    public void setRootView(View view) {
        parentView = view;
    }

    public void setPreviousFragment(Fragment fragment) {
        previousFragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && !args.containsKey("EXTRA_MEDIA_ITEM")) {
            args.putSerializable("EXTRA_MEDIA_ITEM", args.getSerializable("argument_mediaitem"));
        }
        super.onCreate(savedInstanceState);
    }
}
