/*
 * Builds the About screen. onCreate fetches the DataManager singleton, reads the four follow and
 * terms URLs from resources into package-private fields, and records a screen view. onCreateView
 * inflates the layout and fills the version, terms and section texts through
 * AppUtils.getTranslatedText. It then gives each of the four buttons its own listener object, each
 * built with this fragment. onStart and onStop open and close one analytics session per visible
 * period, so those calls must stay paired in these two callbacks.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.AboutActivity;
import com.ixtania.myplay.activity.ui.widgets.LanguageButton;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;

public class AboutFragment extends Fragment {

    private DataManager userDataManager;
    private LanguageTextView versionText;
    private ImageButton facebookButton;
    private ImageButton twitterButton;
    private ImageButton googlePlusButton;
    private LanguageButton termsButton;

    /**
     * Package-private rather than private, so other classes in this package can read these URLs;
     * they are filled in onCreate, before any view or click exists.
     */
    String facebookUrl;
    String twitterUrl;
    String googleUrl;
    String termsUrl;

    /**
     * Casts the host activity, so this throws ClassCastException unless the fragment sits in an
     * AboutActivity, and a NullPointerException when it is detached.
     */
    final void setActivityTitle(String title) {
        AboutActivity act = (AboutActivity) getActivity();
        act.setHeaderTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is passed rather than the activity itself.
        userDataManager = DataManager.getInstance(getActivity()
                .getApplicationContext());
        Resources res = getResources();
        facebookUrl = res.getString(R.string.ixtania_server_url_follow_facebook);
        twitterUrl = res.getString(R.string.ixtania_server_url_follow_twitter);
        googleUrl = res.getString(R.string.ixtania_server_url_follow_google);
        termsUrl = res.getString(R.string.ixtania_server_url_term_of_use);
        // Runs in onCreate, so the screen is tracked once per fragment creation, not on each
        // return to the foreground.
        AnalyticsTracker.trackScreen(getActivity(), AboutFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppPreferences pref = AppPreferences.getInstance(getActivity());
        View rootView = inflater
                .inflate(R.layout.fragment_about, container, false);
        // The theme is applied to the freshly inflated tree only when the stored language
        // selection is non-zero.
        if (pref.getSelectedLanguage() != 0) {
            AppUtils.applyTheme(rootView, getActivity());
        }
        versionText = (LanguageTextView) rootView
                .findViewById(R.id.about_title_version);
        facebookButton = (ImageButton) rootView
                .findViewById(R.id.about_button_facebook);
        twitterButton = (ImageButton) rootView
                .findViewById(R.id.about_button_twitter);
        googlePlusButton = (ImageButton) rootView
                .findViewById(R.id.about_button_google_plus);
        termsButton = (LanguageButton) rootView
                .findViewById(R.id.about_button_terms);
        // The button label is the translated terms-of-use text, then " & ", then the translated
        // privacy-policy text.
        termsButton.setText(AppUtils.getTranslatedText(getActivity(), getString(R.string.about_terms_of_use))
                + " & " + AppUtils.getTranslatedText(getActivity(), getString(R.string.about_privacy_policy)));
        String versionNo = DataManager.getAppVersionName(getActivity());
        String versionTitle = getResources().getString(
                R.string.about_title_version);
        // The label is the translated title text, one space, then the app version name from
        // DataManager.
        versionText.setText(AppUtils.getTranslatedText(getActivity(), versionTitle) + " "
                + versionNo);
        LanguageTextView sectionsText = (LanguageTextView) rootView.findViewById(R.id.textView1);
        // Joins three translated section names with " & " between each pair.
        sectionsText.setText(AppUtils.getTranslatedText(getActivity(), getString(R.string.about_section_play))
                + " & "
                + AppUtils.getTranslatedText(getActivity(), getString(R.string.about_section_play_2)) + " & "
                + AppUtils.getTranslatedText(getActivity(), getString(R.string.about_section_play_3)));
        // Each button gets its own listener class, and each listener is built with this fragment.
        facebookButton.setOnClickListener(new OpenLinkClickListener(this));
        twitterButton.setOnClickListener(new LinkClickListener(this));
        googlePlusButton.setOnClickListener(new OpenLinkClickListener2(this));
        termsButton.setOnClickListener(new OptionClickListener(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page view is tracked only after the session is started, and it repeats on every
        // start.
        AnalyticsTracker.startSession(getActivity());
        AnalyticsTracker.trackPageView();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Closes the session that onStart opened.
        AnalyticsTracker.endSession(getActivity());
    }


}
