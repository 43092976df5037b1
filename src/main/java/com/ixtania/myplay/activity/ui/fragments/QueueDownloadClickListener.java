/*
 * Click listener in ConfirmDialog that queues the download, then records a
 * PlayerQueue/Download/All analytics event with value 0.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsTracker;

class QueueDownloadClickListener implements View.OnClickListener {
	final ConfirmDialog owner;

	QueueDownloadClickListener(ConfirmDialog confirmDialog) {
		owner = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		owner.queueDownload();
		// Runs only after queueDownload returns, so an exception there skips tracking.
		AnalyticsTracker.trackEvent(AnalyticsCategory.PlayerQueue.toString(), AnalyticsAction.Download.toString(), AnalyticsLabel.All.toString(), 0);
	}
}
