/*
 * Shows a ranked list of users for one user id, fetched through DataManager for either all time or
 * the last seven days, with a collapsible period picker under the title. The view tree is inflated
 * once in onCreateView and cached in rootView. Later calls detach it from its old parent and
 * return it again, so the loaded list and picker state survive. Both show methods set the title,
 * collapse the picker, cancel any running profile request and start a new fetch with this fragment
 * as ResponseListener. The onStart(int), onSuccess and onFailure callbacks then drive the progress
 * bar and the list. The toolbar is rebuilt on every view creation and by refreshPlayerUi.
 */
package com.ixtania.myplay.activity.ui.fragments.social;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ads.config.DeviceInfo;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.social.LeaderBoardUser;
import com.ixtania.myplay.activity.data.dao.ixtania.social.ProfileLeaderboard;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.ParentPage;
import com.ixtania.myplay.activity.ui.adapters.ListAdapterListEmpty;
import com.ixtania.myplay.activity.ui.widgets.LanguageButton;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.ui.widgets.TextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.PushAction;
import com.ixtania.myplay.activity.util.cache.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardFragment extends Fragment implements View.OnClickListener, ResponseListener {
    /**
     * Application context set in onCreate; the adapter uses it for its inflater and for thumbnail
     * loading.
     */
    private Context context;
    private DataManager dataManager;
    /**
     * Translated once in onCreate and written to titleView when the matching period is shown.
     */
    private String lastSevenDaysTitle;
    private String allTimeTitle;
    LinearLayout tabsLayout;
    /**
     * User Id to show Leader Board
     */
    private String userId;

    /**
     * String stores the data of Push Notification
     */
    private String pushExtra;
    /**
     * Optional; resumeParentPage does nothing while this is null.
     */
    ParentPage parentPage;

    private TextView titleView;
    private ProgressBar progressBar;
    private LanguageButton allTimeButton;
    private LanguageButton sevenDaysButton;
    private LinearLayout periodLayout;
    private ListView listView;
    private LeaderboardAdapter adapter;
    /**
     * Kept in a field so onSuccess can reattach it after the list was switched to the
     * empty-message adapter.
     */
    private AdapterView.OnItemClickListener userClickListener;
    /**
     * Backing list shared by the adapter and the item click listener; onSuccess replaces it with
     * the fetched list rather than filling it.
     */
    private List<LeaderBoardUser> leaderboardUsers = new ArrayList();

    /**
     * Cached view tree; once set, onCreateView reuses it instead of inflating and fetching again.
     */
    View rootView;

    public Toolbar toolbar;

    /**
     * Optional; receives the screen title each time the fragment starts.
     */
    OnTitleChangeListener listener;

    public interface OnTitleChangeListener{
        void onTitleChanged(String title);
    }

    public void setListener(OnTitleChangeListener listener) {
        this.listener = listener;
    }

    public ParentPage getParentPage() {
        return parentPage;
    }

    public void setParentPage(ParentPage parentPage) {
        this.parentPage = parentPage;
    }

    /** The leaderboard is its own content screen. */
    public Fragment getContentFragment() {
        return this;
    }

    /** Back on top: the toolbar shows the leaderboard header again. */
    public void refreshPlayerUi() {
        setupToolbar();
    }

    public void resumeParentPage() {
        if (parentPage != null) {
            // The parent page is resumed with true.
            parentPage.resume(true);
        }
    }

    public void setPushExtra(String pushExtra) {
        this.pushExtra = pushExtra;
    }

    @Override
    public void onClick(View view) {
        // A tap on the title only opens or closes the picker; the two period buttons load their
        // period, which also collapses the picker. Other ids are ignored.
        switch (view.getId()) {
            case R.id.social_leaderboard_tab2:
                togglePeriodPicker();
                break;
            case R.id.social_leaderboard_tab2_period_seven:
                showLastSevenDaysLeaderboard();
                break;
            case R.id.social_leaderboard_tab2_period_all:
                showAllTimeLeaderboard();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        dataManager = DataManager.getInstance(context);
        //Create period strings with "top"
        Resources res = getResources();
        // Both period titles come from resources and then pass through getTranslatedText, so they
        // follow the app's selected language.
        String _7_del_top = res.getString(R.string.social_leaderboard_last_seven_days_top);
        lastSevenDaysTitle = AppUtils.getTranslatedText(context, _7_del_top);
        String all_del_top = res.getString(R.string.social_leaderboard_all_time_top);
        allTimeTitle = AppUtils.getTranslatedText(context, all_del_top);
        Bundle b = getArguments();
        // userId is only set when the arguments contain the key. A null or empty value falls back
        // to the id in the user prefs. If the key is absent, userId stays null and is passed on
        // like that to every fetch.
        if (b != null) {
            if (b.containsKey(
                    "fragment_argument_user_id")) {
                userId = b.getString(
                        "fragment_argument_user_id");
                if (TextUtils.isEmpty(userId)) {
                    userId = dataManager.getUserPrefs().getUserId();
                }
            }
        }
        // Runs once per fragment creation, not on every view creation.
        AnalyticsTracker.trackScreen(getActivity(),
                LeaderboardFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates, binds and requests data; with a cached view nothing is
        // fetched again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_social_leaderboard,
                    container, false);
            // The theme is only applied when the selected language is not 0.
            if (AppPreferences.getInstance(getActivity()).getSelectedLanguage() != 0) {
                AppUtils.applyTheme(rootView, getActivity());
            }
            //Bind all views.
            bindViews(rootView);
            //Request the data.
            if (!TextUtils.isEmpty(pushExtra) && pushExtra.equalsIgnoreCase(PushAction.__PUSH_My_leaderboard_7.getExtra())) {
                showLastSevenDaysLeaderboard();
            } else {
                showAllTimeLeaderboard();
            }
            //Collapse and hide period picker.
            collapsePeriodPicker();
        } else {
            ((ViewGroup) AppUtils.getParentView(rootView)).removeView(rootView);
        }
        // Runs for both fresh and reused views, so the toolbar is set up again each time the view
        // is shown.
        setupToolbar();
        return rootView;
    }

    /**
     * Reads the outer leaderboardUsers on each call, so replacing that list and calling
     * notifyDataSetChanged is enough to show new data.
     */
    private class LeaderboardAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public LeaderboardAdapter() {
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list counts as an empty leaderboard.
            if (leaderboardUsers != null) {
                return leaderboardUsers.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return leaderboardUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            long id = position;
            // Falls back to the position when the lookup throws, for example when the list is null
            // or shorter than the position.
            try {
                id = leaderboardUsers.get(position).id;
            } catch (Exception e) {
                // Fall back to the position as id.
            }
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row gets its holder stored under R.id.view_tag_object, and
            // a recycled row reads it back from there.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.list_item_social_leaderboard_user, parent,
                        false);
                holder = new ViewHolder();
                holder.rankView = (android.widget.TextView) convertView
                        .findViewById(R.id.leaderboard_user_item_rank);
                holder.thumbnailView = (ImageView) convertView
                        .findViewById(R.id.leaderboard_user_item_thumbnail);
                holder.nameView = (android.widget.TextView) convertView
                        .findViewById(R.id.leaderboard_user_item_name);
                holder.totalScoreView = (android.widget.TextView) convertView
                        .findViewById(R.id.leaderboard_user_item_total_score);
                convertView.setTag(R.id.view_tag_object, holder);
            } else {
                holder = (ViewHolder) convertView
                        .getTag(R.id.view_tag_object);
            }
            // With no users nothing is bound, and the row is returned as it was inflated or
            // recycled.
            if (leaderboardUsers != null && leaderboardUsers.size() > 0) {
                LeaderBoardUser user = leaderboardUsers.get(position);
                holder.rankView.setText(Integer.toString(user.rank));
                holder.nameView.setText(DeviceInfo.formatName(user.name));
                // An empty total is replaced with "0" in the user object itself, so later binds of
                // the same user see "0" as well.
                if (TextUtils.isEmpty(user.totalPoint)) {
                    user.totalPoint = "0";
                }

                holder.totalScoreView.setText(user.totalPoint);

                // The recycled thumbnail is cleared and reset to the default tile before any new
                // load, so a user without an image URL shows the placeholder and not the previous
                // row's picture.
                ImageLoader.getInstance(getActivity()).clear(holder.thumbnailView);
                holder.thumbnailView.setImageResource(R.drawable.background_home_tile_default);
                if (context != null) {
                    // A load is only started when the profile image URL is non-empty.
                    if (user.profileImageUrl != null && !TextUtils.isEmpty(user.profileImageUrl)) {
                        ImageLoader.getInstance(context).load(null, user.profileImageUrl, holder.thumbnailView, -1, null);
                    }
                }
            }
            return convertView;
        }

    }

    private static class ViewHolder {
        android.widget.TextView rankView;
        ImageView thumbnailView;
        android.widget.TextView nameView;
        android.widget.TextView totalScoreView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a created view has drawables to unbind; any exception is logged and not rethrown.
        if (rootView != null) {
            try {
                int currentapiVersion = Integer.parseInt(""
                        + android.os.Build.VERSION.SDK_INT);
                AppUtils.unbindDrawables(rootView);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    @Override
    public void onFailure(int dataCode, ApiRequest.ErrorType dataResponse,
                          String errorMessage) {
        try {
            // Only data code 200096 hides the progress bar; other codes only get the toast below.
            switch (dataCode) {
                case 200096:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;

            }
            // Every failure except a cancelled operation shows the error message as a short toast.
            // Any exception is logged.
            if (dataResponse != ApiRequest.ErrorType.OPERATION_CANCELLED) {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: sets the screen title, passes it to the listener, then opens an
        // analytics session and logs a page view and a Leaderboard event with source "My Profile".
        String title = getResources().getString(R.string.social_leaderboard_title);
        AppUtils.setScreenTitle(context, title);
        if (listener != null) {
            listener.onTitleChanged(title);
        }
        AnalyticsTracker.startSession(getActivity());
        AnalyticsTracker.trackPageView();
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(AnalyticsParam.Source.toString(), "My Profile");
        AnalyticsTracker.logEvent(AnalyticsParam.Leaderboard.toString(),
                parameters);
    }

    @Override
    public void onStop() {
        // The running profile request is cancelled before the fragment stops; the analytics
        // session opened in onStart is ended afterwards.
        dataManager.cancelProfileRequest();
        super.onStop();
        AnalyticsTracker
                .endSession(getActivity());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int dataCode, Map<String, Object> response) {
        try {
            // Only data code 200096 with a result under "result_key_profile_leaderboard" changes
            // the list. Other codes and responses without that key only hide the progress bar at
            // the end.
            switch (dataCode) {
                case 200096: {
                    if (response
                            .containsKey("result_key_profile_leaderboard")) {
                        ProfileLeaderboard leaderboard = (ProfileLeaderboard) response
                                .get("result_key_profile_leaderboard");
                        leaderboardUsers = new ArrayList<LeaderBoardUser>();
                        leaderboardUsers.clear();
                        leaderboardUsers = leaderboard.leaderBoardUsers;
                        adapter.notifyDataSetChanged();
                        //Show an appropriate error message if the response is an empty list.
                        if (AppUtils.isEmpty(leaderboardUsers)) { //Check if there is an error message to show according to the response.
                            ProfileLeaderboard.TYPE type = (ProfileLeaderboard.TYPE) response.get("result_key_profile_leaderboard_type");
                            String errorMessage = getString(R.string.result_no_content);
                            if (type == ProfileLeaderboard.TYPE.FRIENDS) {
                                errorMessage = getString(R.string.social_leaderboard_error_message_no_friends);
                            } else {
                                ProfileLeaderboard.PERIOD period = (ProfileLeaderboard.PERIOD) response.get("result_key_profile_leaderboard_period");
                                if (period == ProfileLeaderboard.PERIOD.ALL) {
                                    errorMessage = getString(R.string.social_leaderboard_error_message_no_all_time_users);
                                } else if (period == ProfileLeaderboard.PERIOD.SEVEN) {
                                    errorMessage = getString(R.string.social_leaderboard_error_message_no_last_seven_days_users);
                                }
                            }
                            // The empty adapter takes over the list, and the click listener is
                            // removed so a tap on the message row never indexes the empty user
                            // list.
                            final ListAdapterListEmpty adapter = new ListAdapterListEmpty(errorMessage, getActivity());
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(null);
                        } else if (listView.getAdapter() != adapter) {
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(userClickListener);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // Outside the try block, so the progress bar is hidden even when reading the response
        // throws.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views, routes the title and both period buttons to this fragment's onClick, and
     * sets the leaderboard adapter on the list. Must run before any show method or picker method,
     * since those use titleView and periodLayout.
     */
    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.social_leaderboard_tab2);
        sevenDaysButton = (LanguageButton) view.findViewById(R.id.social_leaderboard_tab2_period_seven);
        allTimeButton = (LanguageButton) view.findViewById(R.id.social_leaderboard_tab2_period_all);
        periodLayout = (LinearLayout) view.findViewById(R.id.social_leaderboard_tab2_period);
        listView = (ListView) view.findViewById(R.id.social_leaderboard_users);
        progressBar = (ProgressBar) view.findViewById(com.ixtania.music.songs.R.id.progress_bar);
        titleView.setOnClickListener(this);
        sevenDaysButton.setOnClickListener(this);
        allTimeButton.setOnClickListener(this);
        userClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position indexes leaderboardUsers directly, so this listener is only valid
                // while the leaderboard adapter is on the list; onSuccess removes it when the list
                // is empty.
                LeaderBoardUser user = leaderboardUsers.get(position);
                AppUtils.openUserProfile(getActivity(), user.id);
            }
        };
        listView.setOnItemClickListener(userClickListener);

        FragmentActivity activity = getActivity();
        ImageCache.CacheParams cacheParams = new ImageCache.CacheParams(
                activity, "social_friends_thumbnail");
        cacheParams.setMemoryCacheSizePercent(getActivity(), 0.10f);

        adapter = new LeaderboardAdapter();
        listView.setAdapter(adapter);
        tabsLayout = (LinearLayout) view.findViewById(R.id.social_leaderboard_tabs);
        // Only the bottom padding is replaced, with a value from AppUtils. With clipToPadding off,
        // the last rows can scroll into that padding instead of being cut off.
        listView.setPadding(listView.getPaddingLeft(),
                listView.getPaddingTop(), listView.getPaddingRight(),
                AppUtils.getBottomPadding((Context) getActivity()));
        listView.setClipToPadding(false);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * The visibility of periodLayout is the only record of whether the picker is open.
     */
    private boolean isPeriodPickerVisible() {
        return periodLayout.getVisibility() == View.VISIBLE;
    }

    private void togglePeriodPicker() {
        if (isPeriodPickerVisible()) {
            collapsePeriodPicker();
        } else {
            expandPeriodPicker();
        }
    }

    /**
     * Index 2 of getCompoundDrawables is the right drawable. It is swapped for the up arrow,
     * copying the old bounds, which setCompoundDrawables needs. Left, top and bottom become null.
     * Without a right drawable, only the visibility changes.
     */
    private void expandPeriodPicker() {
        periodLayout.setVisibility(View.VISIBLE);
        Drawable left = null;
        Drawable right = titleView.getCompoundDrawables()[2];
        if (right != null) {
            Rect bounds = right.getBounds();
            right = getResources().getDrawable(
                    R.drawable.icon_white_content_collapse_up);

            right.setBounds(bounds);
            titleView.setCompoundDrawables(left, null, right, null);
        }
    }

    /**
     * Mirrors expandPeriodPicker: hides the picker and swaps the right drawable for the down arrow
     * with the same bounds.
     */
    private void collapsePeriodPicker() {
        periodLayout.setVisibility(View.GONE);
        Drawable left = null;
        Drawable right = titleView.getCompoundDrawables()[2];
        if (right != null) {
            Rect bounds = right.getBounds();
            right = getResources().getDrawable(
                    R.drawable.icon_white_content_collapse_down);
            right.setBounds(bounds);

            titleView.setCompoundDrawables(left, null, right, null);
        }
    }

    /**
     * Any running profile request is cancelled first. Then an EVERYONE fetch for period ALL is
     * started, with this fragment receiving onStart(int), onSuccess and onFailure.
     */
    private void showAllTimeLeaderboard() {
        titleView.setText(allTimeTitle);
        if (isPeriodPickerVisible()) {
            collapsePeriodPicker();
        }
        dataManager.cancelProfileRequest();
        dataManager.fetchLeaderboard(userId, ProfileLeaderboard.TYPE.EVERYONE,
                ProfileLeaderboard.PERIOD.ALL, this);
    }

    /**
     * Same steps as showAllTimeLeaderboard, but with the seven-day title and period SEVEN.
     */
    private void showLastSevenDaysLeaderboard() {
        titleView.setText(lastSevenDaysTitle);
        if (isPeriodPickerVisible()) {
            collapsePeriodPicker();
        }
        dataManager.cancelProfileRequest();
        dataManager.fetchLeaderboard(userId, ProfileLeaderboard.TYPE.EVERYONE,
                ProfileLeaderboard.PERIOD.SEVEN, this);
    }

    @Override
    public void onStart(int dataCode) {
        switch (dataCode) {
            case 200096:
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Needs a created view and a MainActivity host, since the activity is cast. Sets the header to
     * the leaderboard title, hides the subheader, and makes the navigation icon call the
     * activity's onBackPressed. It then styles the toolbar and hands it to the activity.
     */
    private void setupToolbar() {
        if (rootView == null)
            return;
        String title = getResources().getString(R.string.social_leaderboard_title);
        ((MainActivity) getActivity()).prepareFragmentToolbar();
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");
        LanguageTextView txt = (LanguageTextView) toolbar.findViewById(R.id.header);
        LanguageTextView sub_header = (LanguageTextView) toolbar.findViewById(R.id.header_sub);
        txt.setText(title);
        sub_header.setVisibility(View.GONE);
        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();

            }
        });
        AppUtils.styleToolbar(getActivity(), toolbar);
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
    }
}
