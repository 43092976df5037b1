package com.ixtania.myplay.activity.ui.fragments.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.MainActivity;

/**
 * The social screen: the signed-in user's leaderboard in a child container, under the title the
 * leaderboard reports for its period.
 */
public class SocialFragment extends Fragment implements LeaderboardFragment.OnTitleChangeListener {

    private String title;
    private TextView headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_container, container, false);
        headerView = rootView.findViewById(R.id.profile_header_title);
        headerView.setText(title != null ? title : getString(R.string.social_leaderboard_title));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LeaderboardFragment leaderboard = (LeaderboardFragment) getContentFragment();
        if (leaderboard == null) {
            leaderboard = new LeaderboardFragment();
            Bundle arguments = new Bundle();
            // An empty user id makes the leaderboard show the signed-in user.
            arguments.putString("fragment_argument_user_id", "");
            leaderboard.setArguments(arguments);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.profile_content_container, leaderboard, "social_content")
                    .commitAllowingStateLoss();
        }
        leaderboard.setListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headerView = null;
    }

    /** The fragment shown inside this screen; null before the view is made. */
    public Fragment getContentFragment() {
        if (!isAdded()) {
            return null;
        }
        return getChildFragmentManager().findFragmentByTag("social_content");
    }

    @Override
    public void onTitleChanged(String title) {
        this.title = title;
        if (headerView != null) {
            headerView.setText(title);
        }
    }

    /** The screen came to the front: the host's toolbar shows the leaderboard title. */
    public void refreshPlayerUi() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setActionBarTitle(title != null ? title : getString(R.string.social_leaderboard_title), "");
        }
    }
}
