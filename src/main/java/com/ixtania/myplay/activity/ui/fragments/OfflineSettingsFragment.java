/*
 * Settings screen for offline downloads, with a cellular-download switch, a cache-memory seek bar,
 * and audio and video download quality. Both quality settings are edited in one shared dialog with
 * three radio buttons. onCreate loads the preferences, and onCreateView builds the dialog and
 * binds the views. The isAudioQuality flag, set by showQualityDialog, decides whether a radio
 * selection writes the audio or the video preference. Stored quality values map as 64 for medium,
 * 128 for high and 320 for HD. For non-subscribers, onClick shows a toast instead of acting on
 * every view but learn-more.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.ui.SettingsActivity;
import com.ixtania.myplay.activity.ui.widgets.LanguageButton;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.HashSet;
import java.util.Iterator;

public class OfflineSettingsFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Radio group inside the quality dialog; this fragment is its check-change listener, which
     * turns a selection into a stored bitrate.
     */
    RadioGroup bitrateGroup;
    /**
     * True while the shared dialog edits audio quality, false for video; set in showQualityDialog
     * and read when a radio is checked.
     */
    boolean isAudioQuality;
    private LanguageTextView audioSummaryText;
    private LinearLayout audioQualityView;
    private Switch cellularSwitch;
    private LanguageTextView mp4SummaryText;
    /**
     * Built in onCreateView and reused for both the audio and the video quality choice.
     */
    private Dialog qualityDialog;
    private View qualityDialogMain;
    private LanguageButton qualityTitle;
    private LinearLayout videoQualityView;
    RadioButton mediumRadio;
    RadioButton highRadio;
    RadioButton hdRadio;
    /**
     * Obtained from the DataManager singleton in onCreate and only used there to reach the user
     * preferences.
     */
    private DataManager settings;
    /**
     * Holds the quality bitrates, the cellular flag, the cache progress and the stored
     * DownloadManager references this screen reads and writes.
     */
    AppPreferences preferences;

    /**
     * One click listener shared by all three radio buttons; created with the fragment so it exists
     * before onCreateView attaches it.
     */
    View.OnClickListener qualityClickListener = new RadioOptionClickListener(this);

    /**
     * Opens a quality dialog straight away when the fragment arguments ask for it; the audio flag
     * wins if both are set. performClick goes through onClick, so the subscription check still
     * applies. It needs bindViews to have run, since that assigns both quality rows.
     */
    private void openQualityFromArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean("audio_download_quality", false)) {
            audioQualityView.performClick();
        }else  if (arguments != null && arguments.getBoolean("video_download_quality", false)) {
            videoQualityView.performClick();
        }
    }

    /**
     * Clears all three radios, then checks the one matching the stored audio quality and shows its
     * label in the audio summary. Any stored value other than 64, 128 or 320 leaves every radio
     * unchecked and the summary unchanged. Nothing happens when the fragment is detached.
     */
    final void showAudioQuality() {
        if (getActivity() != null) {
            qualityTitle.setText(getString(R.string.settings_autosave_title_english));
            int value = preferences.getAudioDownloadQuality();
            highRadio.setChecked(false);
            hdRadio.setChecked(false);
            mediumRadio.setChecked(false);
            if (value == 128) {
                highRadio.setChecked(true);
                AppUtils.setText(getActivity(), audioSummaryText, getResources().getString(R.string.settings_downalod_quality_high));
            } else if (value == 64) {
                mediumRadio.setChecked(true);
                AppUtils.setText(getActivity(), audioSummaryText, getResources().getString(R.string.settings_downalod_quality_medium));
            } else if (value == 320) {
                hdRadio.setChecked(true);
                AppUtils.setText(getActivity(), audioSummaryText, getResources().getString(R.string.settings_downalod_quality_hd));
            }
        }
    }

    /**
     * Same mapping as showAudioQuality but for the stored video quality and the video summary.
     * Both methods share the title and radios, so whichever ran last sets what the dialog shows.
     */
    final void showVideoQuality() {
        if (getActivity() != null) {
            qualityTitle.setText(getString(R.string.settings_autosave_title_english_mp4));
            int value = preferences.getVideoDownloadQuality();
            highRadio.setChecked(false);
            hdRadio.setChecked(false);
            mediumRadio.setChecked(false);
            if (value == 128) {
                highRadio.setChecked(true);
                AppUtils.setText(getActivity(), mp4SummaryText, getResources().getString(R.string.settings_downalod_quality_high));
            } else if (value == 64) {
                mediumRadio.setChecked(true);
                AppUtils.setText(getActivity(), mp4SummaryText, getResources().getString(R.string.settings_downalod_quality_medium));
            } else if (value == 320) {
                hdRadio.setChecked(true);
                AppUtils.setText(getActivity(), mp4SummaryText, getResources().getString(R.string.settings_downalod_quality_hd));
            }
        }
    }

    /**
     * Only the cellular switch is handled. Its new state is saved first, and every DownloadManager
     * download recorded in preferences is cancelled.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int id = button.getId();
        if (id == R.id.save_offline_settings_toggle_button_cellular) {
            this.preferences.setCellularDownloadEnabled(isChecked);
            // Every recorded download is removed and the stored list is cleared, whichever way the
            // switch moved.
            HashSet references = this.preferences.getDownloadManagerReferences();
            if ((references != null) && (references.size() > 0)) {
                DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Iterator iterator = references.iterator();
                while (iterator.hasNext()) {
                    // Each reference is a download id stored as text. A non-numeric entry throws
                    // NumberFormatException out of this method before the list is cleared.
                    String reference = (String) iterator.next();
                    AppLogger.log("DownloadManagerReference ::::::::::::::::::::4: " + reference);
                    downloadManager.remove(new long[]{Long.parseLong(reference)});
                }
                this.preferences.clearDownloadManagerReferences();
            }
            // Turning the switch off asks shouldRedownloadWithoutCellular, and turning it on asks
            // shouldRedownloadOnCellular. Both outcomes send the same redownload broadcast.
            if ((!isChecked) && (AppUtils.shouldRedownloadWithoutCellular(getContext()))) {
                getContext().sendBroadcast(new Intent("action_redownload_tracks_needed"));
            } else if ((isChecked) && (AppUtils.shouldRedownloadOnCellular())) {
                getContext().sendBroadcast(new Intent("action_redownload_tracks_needed"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The learn-more view is the only one that reaches the switch below for a non-subscriber.
        // Every other registered view shows the subscription toast and stops.
        if (v.getId() != R.id.save_offline_settings_learn_more && !SubscriptionChecker.isSubscribed(getActivity())) {
            AppUtils.makeToast(getActivity(), getActivity().getString(R.string.offline_setting_text), 0).show();
            return;
        }

        switch (v.getId()) {
            // Tapping the row flips the switch, and the flip fires
            // onCheckedChanged(CompoundButton), which saves the setting and cancels recorded
            // downloads.
            case R.id.rl_offline_mobile: {
                if (cellularSwitch.isChecked()) {
                    cellularSwitch.setChecked(false);
                } else {
                    cellularSwitch.setChecked(true);
                }
                break;
            }
            // true opens the dialog for audio quality, and false for video.
            case R.id.downalod_quility_view:
                showQualityDialog(true);
                break;
            case R.id.downalod_quility_view_mp4:
                showQualityDialog(false);
                break;
            // Other registered views, such as the autosave row and the memory texts and seek bar
            // of non-subscribers, do nothing here beyond the subscription check.
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be loaded here because onCreateView reads the theme mode and both
        // quality values from them.
        this.settings = DataManager.getInstance(getActivity());
        preferences = this.settings.getUserPrefs();
        AnalyticsTracker.trackScreen(getActivity(), OfflineSettingsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_offline_settings_new, container, false);
        cellularSwitch = (Switch) view.findViewById(R.id.save_offline_settings_toggle_button_cellular);
        // The quality dialog uses the AppCompat light dialog theme with no title and a transparent
        // window background, so only the layout's own background shows.
        qualityDialog = new Dialog(getActivity(), androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
        qualityDialog.getWindow();
        // Android throws if a window feature is requested after content is set, so this must come
        // before setContentView.
        qualityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qualityDialog.setContentView(R.layout.download_quality_dialog);
        qualityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        qualityDialogMain = qualityDialog.findViewById(R.id.rldownloadQualityMain);
        qualityTitle = (LanguageButton) qualityDialog.findViewById(R.id.download_quality_text);
        bitrateGroup = (RadioGroup) qualityDialog.findViewById(R.id.bitrateRadioGroup);
        mediumRadio = (RadioButton) qualityDialog.findViewById(R.id.radio_button_medium);
        highRadio = (RadioButton) qualityDialog.findViewById(R.id.radio_button_high);
        hdRadio = (RadioButton) qualityDialog.findViewById(R.id.radio_button_hd);
        // Each radio has a click listener of its own and also reports through the group's
        // check-change listener set just below.
        mediumRadio.setOnClickListener(qualityClickListener);
        highRadio.setOnClickListener(qualityClickListener);
        hdRadio.setOnClickListener(qualityClickListener);
        bitrateGroup.setOnCheckedChangeListener(this);
        audioSummaryText = (LanguageTextView) view.findViewById(R.id.download_summary_text);
        mp4SummaryText = (LanguageTextView) view.findViewById(R.id.download_summary_text_mp4);

        // Theme mode 0 keeps the inflated layout as it is; any other value restyles the whole
        // view.
        if (preferences.getThemeMode() != 0) {
            AppUtils.applyTheme(view, getActivity());
        }
        // Must follow the lookups above, because the quality summaries and the cellular switch are
        // used inside bindViews.
        bindViews(view);
        if ((getActivity() instanceof SettingsActivity)) {
            String title = getResources().getString(R.string.save_offline_settings);
            ((SettingsActivity) getActivity()).setScreenTitle(title);
        }
        // Runs after bindViews, since that is where the quality rows it clicks are assigned.
        openQualityFromArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Wires click targets, fills both quality summaries, then sets up the cellular switch and the
     * memory seek bar according to subscription state.
     */
    private void bindViews(View view) {
        view.findViewById(R.id.save_offline_settings_learn_more).setOnClickListener(this);
        audioQualityView = (LinearLayout) view.findViewById(R.id.downalod_quility_view);
        videoQualityView = (LinearLayout) view.findViewById(R.id.downalod_quility_view_mp4);
        audioQualityView.setOnClickListener(this);
        videoQualityView.setOnClickListener(this);
        // The listener is attached before the saved state is applied below, so restoring a true
        // value fires onCheckedChanged and runs its save, cancel and broadcast steps.
        cellularSwitch.setOnCheckedChangeListener(this);
        view.findViewById(R.id.rl_autosave).setOnClickListener(this);
        view.findViewById(R.id.rl_offline_mobile).setOnClickListener(this);
        showAudioQuality();
        showVideoQuality();

        // For subscribers, the switch and seek bar show stored values, and seek bar changes go to
        // MemorySeekBarListener.
        if (SubscriptionChecker.isSubscribed(getActivity())) {
            cellularSwitch.setChecked(preferences.isCellularDownloadEnabled());
            ((SeekBar) view.findViewById(R.id.save_offline_settings_seek_bar_memory)).setProgress(preferences.getCacheMemoryProgress());

            // Click listeners on the memory views are removed, so taps on them no longer reach
            // onClick.
            view.findViewById(R.id.save_offline_settings_text_memory).setOnClickListener(null);
            view.findViewById(R.id.save_offline_settings_textview_memory_allocated).setOnClickListener(null);
            view.findViewById(R.id.save_offline_settings_seek_bar_memory).setOnClickListener(null);
            ((LanguageTextView) view.findViewById(R.id.save_offline_settings_textview_memory_allocated)).setText(SubscriptionChecker.getAllocatedMemoryText(getActivity()));
            ((LanguageTextView) view.findViewById(R.id.save_offline_settings_textview_memory_max)).setText(SubscriptionChecker.getMaxMemoryText());
            ((SeekBar) view.findViewById(R.id.save_offline_settings_seek_bar_memory)).setOnSeekBarChangeListener(new MemorySeekBarListener(this, view));
        } else {
            // For non-subscribers, the switch is disabled. The seek bar stays enabled but gets
            // MemoryTouchListener, and the memory views route clicks to onClick, which shows the
            // subscription toast.
            cellularSwitch.setEnabled(false);
            view.findViewById(R.id.save_offline_settings_seek_bar_memory).setEnabled(true);
            view.findViewById(R.id.save_offline_settings_seek_bar_memory).setOnTouchListener(new MemoryTouchListener(this));

            ((SeekBar) view.findViewById(R.id.save_offline_settings_seek_bar_memory)).setProgress(preferences.getCacheMemoryProgress());

            ((RelativeLayout) view.findViewById(R.id.save_offline_settings_toggle_button_cellular).getParent()).setEnabled(true);
            view.findViewById(R.id.save_offline_settings_text_memory).setOnClickListener(this);
            view.findViewById(R.id.save_offline_settings_textview_memory_allocated).setOnClickListener(this);
            ((LanguageTextView) view.findViewById(R.id.save_offline_settings_textview_memory_allocated)).setText(SubscriptionChecker.getAllocatedMemoryText(getActivity()));
            ((LanguageTextView) view.findViewById(R.id.save_offline_settings_textview_memory_max)).setText(SubscriptionChecker.getMaxMemoryText());
            view.findViewById(R.id.save_offline_settings_seek_bar_memory).setOnClickListener(this);


            ((LanguageTextView) view.findViewById(R.id.save_offline_settings_text_cellular)).setTextColor(AppUtils.getThemeColor(getActivity(), R.attr.setting_small_light, R.color.membership_detail_text_color));
            ((LanguageTextView) view.findViewById(R.id.save_offline_settings_text_memory)).setTextColor(AppUtils.getThemeColor(getActivity(), R.attr.setting_small_light, R.color.membership_detail_text_color));


            ((LanguageTextView) view.findViewById(R.id.save_offline_settings_textview_memory_min)).setTextColor(AppUtils.getThemeColor(getActivity(), R.attr.setting_small_light, R.color.membership_detail_text_color));
        }
    }

    /**
     * Maps the checked radio to a bitrate: high is 128, medium is 64 and HD is 320. The bitrate is
     * written to audio or video according to isAudioQuality, the radio's label is copied to the
     * matching summary, and the dialog is dismissed. For example, with isAudioQuality false and HD
     * checked, the video quality becomes 320 and the video summary shows the HD label. Any other
     * id, such as -1 from a cleared group, changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.bitrateRadioGroup) {
            if (checkedId == R.id.radio_button_high) {
                if (isAudioQuality) {
                    preferences.setAudioDownloadQuality(128);
                    audioSummaryText.setText(highRadio.getText());
                    qualityDialog.dismiss();
                }
                else
                {
                    preferences.setVideoDownloadQuality(128);
                    mp4SummaryText.setText(highRadio.getText());
                    qualityDialog.dismiss();
                }
            } else if (checkedId == R.id.radio_button_medium) {
                if (isAudioQuality) {
                    preferences.setAudioDownloadQuality(64);
                    audioSummaryText.setText(mediumRadio.getText());
                    qualityDialog.dismiss();
                }
                else
                {
                    preferences.setVideoDownloadQuality(64);
                    mp4SummaryText.setText(mediumRadio.getText());
                    qualityDialog.dismiss();
                }

            } else if (checkedId == R.id.radio_button_hd) {
                if (isAudioQuality) {
                    preferences.setAudioDownloadQuality(320);
                    audioSummaryText.setText(hdRadio.getText());
                    qualityDialog.dismiss();
                }
                else
                {
                    preferences.setVideoDownloadQuality(320);
                    mp4SummaryText.setText(hdRadio.getText());
                    qualityDialog.dismiss();
                }

            }
        }
    }



    /**
     * Sets the mode flag, refreshes the radios from the stored value, themes the dialog and shows
     * it.
     */
    private void showQualityDialog(boolean isAudio) {
        AppLogger.log("Dialog", "1");
        // Set before the radios are reset, because the group's check listener reads this flag to
        // choose which preference a checked radio writes.
        this.isAudioQuality = isAudio;

        if (isAudioQuality) {
            showAudioQuality();
        } else {
            showVideoQuality();
        }
        AppUtils.applyTheme(qualityDialogMain, getActivity());
        // A failure to show the dialog is logged instead of escaping the click handler.
        try {
            qualityDialog.show();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
