/*
 * A settings fragment that shows the saved display language and the streaming quality from
 * AppPreferences, with the quality as a radio group. Five labels and five buttons share one
 * RadioQualityClickListener. A checked button is mapped to a kbps value in selectedQuality, which
 * is only stored when applySelection runs. While the view exists a receiver listens for the
 * language-changed broadcast, and FragmentNavigationRunnable is posted once the view is built. The
 * static needsRefresh flag makes onResume read the settings again.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.IxtaniaPayActivity;
import com.ixtania.myplay.activity.ui.dialogs.LanguageSelectionDialog;

/**
 * Settings of the app language and of the streaming audio quality (Auto, HD 320, High 128,
 * Medium 64, Low 32 kbps). Arguments may ask it to open the download settings or the language
 * selection screen at once (FragmentNavigationRunnable).
 */
public class LanguageFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /** Request code of the language selection screen started from here. */
    public static final int REQUEST_CODE_LANGUAGE = 1002;
    /** Set on logout: the settings shown are read again when the screen comes back. */
    static boolean needsRefresh;

    /**
     * Set in onCreate; every read and write of the language and quality goes through it.
     */
    AppPreferences languageSettings;
    ScrollView scrollView;
    TextView languageTextView;
    RadioGroup radioGroup;
    RadioButton radioAuto;
    RadioButton radioHd;
    RadioButton radioHigh;
    RadioButton radioMedium;
    RadioButton radioLow;
    LanguageSelectionDialog languageDialog;
    /** The quality last picked, saved by applySelection. */
    private int selectedQuality;
    /**
     * Registered in onCreateView and unregistered in onDestroyView.
     */
    private LanguageChangeReceiver languageChangeReceiver;
    /**
     * Bound to the main looper. onDestroyView clears it so a pending navigation never runs against
     * a destroyed view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageSettings = AppPreferences.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings_language, container, false);
        scrollView = root.findViewById(R.id.settings_scroll);
        languageTextView = root.findViewById(R.id.settings_language_text);
        radioGroup = root.findViewById(R.id.settings_quality_group);
        radioAuto = root.findViewById(R.id.settings_quality_auto);
        radioHd = root.findViewById(R.id.settings_quality_hd);
        radioHigh = root.findViewById(R.id.settings_quality_high);
        radioMedium = root.findViewById(R.id.settings_quality_medium);
        radioLow = root.findViewById(R.id.settings_quality_low);
        View.OnClickListener qualityClick = new RadioQualityClickListener(this);
        // Labels and buttons share one listener. Every id must exist in the layout, because each
        // lookup result is used without a check.
        int[] qualityViews = {R.id.radio_txt_auto, R.id.radio_txt_hd, R.id.radio_txt_high, R.id.radio_txt_medium,
                R.id.radio_txt_low, R.id.settings_quality_auto, R.id.settings_quality_hd, R.id.settings_quality_high,
                R.id.settings_quality_medium, R.id.settings_quality_low};
        for (int id : qualityViews) {
            root.findViewById(id).setOnClickListener(qualityClick);
        }
        // Opens the language picker, whose choice comes back through LanguageSelectionListener.
        languageTextView.setOnClickListener(v -> showLanguageDialog());
        refreshLanguageViews();
        languageChangeReceiver = new LanguageChangeReceiver(this);
        // Paired with the unregister call in onDestroyView; otherwise the activity would keep
        // delivering broadcasts to a fragment whose view is gone.
        getActivity().registerReceiver(languageChangeReceiver,
                new IntentFilter("com.ixtania.myplay.activity.intent.action.language_changed"));
        // Posted rather than run inline, so navigation happens after this method returns the view.
        handler.post(new FragmentNavigationRunnable(this));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one logout causes exactly one reload.
        if (needsRefresh) {
            needsRefresh = false;
            refreshLanguageViews();
        }
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        if (languageChangeReceiver != null) {
            // Nulled so a second pass through onDestroyView does not unregister the receiver
            // again.
            getActivity().unregisterReceiver(languageChangeReceiver);
            languageChangeReceiver = null;
        }
        super.onDestroyView();
    }

    private void showLanguageDialog() {
        languageDialog = new LanguageSelectionDialog(getActivity());
        languageDialog.setLanguageSelectListener(new LanguageSelectionListener(this));
        languageDialog.show();
    }

    /** Shows the language and the streaming quality as saved. */
    void refreshLanguageViews() {
        if (languageTextView == null) {
            return;
        }
        languageTextView.setText(languageSettings.getDisplayLanguage());
        selectedQuality = languageSettings.getAudioQuality();
        // Only the saved value is shown here; nothing is written back.
        radioGroup.check(buttonOf(selectedQuality).getId());
    }

    /**
     * Maps a saved kbps value to its button: for example, 128 gives High. Any value that is not 1,
     * 320, 128 or 32, such as 64 or 256, falls back to Medium.
     */
    private RadioButton buttonOf(int quality) {
        switch (quality) {
            case 1:
                return radioAuto;
            case 320:
                return radioHd;
            case 128:
                return radioHigh;
            case 32:
                return radioLow;
            default:
                return radioMedium;
        }
    }

    /** A quality button (or its label) picked: checked, and kept until applySelection saves it. */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The reverse of buttonOf. An id that matches no quality button returns early and leaves
        // selectedQuality unchanged.
        if (checkedId == radioAuto.getId()) {
            selectedQuality = 1;
        } else if (checkedId == radioHd.getId()) {
            selectedQuality = 320;
        } else if (checkedId == radioHigh.getId()) {
            selectedQuality = 128;
        } else if (checkedId == radioLow.getId()) {
            selectedQuality = 32;
        } else if (checkedId == radioMedium.getId()) {
            selectedQuality = 64;
        } else {
            return;
        }
        // Checks the group only when it does not already hold this id, which avoids a redundant
        // check call.
        if (group.getCheckedRadioButtonId() != checkedId) {
            group.check(checkedId);
        }
    }

    void showLoading() {
        showLoadingDialog(R.string.application_dialog_loading_content);
    }

    void dismissLoading() {
        hideLoadingDialog();
    }

    /** Not subscribed: the subscription plans are offered. */
    void showSubscribePrompt() {
        // While detached there is no activity, and nothing is started.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), IxtaniaPayActivity.class);
            intent.putExtra("Source", "Settings");
            // Request code 1001, separate from REQUEST_CODE_LANGUAGE (1002), so the two results
            // can be told apart.
            startActivityForResult(intent, 1001);
        }
    }

    /** Saves the streaming quality picked. */
    void applySelection() {
        // Only stores the value; the views are not redrawn, because they already show the checked
        // button.
        languageSettings.setAudioQuality(selectedQuality);
    }
}
