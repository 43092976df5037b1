/*
 * Builds a two-button alert from the equaliser_alert_dialog layout, using custom text views as
 * buttons and a remember checkbox whose state is kept in rememberChecked. The view is inflated and
 * set in the constructor, so button listeners can be attached right away. The AlertDialog is built
 * once, cached and reused by create and show, and stretched to full screen width each time. Button
 * clicks run through PositiveClickListener or NegativeClickListener, which call the caller's
 * listener and then this class's dismiss.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.LanguageCheckBox;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Custom Dialog With only two buttons
 *
 */
public class EqualiserAlertDialog extends AlertDialog.Builder implements DialogInterface {

    private LanguageCheckBox rememberCheckBox;
    private LanguageTextView negativeButton;
    private LanguageTextView positiveButton;
    private Context context;
    private CustomAlertDialog.OnDismissListener dismissListener;
    /**
     * Cached result of the first create or show; later calls reuse it, so builder settings changed
     * after that are not applied.
     */
    private AlertDialog dialog;
    /**
     * Written by RememberCheckListener and read by PositiveClickListener.
     */
    boolean rememberChecked = false;
    AppPreferences settings;
    public EqualiserAlertDialog(Context context) {
        super(context, R.style.MyThemeAlertDialog);
        this.context = context;
        // Runs after super, so getContext already returns the themed context used to inflate the
        // layout.
        initViews();
    }

    /**
     * Sets the window width to the display width in pixels, e.g. 1080 on a 1080-pixel-wide screen,
     * and leaves the height alone; any exception, such as one from a missing window, is printed
     * and ignored.
     */
    private void resizeToScreen() {
        try {
            if (dialog != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.width = screenWidth;
                dialog.getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create custom dialog
     */
    @Override
    public AlertDialog create() {

        if (dialog == null) {
            dialog = super.create();
        }

        resizeToScreen();

        return dialog;
    }

    /**
     * Dismiss the dialog
     */
    @Override
    public void dismiss() {
        // Dismisses the cached dialog, then notifies dismissListener; exceptions from either are
        // logged rather than thrown.
        try {
            if (dialog != null)
                dialog.dismiss();
            if (dismissListener != null)
                dismissListener.onDismiss();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void cancel() {
    }

    /**
     * Set Negative button click listener; the title is not applied
     */
    @Override
    public AlertDialog.Builder setNegativeButton(int resId, final OnClickListener listener) {
        // Resolves the string and delegates to the CharSequence overload, which is the one that
        // attaches the listener.
        setNegativeButton(getContext().getResources().getString(resId), listener);
        return this;

    }

    /**
     * Set Positive button click listener; the title is not applied
     */
    @Override
    public AlertDialog.Builder setPositiveButton(int resId, final OnClickListener listener) {
        setPositiveButton(getContext().getResources().getString(resId), listener);
        return this;
    }

    /**
     * Show custom dialog
     */
    @Override
    public AlertDialog show() {

        try {
            // The cast assumes the context is an Activity. If the cast or the check throws, the
            // catch shows the dialog anyway, while a finishing activity skips showing and returns
            // the cached dialog, which may be null.
            if (!((Activity) context).isFinishing()) {
                if (dialog == null) {
                    dialog = super.show();
                } else {
                    dialog.show();
                }

                resizeToScreen();
            }
        } catch (Exception e) {

            try {
                if (dialog == null) {
                    dialog = super.show();
                } else {
                    dialog.show();
                }

                resizeToScreen();
            } catch (Exception e1) {
                AppLogger.logException(e1);
            }
        }

        return dialog;
    }

    /**
     * Set Negative button click listener; the title is not applied
     */
    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, final OnClickListener listener) {

        // Wraps the caller's listener so a click also dismisses; a later call replaces the earlier
        // listener on the view.
        negativeButton.setOnClickListener(new NegativeClickListener(this, listener));

        return this;
    }

    /**
     * Set Positive button click listener; the title is not applied
     */
    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, final OnClickListener listener) {

        positiveButton.setOnClickListener(new PositiveClickListener(this, listener));
        return this;

    }

    private void initViews() {
        settings = AppPreferences.getInstance(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View customView = inflater.inflate(R.layout.equaliser_alert_dialog, null);
        View llDialogBg = customView.findViewById(R.id.llDialogBg);
        // Dark theme swaps the background of llDialogBg for the dark rounded-corner drawable.
        if (AppPreferences.getInstance(getContext()).isDarkTheme()) {
            llDialogBg.setBackgroundResource(R.drawable.background_rounded_corner_white_dark);
        }
        // Must run before create or show so the cached dialog includes this view.
        setView(customView);

        rememberCheckBox = (LanguageCheckBox) customView.findViewById(R.id.check_box_remember);

        negativeButton = (LanguageTextView) customView.findViewById(R.id.button_custom_alert_negative);
        positiveButton = (LanguageTextView) customView.findViewById(R.id.button_custom_alert_positive);

        rememberCheckBox.setOnCheckedChangeListener(new RememberCheckListener(this));

    }

}
