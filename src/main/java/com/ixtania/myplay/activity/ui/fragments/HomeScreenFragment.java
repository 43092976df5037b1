/*
 * Fragment that inflates fragment_home_screen and, once its view exists, asks the hosting
 * HomeActivity to build the home screen through setupHome.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.HomeActivity;

public class HomeScreenFragment extends Fragment {


    private View rootView;

    /**
     * Searches the inflated root by id. Returns null before onCreateView has run, and the result
     * is cast to the caller's expected type.
     */
    public <T extends View> T findView(int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_screen,container,false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host is cast to HomeActivity, so attaching this fragment to another activity throws.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setupHome();
        }
    }
}
