/*
 * Shows a sleep timer dialog where the user picks 15, 30, 45 or 60 minutes and then starts or
 * cancels a shared timer. The chosen value is held in selectedMinutes, which onCheckedChanged
 * sets. The radio group calls it, and so does RadioClickListener, which also handles taps on the
 * text labels beside each button. If the timer is already running when the view is built, the
 * remaining time replaces the choices and the start button is relabelled to reset it. The dialog
 * window is stretched to the full display width in onStart.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.widgets.LanguageButton;
import com.ixtania.myplay.activity.util.AnalyticsKeys;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.SleepTimerManager;

import java.util.HashMap;
import java.util.Map;

public class SleepTimerDialogFragment extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private LanguageButton startTimerButton;
    private TextView remainingTimeText;
    RadioGroup timesRadioGroup;
    private SleepTimerManager timerManager;
    RadioButton radio15;
    /**
     * Kept so RadioClickListener can find the chosen button by id.
     */
    View rootView;
    RadioButton radio30;
    RadioButton radio45;
    RadioButton radio60;
    private ImageButton closeButton;
    /**
     * Defaults to 15, matching radio15, which bindRadioButtons checks.
     */
    private int selectedMinutes = 15;
    /**
     * One listener instance serves all four buttons and all four labels.
     */
    View.OnClickListener radioClickListener = new RadioClickListener(this);

    public static SleepTimerDialogFragment newInstance() {
        return new SleepTimerDialogFragment();
    }

    /**
     * Needs the dialog's window, so it is called from onStart; the width becomes the display width
     * in pixels.
     */
    private void resizeDialogWidth(){
        if(getDialog()==null)
            return;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        WindowManager.LayoutParams layoutparams = getDialog().getWindow().getAttributes();
        layoutparams.width = displaymetrics.widthPixels;
        getDialog().getWindow().setAttributes(layoutparams);
    }

    /**
     * Called by RadioClickListener and bindRadioButtons just before one button is checked.
     */
    final void clearRadioChecks() {
        radio15.setChecked(false);
        radio30.setChecked(false);
        radio45.setChecked(false);
        radio60.setChecked(false);
    }

    public void onCheckedChanged(RadioGroup group, int checkedId){
        // Only changes from the times group count; an unknown id leaves selectedMinutes unchanged.
        if(group.getId() == R.id.times_radio_group) {
            if(checkedId == R.id.radio15) {
                selectedMinutes = 15;
            } else if(checkedId == R.id.radio30) {
                selectedMinutes = 30;
            } else if(checkedId == R.id.radio45) {
                selectedMinutes = 45;
            } else if(checkedId == R.id.radio60) {
                selectedMinutes = 60;
            }
        }
    }

    public void onClick(View view){
        int id = view.getId();
        // The cancel and close buttons only dismiss the dialog; the timer is left as it is.
        if(id == R.id.cancel_timer_button || id == R.id.close_button) {
            dismiss();
        } else if(id == R.id.start_timer_button) {
            // While the timer runs, the same button acts as a reset and cancels it instead of
            // starting a new one.
            if(timerManager.isRunning()) {
                timerManager.cancel();
                dismiss();
            } else {
                // Starts with the current choice, for example 30 after the 30-minute label was
                // tapped; the analytics duration is then the string "30".
                timerManager.start(selectedMinutes);
                dismiss();
                Map hashmap = new HashMap();
                hashmap.put(AnalyticsKeys.TimeOfDay.toString(), AppUtils.getTimeOfDay());
                hashmap.put(AnalyticsKeys.Duration.toString(), "" + selectedMinutes);
                AnalyticsTracker.logEvent(AnalyticsKeys.SleepModeUsed.toString(), hashmap);
            }
            SleepTimerDialogFragment.newInstance().show(getFragmentManager(), "ShareDialogFragment");
        }
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The manager is looked up once, with the application context, and reused by onCreateView
        // and onClick.
        timerManager = SleepTimerManager.getInstance(getActivity().getApplicationContext());
        // Style 1 is DialogFragment.STYLE_NO_TITLE, combined with the AppCompat light dialog
        // theme.
        setStyle(1, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        AppPreferences mPref = AppPreferences.getInstance(getActivity());
        View view = inflater.inflate(R.layout.dialog_sleep_mode_timer, container);
        if(mPref.getSelectedLanguage()!=0){
            AppUtils.applyTheme(view, getActivity());
        }
        // A colour of 0 is transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        closeButton = (ImageButton)view.findViewById(R.id.close_button);
        startTimerButton = (LanguageButton)view.findViewById(R.id.start_timer_button);
        remainingTimeText = (TextView)view.findViewById(R.id.remaining_time_text);
        timesRadioGroup = (RadioGroup)view.findViewById(R.id.times_radio_group);
        closeButton.setOnClickListener(this);
        ((Button)view.findViewById(R.id.cancel_timer_button)).setOnClickListener(this);
        startTimerButton.setOnClickListener(this);
        timesRadioGroup.setOnCheckedChangeListener(this);
        // When a timer is running, the choices are hidden, the remaining-time view is bound to the
        // manager and this fragment is added as a listener.
        if(timerManager.isRunning()) {
            remainingTimeText.setVisibility(View.VISIBLE);
            timesRadioGroup.setVisibility(View.GONE);
            remainingTimeText.setText(timerManager.getRemainingTimeText());
            timerManager.bindRemainingTimeView(remainingTimeText);
            timerManager.addListener(this);
            startTimerButton.setText(AppUtils.getTranslatedText(getActivity(), getString(R.string.reset_timer_button_text)));
        }
        rootView = view;
        // Runs after the running check, so the buttons are bound and radio15 is checked even when
        // the group is hidden.
        bindRadioButtons(view);
        return view;
    }

    public void onStart(){
        super.onStart();
        resizeDialogWidth();
    }

    private void bindRadioButtons(View view){
        radio15 = (RadioButton)view.findViewById(R.id.radio15);
        radio30 = (RadioButton)view.findViewById(R.id.radio30);
        radio45 = (RadioButton)view.findViewById(R.id.radio45);
        radio60 = (RadioButton)view.findViewById(R.id.radio60);
        radio15.setOnClickListener(radioClickListener);
        radio30.setOnClickListener(radioClickListener);
        radio45.setOnClickListener(radioClickListener);
        radio60.setOnClickListener(radioClickListener);
        TextView textview = (TextView)view.findViewById(R.id.radio_txt_15);
        textview.setText(getActivity().getString(R.string.sleep_mode_15_mins));
        textview.setOnClickListener(radioClickListener);
        textview = (TextView)view.findViewById(R.id.radio_txt_30);
        textview.setText(getActivity().getString(R.string.sleep_mode_30_mins));
        textview.setOnClickListener(radioClickListener);
        textview = (TextView)view.findViewById(R.id.radio_txt_45);
        textview.setText(getActivity().getString(R.string.sleep_mode_45_mins));
        textview.setOnClickListener(radioClickListener);
        textview = (TextView)view.findViewById(R.id.radio_txt_60);
        textview.setText(getActivity().getString(R.string.sleep_mode_60_mins));
        textview.setOnClickListener(radioClickListener);
        // Every new view starts at the 15-minute choice, matching the initial value of
        // selectedMinutes.
        clearRadioChecks();
        radio15.setChecked(true);
    }
}
