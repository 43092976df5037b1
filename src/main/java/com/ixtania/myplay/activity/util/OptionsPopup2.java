/*
 * Shows a list of track actions in a dialog and reports which one the user picks. The constructor
 * inflates a horizontal layout for displayType 0 or a vertical one otherwise, which also attaches
 * the adapter and header, then filters a fixed eight-entry title and icon table into optionLabels
 * and optionIcons. showPopup places the prepared content view into an OptionsDialog2, and
 * onItemClick logs an analytics event, tells the OptionSelectedListener, then dismisses. The
 * adapter reads those lists directly, so they drive both what is shown and what a click reports.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OptionsPopup2 extends BasePopup implements PopupWindow.OnDismissListener,
		AdapterView.OnItemClickListener {
	boolean enableDefault;
	boolean enableSimilar;
	boolean enableExtra;
	boolean enableTrivia;
	boolean enableAlbum;
	boolean enableVideo;

	Context context;
	private int displayType;
	private LayoutInflater layoutInflater;
	private View popupView;
	ListView listView;
	OptionsAdapter adapter;
	private RelativeLayout scrollerView;
	private int maxItems;
	String selectedLabel;
	private int selectedIndex = 0;
	private boolean dismissed;
	private DismissListener dismissListener;
	private OptionSelectedListener optionSelectedListener;

	/**
	 * Parallel to optionTitles and enabledFlags: index i of each describes the same option, so all
	 * three must keep the same order and a length of eight.
	 */
	private int[] iconResIds = { R.string.ic_similar_grey, R.string.drawable_album, R.string.drawable_video, R.string.drawable_share, R.string.drawable_trivia, R.string.drawable_comment, R.string.drawable_view_detail, R.string.drawable_about};
	private String[] optionTitles;
	/**
	 * Field initialisers run before the constructor body, so these lists already exist when
	 * inflateLayout sets up the adapter.
	 */
	private ArrayList<Boolean> enabledFlags = new ArrayList<>();
	private ArrayList<Boolean> defaultFlags = new ArrayList<>();
	private ArrayList<String> optionLabels = new ArrayList<>();
	private ArrayList<Integer> optionIcons = new ArrayList<>();

	public OptionsPopup2(Context context, boolean enableDefault, boolean enableSimilar, boolean enableExtra, boolean enableVideo, boolean enableTrivia, boolean enableAlbum) {
		this(context, 1, enableDefault, enableSimilar, enableExtra, enableVideo, enableTrivia, enableAlbum);
	}

	public OptionsPopup2(Context context, int displayType, boolean enableDefault, boolean enableSimilar, boolean enableExtra, boolean enableVideo, boolean enableTrivia, boolean enableAlbum) {
		super(context);
		this.context = context;
		this.enableDefault = enableDefault;
		this.enableSimilar = enableSimilar;
		this.enableExtra = enableExtra;
		this.enableTrivia = enableTrivia;
		this.enableAlbum = enableAlbum;
		this.enableVideo = enableVideo;
		this.displayType = displayType;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// inflateLayout runs before the option lists are filled, so the adapter starts over empty
		// lists and sees the entries through getCount once they are added.
		if (this.displayType == 0) {
			inflateLayout(R.layout.popup_horizontal);
		} else {
			inflateLayout(R.layout.popup_vertical_fullplayer_setting);
		}

		optionTitles = new String[] { context.getString(R.string.player_more_menu_similar),context.getString(R.string.player_more_menu_album),
				context.getString(R.string.search_results_layout_bottom_text_for_video), context.getString(R.string.main_actionbar_share), context.getString(R.string.general_trivia), context.getString(R.string.comments_title), 
				context.getString(R.string.media_details_custom_dialog_long_click_view_details), context.getString(R.string.video_player_info_page_top_row_upper_text) };

		// Order follows the table: similar, album, video, share (always off), trivia, then three
		// entries that are always on.
		enabledFlags.add(enableSimilar);
		enabledFlags.add(enableAlbum);
		enabledFlags.add(enableVideo);
		enabledFlags.add(false);
		enabledFlags.add(enableTrivia);
		enabledFlags.add(true);
		enabledFlags.add(true);
		enabledFlags.add(true);

		// Example: with only similar and video enabled, titles 0, 2, 5, 6 and 7 are kept, so the
		// list shows five rows at positions 0 to 4.
		for (int i = 0; i < enabledFlags.size(); i++) {
			if (enabledFlags.get(i)) {
				optionLabels.add(optionTitles[i]);
				optionIcons.add(iconResIds[i]);
			}
		}
		this.maxItems = 5;
	}

	public void setOptionSelectedListener(OptionSelectedListener listener) {
		this.optionSelectedListener = listener;
	}

	void updateHeader() {
		// Reads the track from the static MusicService.playerService; with no service or no
		// current track the header row is hidden instead of bound.
		MediaItem mediaItem = (MusicService.playerService != null && MusicService.playerService.getCurrentTrack() != null ? AppUtils.toMediaItem(MusicService.playerService.getCurrentTrack()) : null);

		if (mediaItem == null) {
			popupView.findViewById(R.id.ll_popup_header).setVisibility(View.GONE);
		} else {
			bindHeader(popupView, mediaItem);
		}
	}

	void setupAdapter() {
		adapter = new OptionsAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onDismiss() {
		// The caller's listener is told only while dismissed is false; the adapter is then
		// detached from the list, and any failure there is just printed.
		if (!dismissed && dismissListener != null) {
			dismissListener.onDismiss();
		}
		try {
			listView.setAdapter(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDismissListener(DismissListener listener) {
		// Registers this popup as its own dismiss listener so that onDismiss above forwards to the
		// given listener.
		this.setOnDismissListener(this);
		this.dismissListener = listener;
	}

	public interface OptionSelectedListener {
		void onOptionLabelSelected(String selectedOptionLabel);
		void onOptionIndexSelected(int position);
	}

	public interface DismissListener {
		void onDismiss();
	}

	public void showPopup(View anchorView) {
		try {
			// preShow prepares popupWindow, whose content view is then placed into a fresh
			// OptionsDialog2.
			preShow();
			View contentView = popupWindow.getContentView();
			dialog = new OptionsDialog2(this, context);
			if (useAnimation) {
				dialog.getWindow().setWindowAnimations(R.style.PopUpDialogAnimation);
				// Android requires requestFeature before setContentView, so both window tweaks
				// come first.
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			}
			dialog.setContentView(contentView);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			// Listeners are attached after show(); both receive the anchor view and re-enable it
			// when the dialog is cancelled or dismissed.
			dialog.setOnCancelListener(new OptionsCancelListener2(this, anchorView));
			dialog.setOnDismissListener(new OptionsDismissListener2(this, anchorView));
		}catch (Exception exception){
			exception.printStackTrace();
		}
	}

	public void inflateLayout(int resId) {
		popupView = layoutInflater.inflate(resId, null);
		listView = (ListView) popupView.findViewById(R.id.listview_hd_options);
		scrollerView = (RelativeLayout) popupView.findViewById(R.id.scroller);
		popupView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(popupView);
		setupAdapter();
		updateHeader();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.Fullplayer.toString());
		// position indexes the filtered optionLabels, not the eight-entry table, and the same
		// position is what onOptionIndexSelected receives.
		params.put(AnalyticsParam.OptionSelected.toString(), optionLabels.get(position));
		AnalyticsTracker.logEvent(AnalyticsEvent.ThreeDotsClicked.toString(), params);

		// optionSelectedListener must be set before any click; both callbacks run before the popup
		// closes.
		optionSelectedListener.onOptionLabelSelected(optionLabels.get(position));
		optionSelectedListener.onOptionIndexSelected(position);
		// onDismiss is called directly to notify the dismiss listener and detach the adapter, then
		// dismiss closes the popup.
		onDismiss();
		dismiss();
	}

	public class OptionsAdapter extends BaseAdapter {
		int selectedIndex = 0;

		@Override
		public int getCount() {
			return optionLabels.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on each call but replaced by the one stored in the tag when a
			// recycled row is passed in.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_options, parent, false);
				holder.labelView = (LanguageTextView) convertView.findViewById(R.id.tv_option_item);
				holder.iconView = (GlymphTextView) convertView.findViewById(R.id.img_option_item);
				holder.container = (RelativeLayout) convertView.findViewById(R.id.rlIcons);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.labelView.setText(AppUtils.getTranslatedText(baseContext, optionLabels.get(position)));
			// Icons come from the filtered optionIcons, so each row's icon lines up with the label
			// at the same index.
			holder.iconView.setImageResource(optionIcons.get(position));
			return convertView;
		}
	}

	static class ViewHolder {
		LanguageTextView labelView;
		GlymphTextView iconView;
		RelativeLayout container;
	}
}
