package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.widgets.LanguageCheckBox;

/**
 * It's an implementation of {@link View.OnClickListener} class.
 * This listener will use when user clicks on CANCEL button.
 *
 */
class TrendCancelClickListener implements View.OnClickListener {
	
	final DiscoveryTrendDialog dialog;
	final LanguageCheckBox checkBox;
	final AppPreferences prefs;
	
	TrendCancelClickListener(DiscoveryTrendDialog attachedDialog, LanguageCheckBox box, AppPreferences prefs){
		this.dialog = attachedDialog;
		this.checkBox = box;
		this.prefs = prefs;
	}
	
	@Override
	public void onClick(View v) {
		// Stores the same show-again choice as TREND THIS, then closes without opening anything.
		if (checkBox.isChecked()) {
			
			prefs.setShowTrendDialog(false);
			
		} else {
			
			prefs.setShowTrendDialog(true);
		}
		
		dialog.dismiss();
	}
}
