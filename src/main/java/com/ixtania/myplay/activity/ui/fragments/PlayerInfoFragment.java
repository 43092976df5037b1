/*
 * Fragment that shows up to nine label and value rows of a track's details, with a progress bar
 * until the details are available. The details come from the arguments in onCreate, or later from
 * setDetails, which binds the row views and fills them. onCreateView shows the progress bar, hides
 * the info layout and posts delayedShowTask to run after 250 ms. A row value that contains commas
 * is split into separate text views, and a click on one passes the row label and that part to
 * InfoLinkClickListener. Banner ad lifecycle calls go to AdManager on pause, resume and destroy.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;

public class PlayerInfoFragment extends Fragment {
    RelativeLayout mainInfoLayout;
    View rootView;
    /**
     * Stays null until details arrive from the arguments or from setDetails; onResume keeps the
     * progress bar visible while it is null.
     */
    MediaTrackDetails trackDetails = null;
    ProgressBar progressBar;
    Handler handler;
    ImageView downArrow;
    private Track track = null;
    InfoListener infoListener;
    Button infoButton;
    /**
     * Right-hand containers for rows 1 to 9, filled by bindViews and rebuilt by populateDetails.
     */
    private LinearLayout valueRow9;
    private LinearLayout valueRow8;
    private LinearLayout valueRow7;
    private LinearLayout valueRow6;
    private LinearLayout valueRow5;
    private LinearLayout valueRow4;
    private LinearLayout valueRow3;
    private LinearLayout valueRow2;
    private LinearLayout valueRow1;
    /**
     * Left-hand label views; each one's current text becomes the label passed to that row's value
     * views.
     */
    private LanguageTextView labelRow9;
    private LanguageTextView labelRow8;
    private LanguageTextView labelRow7;
    private LanguageTextView labelRow6;
    private LanguageTextView labelRow5;
    private LanguageTextView labelRow4;
    private LanguageTextView labelRow3;
    private LanguageTextView labelRow2;
    private LanguageTextView labelRow1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are optional, and no arguments leaves trackDetails and track null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            trackDetails = (MediaTrackDetails) arguments
                    .getSerializable("fragment_argument_media_track_details");
            track = (Track) arguments.getSerializable("fragment_argument_track");
            // An explicit details argument takes priority; the track's embedded details are used
            // only when none was given.
            if (track != null && trackDetails == null) {
                trackDetails = track.details;
            }
        }
        AnalyticsTracker.trackScreen(getActivity(), PlayerInfoFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_player_info, container, false);
        int themeEffect = AppPreferences.getInstance(getActivity()).getThemeMode();
        // The theme is applied to the whole root only when the theme mode is not 0; the down arrow
        // is themed in every case.
        if (themeEffect != 0) {
            AppUtils.applyTheme(rootView, getActivity());
        }

        progressBar = rootView.findViewById(R.id.progressBar1);
        // The progress bar shows and the info layout stays hidden until setDetails gets non-null
        // details.
        progressBar.setVisibility(View.VISIBLE);

        mainInfoLayout = rootView.findViewById(R.id.rlMainInfo);
        mainInfoLayout.setVisibility(View.GONE);

        downArrow = rootView.findViewById(R.id.ivDownArrow);
        downArrow.setOnClickListener(new DownArrowClickListener(this));
        AppUtils.applyTheme(downArrow, getActivity());


        // Uses setBackground from API 16 on and setBackgroundDrawable before that; a failure is
        // only printed and the background is left unchanged.
        try {
            if (Build.VERSION.SDK_INT > 15) {
                rootView.setBackground(PlayerBarFragment.blurDrawable);
            } else {
                rootView.setBackgroundDrawable(PlayerBarFragment.blurDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView shareButon = rootView.findViewById(R.id.player_lyrics_title_bar_button_share);
        shareButon.setVisibility(View.GONE);
        LanguageTextView barTitle = rootView.findViewById(R.id.player_lyrics_title_bar_text);
        // The title is set only when a track argument was supplied.
        if (track != null)
            barTitle.setText(track.getTitle());
        LanguageTextView barSubTitle = rootView.findViewById(R.id.player_lyrics_sub_title_bar_text);
        FragmentActivity activity = getActivity();
        String subTitle = getString(R.string.video_player_info_page_top_row_upper_text);
        subTitle = AppUtils.getTranslatedText(activity, subTitle);
        barSubTitle.setText(subTitle);
        Handler loadHandler = new Handler();

        // Subscribers and free-trial users have the banner ad area hidden.
        if (SubscriptionChecker.isSubscribed(getActivity()) || AppPreferences.getInstance(getActivity()).isFreeTrialUser()) {
            rootView.findViewById(R.id.rlBannerAdsInfo).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.llPlayerInfoAdHolder).setVisibility(View.GONE);
        if (!AppLogger.isAdsEnabled(getActivity())) {
            rootView.findViewById(R.id.llPlayerInfoAdHolder).setVisibility(View.GONE);
        }
        // delayedShowTask is posted on the Handler created above and runs 250 ms later.
        loadHandler.postDelayed(delayedShowTask, 250);
        ScreenTracker.startScreen("player_info");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Banner ad teardown goes through AdManager keyed by this class, then the view tree's
        // drawables are unbound; only NumberFormatException is caught.
        try {
            if (rootView != null) {
                AdManager.onDestroy(PlayerInfoFragment.class,
                        (RelativeLayout) rootView.findViewById(R.id.rlBannerAdsInfo));
            }
            AppUtils.applyTheme(downArrow, getActivity());
            if (rootView != null) {
                int adlayout = Integer.parseInt("" + android.os.Build.VERSION.SDK_INT);
                AppUtils.unbindDrawables(rootView);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        ScreenTracker.endScreen();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rootView != null) {
            AdManager.onPause(PlayerInfoFragment.class,
                    (RelativeLayout) rootView.findViewById(R.id.rlBannerAdsInfo));
        }
    }

    @Override
    public void onResume() {
        // Progress stays visible on resume while no details have arrived yet.
        setProgressVisible(trackDetails == null);
        if (rootView != null) {
            AdManager.onResume(PlayerInfoFragment.class,
                    (RelativeLayout) rootView.findViewById(R.id.rlBannerAdsInfo));
        }
        AppUtils.applyTheme(downArrow, getActivity());
        super.onResume();
    }

    /**
     * Both tasks are created with the fragment instance and hold a reference to it.
     */
    Runnable loadTask = new LoadInfoTask(this);
    Runnable delayedShowTask = new DelayedShowTask(this);

    /**
     * Populate details in the fragment.
     */
    final void populateDetails(final View view) {
        // Needs bindViews to have run on the same view. A null trackDetails or a missing view
        // throws, and the exception is only logged, so rows after the failing one keep their
        // previous state.
        try {
            // All nine separators are made visible first, and each empty row then hides its own
            // separator again.
            for (int separatorId : new int[] {R.id.seperator_1, R.id.seperator_2, R.id.seperator_3,
                    R.id.seperator_4, R.id.seperator_5, R.id.seperator_6, R.id.seperator_7,
                    R.id.seperator_8, R.id.seperator_9}) {
                view.findViewById(separatorId).setVisibility(View.VISIBLE);
            }
            // Row 1 needs both a value and a note, shown as "value (note)"; for example, 320 and
            // kbps give "320 (kbps)". isTemp is true, so it stays one view even if it contains
            // commas.
            if (!TextUtils.isEmpty(trackDetails.getRow1Value()) && !TextUtils.isEmpty(trackDetails.getRow1Note())) {
                String label = labelRow1.getText().toString();
                String value = trackDetails.getRow1Value() + " (" + trackDetails.getRow1Note() + ")";
                addValueRow(value, valueRow1, label, true);
            } else {
                hideRow(valueRow1);
                view.findViewById(R.id.seperator_1).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(trackDetails.getRow2Value())) {
                String label = labelRow2.getText().toString();
                String value = trackDetails.getRow2Value();
                addValueRow(value, valueRow2, label, false);
            } else {
                hideRow(valueRow2);
                view.findViewById(R.id.seperator_2).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(trackDetails.getRow3Value())) {
                String label = labelRow3.getText().toString();
                String value = trackDetails.getRow3Value();
                addValueRow(value, valueRow3, label, false);
            } else {
                hideRow(valueRow3);
                view.findViewById(R.id.seperator_3).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(trackDetails.getRow4Value())) {
                String label = labelRow4.getText().toString();
                String value = trackDetails.getRow4Value();
                addValueRow(value, valueRow4, label, false);
            } else {
                hideRow(valueRow4);
                view.findViewById(R.id.seperator_4).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(trackDetails.getRow5Value())) {
                String label = labelRow5.getText().toString();
                String value = trackDetails.getRow5Value();
                addValueRow(value, valueRow5, label, false);
            } else {
                hideRow(valueRow5);
                view.findViewById(R.id.seperator_5).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(trackDetails.getRow6Value())) {
                String label = labelRow6.getText().toString();
                String value = trackDetails.getRow6Value();
                addValueRow(value, valueRow6, label, false);
            } else {
                hideRow(valueRow6);
                view.findViewById(R.id.seperator_6).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(trackDetails.getRow7Value())) {
                String label = labelRow7.getText().toString();
                String value = trackDetails.getRow7Value();
                addValueRow(value, valueRow7, label, false);
            } else {
                hideRow(valueRow7);
                view.findViewById(R.id.seperator_7).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(trackDetails.getRow8Value())) {
                String label = labelRow8.getText().toString();
                String value = trackDetails.getRow8Value();
                addValueRow(value, valueRow8, label, false);
            } else {
                hideRow(valueRow8);
                view.findViewById(R.id.seperator_8).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(trackDetails.getRow9Value())) {
                String label = labelRow9.getText().toString();
                String value = trackDetails.getRow9Value();
                // Row 9 passes hasDivider as true, so its value views get no click listener.
                addValueRowWithOptions(value, valueRow9, label, false, true);
            } else {
                hideRow(valueRow9);
                view.findViewById(R.id.seperator_9).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Must run before populateDetails, which reads these views; setDetails calls the two in that
     * order.
     */
    final void bindViews(View view) {
        try {
            labelRow1 = view.findViewById(R.id.textview_row_1_left);
            labelRow2 = view.findViewById(R.id.textview_row_2_left);
            labelRow3 = view.findViewById(R.id.textview_row_3_left);
            labelRow4 = view.findViewById(R.id.textview_row_4_left);
            labelRow5 = view.findViewById(R.id.textview_row_5_left);
            labelRow6 = view.findViewById(R.id.textview_row_6_left);
            labelRow7 = view.findViewById(R.id.textview_row_7_left);
            labelRow8 = view.findViewById(R.id.textview_row_8_left);
            labelRow9 = view.findViewById(R.id.textview_row_9_left);
            valueRow1 = view.findViewById(R.id.textview_row_1_right);
            valueRow2 = view.findViewById(R.id.textview_row_2_right);
            valueRow3 = view.findViewById(R.id.textview_row_3_right);
            valueRow4 = view.findViewById(R.id.textview_row_4_right);
            valueRow5 = view.findViewById(R.id.textview_row_5_right);
            valueRow6 = view.findViewById(R.id.textview_row_6_right);
            valueRow7 = view.findViewById(R.id.textview_row_7_right);
            valueRow8 = view.findViewById(R.id.textview_row_8_right);
            valueRow9 = view.findViewById(R.id.textview_row_9_right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface InfoListener {
        public void onInfoSelected(String label, String value);
    }

    boolean searchMode;

    /** Marks that the page was left for a search started from one of its values. */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setProgressVisible(boolean visible) {
        // Does nothing before onCreateView has set progressBar.
        if (progressBar == null) {
            return;
        } else {
            if (visible) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Must be called after onCreateView, since it uses rootView, mainInfoLayout and progressBar. A
     * null argument only clears trackDetails and leaves the views unchanged.
     */
    public void setDetails(MediaTrackDetails details) {
        trackDetails = details;
        if (trackDetails != null) {
            bindViews(rootView);
            populateDetails(rootView);
            mainInfoLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the LinearLayout that holds the given value container, so the row's whole line is
     * hidden.
     */
    private void hideRow(View row) {
        ((LinearLayout) row.getParent()).setVisibility(View.GONE);
    }

    private void addValueRow(String value, LinearLayout layout, String label, boolean isTemp) {
        addValueRowWithOptions(value, layout, label, isTemp, false);
    }

    /**
     * Clears the container, makes its parent visible, then adds one view for each comma-separated
     * part, with a trailing comma on every part but the last. For example, "A,B,C" gives the views
     * "A,", "B," and "C". The split is on "," alone, so a space after a comma stays at the start
     * of the next part.
     */
    private void addValueRowWithOptions(String value, LinearLayout layout, String label, boolean isTemp,
            boolean hasDivider) {
        layout.removeAllViews();
        ((View) layout.getParent()).setVisibility(View.VISIBLE);
        LanguageTextView valueRow = null;
        // A value without commas, or any value when isTemp is true, gets a single view.
        if (!value.contains(",") || isTemp) {
            valueRow = createValueView(value, true, label, hasDivider);
            layout.addView(valueRow);
        } else {
            int index = 0;
            String[] allValues = value.split(",");
            for (String eachValue : allValues) {
                if (index == allValues.length - 1) {
                    valueRow = createValueView(eachValue, true, label, hasDivider);
                } else {
                    valueRow = createValueView(eachValue, false, label, hasDivider);
                }
                index++;
                layout.addView(valueRow);
            }
        }
        // valueRow is the last view added, so only that view in row 9 is forced to white text.
        if (valueRow != null && layout.getId() == R.id.textview_row_9_right) {
            valueRow.setTextColor(Color.WHITE);
        }
    }

    /**
     * Builds a multi-line, clickable text view. The click listener gets the row label and this
     * part's text without the display comma.
     */
    private LanguageTextView createValueView(String title, boolean isLast, String label, boolean hasDivider) {
        LanguageTextView valueTextView = new LanguageTextView(getActivity());
        // With hasDivider set to true, no listener is attached, though setClickable below still
        // marks the view as clickable.
        if (!hasDivider)
            valueTextView.setOnClickListener(new InfoLinkClickListener(this, label, title));
        if (isLast) {
            valueTextView.setText(title);
        } else {
            valueTextView.setText(title + ",");
        }
        valueTextView.setBackgroundDrawable(getActivity().getResources().getDrawable(
                R.drawable.background_selection_dark));
        valueTextView.setTextColor(getResources().getColorStateList(R.color.info_text_selector));
        valueTextView.setClickable(true);
        valueTextView.setFont(true);
        valueTextView.setSingleLine(false);
        return valueTextView;
    }

    public void setButton(Button button) {
        this.infoButton = button;
    }
}
