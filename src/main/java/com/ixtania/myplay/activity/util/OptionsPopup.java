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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a popup window used by which ever class needs to
 * display picking options and inform which option was picked at the end.
 * 
 */
public class OptionsPopup extends BasePopup implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener{

	private int selectedPosition = 0;
	
	private OptionSelectedListener optionListener;
	private DismissListener dismissListener;

	private String[] options;
	private int visibleItemCount;
	private int layoutOrientation;	
	private int[] icons;														//Options list icons
	
	private View popupView;
	ListView listView;
	OptionsAdapter adapter;
	private RelativeLayout scrollerView;

	private LayoutInflater inflater;
	
	private MediaItem mediaItem;
	
	private boolean dismissed;
	String sourceSection,menuTitle = null;
	Context context;


	public OptionsPopup(Context context, String[] options, int[] icons, String sourceSection,MediaItem mediaItem) {
		super(context);
		
		this.context = context;
		// Orientation is fixed to vertical here, so the constructor always inflates the vertical
		// layout.
		layoutOrientation = LinearLayout.VERTICAL;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sourceSection = sourceSection;
		this.options = options;
		this.icons = icons;
		visibleItemCount = 5;
		this.mediaItem = mediaItem;


		if (layoutOrientation == LinearLayout.HORIZONTAL) {
			inflateContent(R.layout.popup_horizontal);
		} else {
			inflateContent(R.layout.popup_vertical_fullplayer_setting);
		}

	}


	 /**
	  * The header is hidden when no media item was given, and bound to it otherwise.
	  */
	 void updateHeader() {
		if(mediaItem == null){
			popupView.findViewById(R.id.ll_popup_header).setVisibility(View.GONE);
		}else{
			bindHeader(popupView,mediaItem);
		}
	}


	 void setupList() {
		adapter = new OptionsAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void inflateContent(int layoutResourceId) {		
		
		// setupList and updateHeader read listView and popupView, so both lookups must run before
		// them.
		popupView = inflater.inflate(layoutResourceId, null);
		listView = (ListView) popupView.findViewById(R.id.listview_hd_options);
		scrollerView = (RelativeLayout) popupView.findViewById(R.id.scroller);
		popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(popupView);
		setupList();
		updateHeader();

	}

	@Override
	public void onDismiss() {
		if (!dismissed) {
			if (dismissListener != null) {
				dismissListener.onDismiss();
			}
		}
		// Detaching the adapter is best effort. A failure is only printed, so dismissal still
		// completes.
		try {
		listView.setAdapter(null);
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * An interface notifies when an option item from the popup is picked.
	 * 
	 */
	public interface OptionSelectedListener {
		
		/**
		 * A callback on the listener used to notify it when an item is selected (/picked).
		 * @param position the text of the picked option.
		 */
		public void onItemSelected(String position);
		/**
		 * Receives the index into the options array. It is called right after onItemSelected with
		 * the same pick.
		 */
		public void onOptionPicked(int position);
	}

	
	/**
	 * Sets the selected listener to an object which implements the
	 * listener interface.
	 * @param optionListener an object implements
	 * {@link OptionSelectedListener}.
	 */
	public void setOptionSelectedListener(OptionSelectedListener optionListener) {
		this.optionListener = optionListener;
	}

	
	/**
	 * An interface notifies when the options popup is dismissed.
	 * 
	 */
	public interface DismissListener {
		public void onDismiss();
	}
	
	/**
	 * Sets the dismiss listener to an object which implements the dismiss
	 * listener interface.
	 * @param dismissListener a listener object which implements
	 * {@link DismissListener}.
	 */
	public void setDismissListener(DismissListener dismissListener) {
		// This popup becomes the window's dismiss listener only here. Without this call, window
		// dismissals never reach onDismiss.
		setOnDismissListener(this);
		this.dismissListener = dismissListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// optionListener must be set before any click, since it is called without a null check.
		Map<String, String> params = new HashMap<>();
		params.put(AnalyticsParam.SourceSection.toString(), sourceSection);
		params.put(AnalyticsParam.OptionSelected.toString(), options[position]);
		AnalyticsTracker.logEvent(AnalyticsEvent.ThreeDotsClicked.toString(), params);
		// The label is reported first, then its index, and only then is the popup dismissed.
		optionListener.onItemSelected(options[position]);
		optionListener.onOptionPicked(position);
		onDismiss();
		dismiss();
	}
	
	
	public class OptionsAdapter extends BaseAdapter{

		int index = 0;
		@Override
		public int getCount() {
			// When icons is not null, it must be at least as long as options, or getView indexes
			// past its end.
			return options.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the option text.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = new ViewHolder();
			
			if (convertView == null) {
				
					convertView = LayoutInflater.from(context).inflate(R.layout.list_item_options_fullplayer, parent, false);
					holder.label = (LanguageTextView) convertView.findViewById(R.id.tv_option_item);
					holder.icon = convertView.findViewById(R.id.img_option_item);
					convertView.setTag(holder);  
				
			} else {
				// the child view has been used before, get the ViewHolder from the convertView
				holder = (ViewHolder) convertView.getTag();
			}
			
			String option = options[position];
			holder.label.setText(AppUtils.getTranslatedText(baseContext, option));
			// A null icon array hides the icon in every row.
			if(icons == null){
				holder.icon.setVisibility(View.GONE);
			}else{
				holder.icon.setImageResource(icons[position]);
			}
					
			return convertView;
		}
		
		
	}
	
	static class ViewHolder {
		LanguageTextView label;
		GlymphTextView icon;
	}

	public void show(View anchorView) {
		try {
			preShow();
			View contentView = popupWindow.getContentView();
			dialog = new OptionsDialog(this, context);
			// requestFeature must run before setContentView, so the no-title flag is set here,
			// before the content is attached.
			if (useAnimation) {
				dialog.getWindow().setWindowAnimations(R.style.PopUpDialogAnimation);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			}

			dialog.setContentView(contentView);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();

			// Cancel and dismiss listeners are attached after the dialog is shown.
			dialog.setOnCancelListener(new OptionsCancelListener(this,anchorView));
			dialog.setOnDismissListener(new OptionsDismissListener(this,anchorView));
		} catch (Exception e) {
			// Any failure while building or showing the dialog is logged and not rethrown, so no
			// popup appears.
			AppLogger.logException(e);
		}
	}


}
