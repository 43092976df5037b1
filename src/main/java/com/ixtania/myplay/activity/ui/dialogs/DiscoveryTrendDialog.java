/*
 * Shows a dialog that offers to trend one track. onCreate inflates the layout, may apply a theme,
 * and wires the trend and cancel buttons to listeners that share this dialog, the
 * do-not-show-again checkbox and one preferences object. The close icon only dismisses. dismiss
 * clears the track and context, so a listener has to read them before it calls dismiss.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.widgets.LanguageCheckBox;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * The DiscoveryTrendDialog. It offers to trend the given track.
 * It provides 2 buttons named TREND THIS and CANCEL
 */
public class DiscoveryTrendDialog extends Dialog {
	
	Context context;
	Track track;

	public DiscoveryTrendDialog(Context context, Track track) {
		super(context);
		this.context = context;
		this.track = track;
	}
	
	/**
	 * The fields are cleared after super.dismiss. TrendNowClickListener reads track and context
	 * first and dismisses last, because after this call they are null.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		this.track = null;
		this.context = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.custom_discovery_of_the_day_trend_dialog);
		
		View llMainLayout = findViewById(R.id.llMainLayout);
		// The theme is applied only when the stored selected language is not 0. Otherwise the
		// layout keeps its own look.
		if (DataManager.getInstance(getContext().getApplicationContext())
				.getUserPrefs().getSelectedLanguage() != 0) {
			AppUtils.applyTheme(llMainLayout, getContext());
		}
		
		/**
		 * Trend button getting from the layout.
		 */
		TextView trendButton = (LanguageTextView) findViewById(R.id.btnTrendThis);
		
		/**
		 * Cancel button getting from the layout.
		 */
		TextView cancelButton = (LanguageTextView) findViewById(R.id.btnCancel);
		
		/**
		 * LanguageCheckBox getting from the layout.
		 */
		LanguageCheckBox dnsaBox = (LanguageCheckBox) findViewById(R.id.cbDoNotShowAgain);
		
		// Both button listeners get the same preferences object and checkbox, so the last button
		// tapped decides the stored show-trend flag.
		AppPreferences prefs = AppPreferences.getInstance(context);
		trendButton.setOnClickListener(new TrendNowClickListener(this, dnsaBox, prefs));
		cancelButton.setOnClickListener(new TrendCancelClickListener(this, dnsaBox, prefs));

		findViewById(R.id.tivia_dialog_close_button).setOnClickListener(new DiscoveryDismissListener(this));
	}
	
}
