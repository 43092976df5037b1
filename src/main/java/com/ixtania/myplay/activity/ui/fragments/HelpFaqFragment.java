/*
 * Help screen with three tappable sections. The crash section toggles an inline WebView of help
 * text. The FAQ section asks the host HelpAndFAQActivity to show a web page, and the report
 * section asks it to show a content fragment. Preferences are loaded in onCreate, before
 * onCreateView uses them for theming and text colour. The analytics session starts in onStart and
 * ends in onStop, and the screen is tracked once on create. All clicks are dispatched by view id
 * in onClick.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.HelpAndFAQActivity;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;

public class HelpFaqFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout crashSection;
    private WebView crashText;
    private RelativeLayout readFaqSection;
    private RelativeLayout reportProblemSection;
    private LinearLayout slidingSections;
    private DataManager dataManager;
    private AppPreferences settings;
    private ImageView arrowIcon;

    /**
     * Hides the text and sets the arrow's rotation back to 0. Both keyframes are 0, so the arrow
     * jumps back from -180 instead of turning.
     */
    private void collapseCrashText() {
        this.crashText.setVisibility(View.GONE);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(this.arrowIcon, "rotation", 0.0f, 0.0f);
        rotation.setDuration(500);
        rotation.start();
    }

    private void expandCrashText() {
        this.crashText.setVisibility(View.VISIBLE);
        // Turns the arrow from 0 to -180 degrees over 500 ms while the text appears.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(this.arrowIcon, "rotation", 0.0f, -180.0f);
        rotation.setDuration(500);
        rotation.start();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.help_faq_section_app_crashing) {
            // The text's current visibility decides which way the section toggles.
            if (this.crashText.getVisibility() == View.VISIBLE) {
                collapseCrashText();
            } else {
                expandCrashText();
            }
        } else if (id == R.id.help_faq_section_read_faq) {
            ((HelpAndFAQActivity) getActivity()).showWebPage(getResources().getString(R.string.ixtania_server_url_faq));
        } else if (id == R.id.help_faq_section_report_a_problem) {
            ((HelpAndFAQActivity) getActivity()).showContentFragment();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The preferences must be loaded here, because onCreateView reads settings for the theme
        // and text colour.
        this.dataManager = DataManager.getInstance(getActivity().getApplicationContext());
        this.settings = this.dataManager.getUserPrefs();
        super.onCreate(bundle);
        AnalyticsTracker.trackScreen(getActivity(), HelpFaqFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_help_faq, viewGroup, false);
        // Theme mode 0 keeps the layout's own styling; any other value applies the app theme.
        if (this.settings.getThemeMode() != 0) {
            AppUtils.applyTheme(inflate, getActivity());
        }
        this.crashSection = inflate.findViewById(R.id.help_faq_section_app_crashing);
        this.arrowIcon = inflate.findViewById(R.id.help_faq_section_app_crashing_button_content);
        // The page is built in pieces: a style block with a font from the assets folder, then a
        // text colour chosen by theme (white when dark, grey otherwise), then the body from a
        // string resource.
        String html = "<html><head><style type=\"text/css\">@font-face {    font-family: MyFont;    src: url(\"fonts/Muli-Regular.ttf\")}body {    font-family: MyFont;    font-size: 80%;    text-align: justify;    color:";
        html = this.settings.isDarkTheme() ? html + "#FFFFFF;" : html + "#666666;";
        html = ((html + "}</style></head><body>") + getString(R.string.help_faq_section_app_crashes_content)) + "</p></body></html>";
        this.crashText = inflate.findViewById(R.id.help_faq_section_app_crashing_web_text);
        // The asset base URL lets the relative font path fonts/Muli-Regular.ttf resolve to the
        // app's bundled assets.
        this.crashText.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        // The WebView's background is taken from the theme's bgColor attribute, with the grey
        // application background colour also passed in.
        this.crashText.setBackgroundColor(AppUtils.getThemeColor(getActivity(), R.attr.bgColor, R.color.application_background_grey));
        this.slidingSections = inflate.findViewById(R.id.help_faq_container_sliding_sections);
        this.readFaqSection = inflate.findViewById(R.id.help_faq_section_read_faq);
        this.reportProblemSection = inflate.findViewById(R.id.help_faq_section_report_a_problem);
        // All three sections share this fragment as their listener; onClick tells them apart by
        // id.
        this.crashSection.setOnClickListener(this);
        this.readFaqSection.setOnClickListener(this);
        this.reportProblemSection.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with endSession in onStop, so each visible period counts as one session.
        AnalyticsTracker.startSession(getActivity());
        AnalyticsTracker.trackPageView();
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.endSession(getActivity());
    }
}
