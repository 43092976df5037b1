/*
 * Handles the TREND THIS button. It first stores the show-trend flag from the checkbox. If the
 * dialog still holds a track, it builds a MediaItem from that track and opens TrendNowActivity
 * with the item in its extras. It always dismisses at the end.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.TrendNowActivity;
import com.ixtania.myplay.activity.ui.widgets.LanguageCheckBox;

/**
 * It's an implementation of {@link View.OnClickListener} class.
 * This listener will use when user clicks on TREND THIS button. 
 *
 */
class TrendNowClickListener implements View.OnClickListener {

	final DiscoveryTrendDialog dialog;
	final LanguageCheckBox checkBox;
	final AppPreferences prefs;
	
	TrendNowClickListener(DiscoveryTrendDialog attachedDialog, LanguageCheckBox box, AppPreferences prefs){
		this.dialog = attachedDialog;
		this.checkBox = box;
		this.prefs = prefs;
	}
	
	@Override
	public void onClick(View v) {
		// Checked means do not show again, so the stored flag is false. Unchecked stores true.
		if (checkBox.isChecked()) {
		
			prefs.setShowTrendDialog(false);
			
		} else {
			
			prefs.setShowTrendDialog(true);
		}
		
		// Track and context are read before dismiss, because DiscoveryTrendDialog.dismiss sets
		// both to null.
		if (dialog.track != null) {
			// The image URL goes through MediaUrlResolver, while the big image URL is passed
			// through unchanged. The media type is the lowercase name of TRACK.
			MediaItem item = new MediaItem(dialog.track.getId(), dialog.track.getTitle(), dialog.track.getAlbumName(), 
					dialog.track.getArtistName(), MediaUrlResolver.resolve(dialog.track.getImageUrl()), 
					dialog.track.getBigImageUrl(), MediaType.TRACK.name().toLowerCase(),0,0,dialog.track.getImages(), dialog.track.getAlbumId(), dialog.track.sourcesection);
			Intent intent = new Intent(dialog.context, TrendNowActivity.class);
			Bundle bundle = new Bundle();
			// The receiving activity reads the item as a Serializable under this key.
			bundle.putSerializable("extra_data_media_item", item);
			intent.putExtras(bundle);
			dialog.context.startActivity(intent);
		}
		
		dialog.dismiss();
	}
}
