/*
 * Shows a user's profile: a header with the name fetched through DataManager, and below it one
 * child fragment chosen from the section argument. onCreate settles whose profile it is and which
 * section to show. onViewCreated puts the child in place once and starts the name fetch. onSuccess
 * stores the name and pushes it to the header and to the host's action bar. The name field
 * outlives the view, so a fetch runs again only while the name is still null.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.fragments.social.LeaderboardFragment;
import com.ixtania.myplay.activity.util.AppLogger;

import org.json.JSONObject;

import java.util.Map;

/**
 * The signed-in user's profile: the name from the social server above one section. The section
 * comes from the "profile_section" argument: a "leaderboard..." section shows the user's
 * leaderboard, any other (or none) the user's favourite songs. "from_left_menu" tells whether the
 * left menu opened it.
 */
public class UserProfileFragment extends BaseFragment implements ResponseListener {

    private DataManager dataManager;
    private String userId;
    private String section;
    private boolean fromLeftMenu;
    private String profileName;
    private TextView headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance(getActivity().getApplicationContext());
        // Read before the arguments, so it stays the signed-in user when no profile_user_id is
        // given, since getString with a default returns that default for an absent key.
        userId = dataManager.getUserPrefs().getUserId();
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromLeftMenu = arguments.getBoolean("from_left_menu", false);
            section = arguments.getString("profile_section");
            // Another user's profile (e.g. from a leaderboard row) names its user.
            userId = arguments.getString("profile_user_id", userId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_container, container, false);
        headerView = rootView.findViewById(R.id.profile_header_title);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showHeader();
        // The child manager restores the section under the same tag after re-creation, so a new
        // child is added only when the tag lookup finds none, and the section is never doubled.
        if (getContentFragment() == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.profile_content_container, createSectionFragment(), "profile_section")
                    .commitAllowingStateLoss();
        }
        if (profileName == null) {
            dataManager.fetchProfile(getActivity(), userId, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a response arriving after the view is gone finds no header to write to,
        // because showHeader checks for null.
        headerView = null;
    }

    private Fragment createSectionFragment() {
        Bundle arguments = new Bundle();
        arguments.putString("fragment_argument_user_id", userId);
        Fragment fragment;
        // Any section that begins with "leaderboard", including "leaderboard" itself, gets the
        // leaderboard with the whole string as its push extra. A null, empty or other section gets
        // the user's track list.
        if (section != null && section.startsWith("leaderboard")) {
            fragment = new LeaderboardFragment();
            ((LeaderboardFragment) fragment).setPushExtra(section);
        } else {
            fragment = new MediaListFragment();
            arguments.putSerializable("fragment_argument_media_type", MediaType.TRACK);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    public boolean isFromLeftMenu() {
        return fromLeftMenu;
    }

    /** The section shown under the profile header; null before the view is made. */
    public Fragment getContentFragment() {
        if (!isAdded()) {
            return null;
        }
        return getChildFragmentManager().findFragmentByTag("profile_section");
    }

    /** The screen came to the front: the host's toolbar shows the profile name. */
    public void refreshPlayerUi() {
        // Nothing is set before the name has arrived. An empty name left by a failed parse does
        // set an empty title.
        if (getActivity() instanceof MainActivity && profileName != null) {
            ((MainActivity) getActivity()).setActionBarTitle(profileName, "");
        }
    }

    private void showHeader() {
        if (headerView != null) {
            headerView.setText(profileName);
            headerView.setVisibility(TextUtils.isEmpty(profileName) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        if (requestId != 200093) {
            return;
        }
        try {
            JSONObject root = new JSONObject((String) responseObjects.get("response"));
            // The name is read from a nested "response" object when there is one, and otherwise
            // from the top level. A missing name gives an empty string.
            JSONObject profile = root.optJSONObject("response") != null ? root.optJSONObject("response") : root;
            profileName = profile.optString("name", "");
        } catch (Exception e) {
            AppLogger.logException(e);
            // A parse failure also leaves an empty, non-null name, so the header hides and no new
            // fetch starts when the view is made again.
            profileName = "";
        }
        showHeader();
        refreshPlayerUi();
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
        // On failure the name stays null, so the next onViewCreated fetches it again.
        if (requestId == 200093) {
            AppLogger.log("UserProfileFragment", "Profile failed: " + errorMessage);
        }
    }
}
