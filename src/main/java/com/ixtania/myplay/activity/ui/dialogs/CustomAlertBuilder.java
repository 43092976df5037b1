/*
 * Builds alert dialogs from a custom layout instead of the platform's default one. The title,
 * message and two button text views start hidden, and each setter translates its text, fills one
 * view and makes it visible. The built AlertDialog is cached, so create and show return the same
 * instance, and both stretch its window to the full display width. From Honeycomb on, the positive
 * and negative actions are placed in each other's views. The class also acts as a DialogInterface
 * whose dismiss forwards to the cached dialog.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

public class CustomAlertBuilder extends AlertDialog.Builder implements DialogInterface {

	/**
	 * Null until the first create or show; kept so that later calls reuse and resize the same
	 * dialog.
	 */
	private AlertDialog dialog;
	private LanguageTextView titleView;
	private LanguageTextView messageView;
	private LanguageTextView positiveButton;
	private LanguageTextView negativeButton;
	private Context context;

	public CustomAlertBuilder(Context context) {
		super(context, R.style.MyThemeAlertDialog);
		this.context = context;
		// The views must exist before any setter runs, because each setter writes into them.
		initViews();
	}

	private void initViews() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// Inflated without a parent and passed to setView, so it becomes the whole body of the
		// dialog.
		View resourceView = layoutInflater.inflate(R.layout.custom_prompt_registration, null);
		boolean isNightMode = AppPreferences.getInstance(getContext()).isDarkTheme();
		 if (isNightMode) {
			 resourceView.findViewById(R.id.llDialogBg).setBackgroundResource(
						R.drawable.background_rounded_corner_white_dark);
				
		 }
		setView(resourceView);
		 
		// All four views start hidden, so a dialog shows only the parts whose setters were called.
		titleView = (LanguageTextView) resourceView.findViewById(R.id.download_custom_dialog_title_text);
		titleView.setVisibility(View.GONE);

		messageView = (LanguageTextView) resourceView.findViewById(R.id.text_custom_alert_message);
		messageView.setVisibility(View.GONE);

		positiveButton = (LanguageTextView) resourceView.findViewById(R.id.button_custom_alert_positive);
		positiveButton.setVisibility(View.GONE);

		negativeButton = (LanguageTextView) resourceView.findViewById(R.id.button_custom_alert_negative);
		negativeButton.setVisibility(View.GONE);
	}

	/**
	 * Sets the window width to the display's full width in pixels, for example 1080 on a screen
	 * 1080 pixels wide; does nothing before the dialog exists.
	 */
	private void resizeDialogWidth() {
		if (dialog != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = width;
			dialog.getWindow().setAttributes(layoutParams);
		}
	}

	@Override
	public AlertDialog create() {
		if (dialog == null) {
			dialog = super.create();
		}
		// Runs on every call, so a cached dialog is resized again as well.
		resizeDialogWidth();
		return dialog;
	}

	@Override
	public AlertDialog show() {
		// Errors while showing are logged and swallowed. If super.show throws on the first call,
		// this returns null.
		try {
			if (dialog == null) {
				dialog = super.show();
			} else {
				// A dialog already built by create or by an earlier show is shown again rather
				// than rebuilt.
				dialog.show();
			}
			resizeDialogWidth();
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		return dialog;
	}

	@Override
	public void dismiss() {
		try {
			// Before the first create or show there is no dialog, and this does nothing.
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	@Override
	public void cancel() {

	}

	@Override
	public Context getContext() {
		// AlertDialog.Builder.getContext exists only from API 11 (Honeycomb), so older versions
		// fall back to the context saved by the constructor.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			return this.context;
		else
			return super.getContext();
	}

	@Override
	public AlertDialog.Builder setIcon(int iconId) {
		return super.setIcon(iconId);
	}

	@Override
	public AlertDialog.Builder setTitle(CharSequence title) {
		// The title must not be null, since toString is called on it; the translated text goes
		// into the custom title view, not the platform title.
		title = AppUtils.getTranslatedText(getContext(), title.toString());
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	@Override
	public AlertDialog.Builder setTitle(int titleId) {
		// Resource ids are resolved to strings and passed to the CharSequence overload, so their
		// text is translated too; the other int overloads work the same way.
		return setTitle(getContext().getResources().getString(titleId));
	}

	@Override
	public AlertDialog.Builder setMessage(CharSequence message) {
		message = AppUtils.getTranslatedText(getContext(), message.toString());
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	@Override
	public AlertDialog.Builder setMessage(int messageId) {
		return setMessage(getContext().getResources().getString(messageId));
	}

	@Override
	public AlertDialog.Builder setPositiveButton(CharSequence text, OnClickListener listener) {
		text = AppUtils.getTranslatedText(getContext(), text.toString());
		// From Honeycomb on, positive and negative actions use swapped views.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
			positiveButton.setText(text);
			positiveButton.setOnClickListener(new PositiveDialogButtonListener(this, listener));
			positiveButton.setVisibility(View.VISIBLE);
		} else {
			negativeButton.setText(text);
			negativeButton.setOnClickListener(new PositiveDialogButtonListener2(this, listener));
			negativeButton.setVisibility(View.VISIBLE);
		}
		
		return this;
	}

	@Override
	public AlertDialog.Builder setPositiveButton(int id, OnClickListener listener) {
		return setPositiveButton(getContext().getResources().getString(id), listener);
	}

	@Override
	public AlertDialog.Builder setNegativeButton(CharSequence text, OnClickListener listener) {
		text = AppUtils.getTranslatedText(getContext(), text.toString());
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
			negativeButton.setText(text);
			negativeButton.setOnClickListener(new NegativeDialogButtonListener(this, listener));
			negativeButton.setVisibility(View.VISIBLE);
		} else {
			positiveButton.setText(text);
			positiveButton.setOnClickListener(new NegativeDialogButtonListener2(this, listener));
			positiveButton.setVisibility(View.VISIBLE);	
		}
		
		return this;
	}

	@Override
	public AlertDialog.Builder setNegativeButton(int id, OnClickListener listener) {
		return setNegativeButton(getContext().getResources().getString(id), listener);
	}

	@Override
	public AlertDialog.Builder setNeutralButton(int id, OnClickListener listener) {
		// Neutral buttons use the standard builder button, not a view from the custom layout.
		return super.setNeutralButton(id, listener);
	}

}
