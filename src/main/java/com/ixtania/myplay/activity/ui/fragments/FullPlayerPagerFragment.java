/*
 * Fragment that shows one player page whose main layout is sized to the app's computed player
 * height and whose touches go to a FullPlayerCallback. The root view is inflated once and cached
 * in a field. Later onCreateView calls detach it from any old parent and return the same view.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

public class FullPlayerPagerFragment extends Fragment{
    private View rootView;

    /**
     * Must run after rootView is inflated. It writes the height straight into the main layout's
     * existing layout params.
     */
    private void initLayout() {
    	int playerHeight = AppUtils.getPlayerHeight(getActivity());
        ((LinearLayout) rootView.findViewById(R.id.llMainLayout)).getLayoutParams().height = playerHeight;
        rootView.findViewById(R.id.llMainLayout).setOnTouchListener(new FullPlayerCallback(this, getActivity()));
    }

    public View getFooterView(){
    	return null;
    }

    /**
     * Looks the container up in the cached root view, so it needs onCreateView to have run first.
     */
    public RelativeLayout getAdContainer(){
        return (RelativeLayout) rootView.findViewById(R.id.rl_dfp_ad);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached view avoids inflating again. A View can have only one parent, so the
        // else branch removes it from the old one before it is returned.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_full_player_pager_new, container, false);
            initLayout();
        } else if (AppUtils.getParentView(rootView) != null) { // Remove previous root view if already being attached to a window
            ((ViewGroup) AppUtils.getParentView(rootView)).removeView(rootView);
        }

        return rootView;
    }
}
