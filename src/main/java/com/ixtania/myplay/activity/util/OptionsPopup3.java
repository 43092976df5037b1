/*
 * Options menu for the full player. The constructor inflates a view with a header for the current
 * track and a list built from the parallel optionLabels and optionIcons arrays. show then places
 * the popup's content view inside an OptionsPopupDialog. A row click logs an analytics event,
 * passes the label to the OptionSelectedListener and closes the popup. PopupCancelListener and
 * PopupDismissListener re-enable the anchor view that opened the popup.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;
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
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the options context menu based on a layout specified as an inflated view
 */

public class OptionsPopup3 extends BasePopup
        implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {

    static class ViewHolder {

        LanguageTextView label;
        GlymphTextView icon;

    }

    private OptionSelectedListener optionListener;

    private LayoutInflater inflater;
    private int layoutMode;

    private View popupView;
    ListView listView;

    //Option Labels for these options
    private String[] optionLabels = {"Info"};

    //Option icon drawables for these options
    private int[] optionIcons = {R.drawable.icon_info_full_player_context_menu};

    private int selectedIndex = 0;

    private PopupDismissCallback dismissListener;
    private boolean suppressDismiss;

    private RelativeLayout scroller;

    String currentOption = null;
    OptionsAdapter adapter;
    Context context;
    private int rowCount;

    public OptionsPopup3(Context context) {
        this(context, 1);
    }

    public OptionsPopup3(Context context, int gravity) {
        super(context);
        this.context = context;
        layoutMode = gravity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only 0 gives the horizontal layout; every other value, including the default 1, gives
        // the vertical one. The inflater must be set before this point, because inflateLayout uses
        // it.
        if (layoutMode == 0) {
            inflateLayout(R.layout.popup_horizontal);
        } else
            inflateLayout(R.layout.popup_vertical_fullplayer_setting);
        rowCount = 5;
    }

    public void setOptionListener(OptionSelectedListener optionListener) {
        this.optionListener = optionListener;
    }

    void updateHeader() {
        MediaItem currentItem = null;
        PlayerService playerService = MusicService.playerService;
        // playerService is read from a static field and may be null, so both it and its current
        // track are checked before the conversion.
        if (playerService != null && playerService.getCurrentTrack() != null) {
            currentItem = AppUtils.toMediaItem(MusicService.playerService.getCurrentTrack());
        }
        if (currentItem == null) {
            // Without a current item the header is hidden and not bound; otherwise bindHeader
            // fills it from the item.
            popupView.findViewById(R.id.ll_popup_header).setVisibility(View.GONE);
            return;
        } else {
            bindHeader(popupView, currentItem);
        }
    }

    void setupList() {
        adapter = new OptionsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDismiss() {
        // Also reached directly from onItemClick and PopupCancelListener, not only from
        // PopupWindow dismissal once setDismissListener has registered this popup.
        if (!this.suppressDismiss && dismissListener != null) {
            dismissListener.onDismiss();
        }

        //setting the adapter to null when dialog is being dismissed
        try {
            listView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsParam.SourceSection.toString(),
                AnalyticsParam.Fullplayer.toString());
        // position indexes optionLabels directly, so position 0 logs and reports "Info". This is
        // the untranslated key, not the text shown on screen.
        params.put(AnalyticsParam.OptionSelected.toString(), optionLabels[position]);
        AnalyticsTracker.logEvent(AnalyticsEvent.ThreeDotsClicked.toString(),
                params);
        // optionListener must be set through setOptionListener before any click, because it is
        // called without a null check.
        optionListener.onOptionSelected(optionLabels[position]);
        // onDismiss is called explicitly before dismiss so that the callback and the adapter
        // cleanup run on this path.
        onDismiss();
        dismiss();

    }

    /**
     * Shows the popup content inside a dialog; the anchor is enabled again when the dialog closes.
     *
     * @param anchor The view that opened the popup
     */
    public void show(View anchor) {
        try {
            // preShow runs before popupWindow is read. The window's content view is then shown
            // inside a dialog instead of as a popup.
            preShow();
            View contentView = popupWindow.getContentView();
            dialog = new OptionsPopupDialog(this, context);
            if (useAnimation) {
                dialog.getWindow().setWindowAnimations(R.style.PopUpDialogAnimation);
                // Window features must be requested before setContentView below; Android throws if
                // a feature is requested after content has been added.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            // The listeners are attached after show. Cancel also clears popupWindow and runs
            // onDismiss, and both paths re-enable the anchor. Any exception is logged, and the
            // popup is then not shown.
            dialog.setOnCancelListener(new PopupCancelListener(this, anchor));
            dialog.setOnDismissListener(new PopupDismissListener(this, anchor));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Inflate the layout for the given menu
     *
     * @param layoutId The layout to be inflated
     */
    public void inflateLayout(int layoutId) {

        popupView = inflater.inflate(layoutId, null);
        listView = (ListView) popupView
                .findViewById(R.id.listview_hd_options);
        scroller = (RelativeLayout) popupView.findViewById(R.id.scroller);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // setupList and updateHeader rely on listView and popupView found above, so they must come
        // after the inflation.
        setContentView(popupView);

        setupList();
        updateHeader();
    }

    public void setDismissListener(PopupDismissCallback listener) {
        setOnDismissListener(this);
        dismissListener = listener;
    }

    public interface OptionSelectedListener {
        void onOptionSelected(String option);
    }

    public static interface PopupDismissCallback {
        /**
         * Called when the popup is dismissed.
         */
        void onDismiss();
    }

    public class OptionsAdapter extends BaseAdapter {
        int index = 0;


        @Override
        public int getCount() {
            // The row count comes from optionLabels alone, so optionIcons needs at least as many
            // entries or getView fails on the extra rows.
            return optionLabels.length;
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
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_options, parent, false);

                holder.label = (LanguageTextView) convertView.findViewById(R.id.tv_option_item);
                holder.icon = (GlymphTextView) convertView.findViewById(R.id.img_option_item);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String label = optionLabels[pos];
            // Only the displayed text is translated, through baseContext; clicks still report the
            // raw label.
            holder.label.setText(AppUtils.getTranslatedText(baseContext, label));
            holder.icon.setImageResource(optionIcons[pos]);
            return convertView;

        }


    }
}
