/*
 * Builds and shows the options menu for the full-screen player as a cancelable dialog. The
 * constructor inflates the layout and fills two parallel arrays of labels and glyph icons. Which
 * rows appear depends on whether a system audio-effect panel resolves and whether the compact
 * variant was requested. It then attaches the adapter and fills or hides the header from the music
 * service's current track. A row click logs an analytics event, reports the raw label and its
 * position to the selection listener, then closes the menu, so a selection listener must be set
 * before any row is clicked.
 */
package com.ixtania.myplay.activity.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;

import java.util.HashMap;
import java.util.Map;

public class FullPlayerSettingsPopup extends BasePopup implements
        PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {

    /*
     * Interface for Options selection
     */
    public interface SettingsSelectionListener {
        public void onItemSelected(String selected);

        public void onItemPositionSelected(int selected);
    }

    /*
     * Listener notified when the popup is dismissed
     */
    public interface DismissListener {
        public void onDismiss();
    }

    private DismissListener dismissListener;

    private int menuType;
    View anchorView;
    ListView optionsList;
    Context context;

    private LayoutInflater inflater;

    private View popupView;

    private String[] optionTexts;

    private int[] optionIcons;

    private SettingsSelectionListener selectionListener;

    private int selectedIndex = 0;
    /**
     * When true, the gym option is left out of the menu; it is set from the constructor's type
     * argument.
     */
    boolean compactMenu = false;
    String label = null;

    public FullPlayerSettingsPopup(Context context, View anchor, boolean animate, boolean type) {
        // Convenience constructor that fixes menuType at 1.
        this(context, 1, anchor, animate, type);
    }

    public FullPlayerSettingsPopup(Context context, int menuType, View anchor, boolean animate, boolean type) {
        super(context);
        this.anchorView = anchor;
        this.context = context;
        this.menuType = menuType;
        this.compactMenu = type;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // setupContent reads compactMenu, context and inflater, so those assignments above must
        // come first.
        setupContent(R.layout.popup_vertical_fullplayer_setting, animate);

        visibleItemCount = 5;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private boolean isAudioEffectPanelAvailable() {
        boolean available = false;
        try {
            // The audio-effect panel action exists only from Gingerbread on; on older levels the
            // result stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                Intent intent = new Intent(
                        AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                PackageManager pm = baseContext.getPackageManager();
                // resolveActivity returns null when no installed activity handles the panel
                // intent, so the equalizer row is offered only when something can open it.
                ResolveInfo r = pm.resolveActivity(intent, 0);
                available = r != null;
            }
        } catch (Exception e) {
            // Any failure is logged and leaves the result false, so the menu falls back to the
            // layout without the equalizer row.
            AppLogger.logException(e);
        }
        return available;
    }

    void updateHeader() {
        MediaItem mediaItem = null;

        // The header needs both a running player service and a current track; otherwise mediaItem
        // stays null.
        if (MusicService.playerService != null && MusicService.playerService.getCurrentTrack() != null)
            mediaItem = AppUtils.toMediaItem(MusicService.playerService.getCurrentTrack());


        if (mediaItem == null) {
            // With no current track the whole header is hidden instead of showing empty fields.
            popupView.findViewById(R.id.ll_popup_header).setVisibility(View.GONE);
            return;
        }

        bindHeader(popupView, mediaItem);


    }

    void setupList() {
        adapter = new SettingsAdapter();
        optionsList.setAdapter(adapter);

        optionsList.setOnItemClickListener(this);

    }

    private boolean dismissing = false;

    /**
     * Set content view.
     *
     * @param layoutResId Layout id.
     */
    public void setupContent(int layoutResId, boolean animate) {
        useAnimation = animate;
        // The view is inflated with no parent, so explicit wrap-content layout params are set on
        // it below.
        popupView = inflater.inflate(layoutResId, null);

        optionsList = (ListView) popupView.findViewById(R.id.listview_hd_options);
        scroller = (RelativeLayout) popupView.findViewById(R.id.scroller);


        popupView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(popupView);

        String languageMenuText = context.getString(R.string.full_player_setting_menu_Audio_Settings); //Audio Settings
        String equalizerMenuText = context.getString(R.string.full_player_setting_menu_Equalizer_Settings); //Equalizer Settings
        String sleepMenuText = context.getString(R.string.full_player_setting_menu_Sleep_Mode); //Sleep Mode
        String gymMenuText = context.getString(R.string.full_player_setting_menu_Gym_Mode); //Gym Mode
        context.getString(R.string.full_player_setting_menu_Download_Mp3); // Download Mp3

        // Four menu layouts result, for example: panel available and not compact gives four rows
        // (audio settings, equalizer, sleep, gym), while no panel and compact gives two (audio
        // settings, sleep). Positions sent to the listener shift with this, so sleep is position 2
        // in the first case and 1 in the second.
        if (isAudioEffectPanelAvailable()) {
            if (compactMenu) {
                optionTexts = new String[]{languageMenuText,
                        equalizerMenuText, sleepMenuText};
                // Icons must stay index-aligned with optionTexts, because getView reads both
                // arrays with the same position.
                optionIcons = new int[]{
                        R.string.icon_main_player_settings_grey,
                        R.string.icon_main_player_audio_effect_grey,
                        R.string.icon_main_player_sleep_grey
                };
            } else {
                optionTexts = new String[]{languageMenuText,
                        equalizerMenuText, sleepMenuText, gymMenuText};
                optionIcons = new int[]{
                        R.string.icon_main_player_settings_grey,
                        R.string.icon_main_player_audio_effect_grey,
                        R.string.icon_main_player_sleep_grey, R.string.icon_main_player_gym_grey
                };
            }
        } else {
            if (compactMenu) {
                optionTexts = new String[]{languageMenuText,
                        sleepMenuText};
                optionIcons = new int[]{
                        R.string.icon_main_player_settings_grey,
                        R.string.icon_main_player_sleep_grey
                };
            } else {
                optionTexts = new String[]{languageMenuText,
                        sleepMenuText, gymMenuText};

                optionIcons = new int[]{
                        R.string.icon_main_player_settings_grey,
                        R.string.icon_main_player_sleep_grey, R.string.icon_main_player_gym_grey
                };
            }
        }

        // The list is built only after both arrays are filled, since the adapter's count comes
        // from optionTexts.length.
        setupList();

        // Needs popupView already inflated, since it looks up the header inside it.
        updateHeader();


    }

    /**
     * Set listener on an item selected.
     *
     * @param listener {@link SettingsSelectionListener} instance.
     */
    public void setSelectionListener(SettingsSelectionListener listener) {
        selectionListener = listener;
    }


    @Override
    public void onDismiss() {
        // The external listener is notified only while the dismissing flag is false.
        if (!dismissing && dismissListener != null)
            dismissListener.onDismiss();
        try {
            // Detaches the adapter from the list; any exception here is printed and swallowed so
            // dismissal still completes.
            optionsList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Map<String, String> adParam = new HashMap<String, String>();
        adParam.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.Fullplayer.toString());
        // The analytics event records the untranslated label text, not the translated text shown
        // on screen.
        adParam.put(AnalyticsParam.OptionSelected.toString(), optionTexts[position]);
        AnalyticsTracker.logEvent(AnalyticsEvent.ThreeDotsClicked.toString(), adParam);

        // Both callbacks fire, in this order, with the raw label and then the row position; there
        // is no null check on the listener.
        selectionListener.onItemSelected(optionTexts[position]);
        selectionListener.onItemPositionSelected(position);

        // onDismiss is called directly so the dismiss listener fires and the adapter is detached
        // before the window is closed.
        onDismiss();
        dismiss();
    }

    private RelativeLayout scroller;
    /**
     * The adapter that holds content of options list.
     */
    SettingsAdapter adapter;
    private int visibleItemCount;

    /**
     * Adapter supplying the option rows.
     */
    public class SettingsAdapter extends BaseAdapter {
        int lastIndex = 0;

        @Override
        public int getCount() {
            // The row count follows the chosen menu variant: two to four rows.
            return optionTexts.length;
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
            // A fresh holder is created on every call but is replaced by the tagged one when a
            // recycled view is passed in.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                LayoutInflater layoutInf = LayoutInflater.from(context);
                convertView = layoutInf.inflate(R.layout.list_item_options, parent, false);

                viewHolder.titleView = (LanguageTextView) convertView.findViewById(R.id.tv_option_item);
                viewHolder.iconView = (GlymphTextView) convertView.findViewById(R.id.img_option_item);
                viewHolder.iconContainer = (RelativeLayout) convertView.findViewById(R.id.rlIcons);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            TextView textView = viewHolder.titleView;

            String optionText = optionTexts[position];

            // The label is translated through AppUtils with the base popup's context only at
            // display time.
            textView.setText(AppUtils.getTranslatedText(baseContext, optionText));

            GlymphTextView glymphTextView = viewHolder.iconView;
            // The icon array holds string resource ids for glyph characters, which GlymphTextView
            // takes through setImageResource.
            glymphTextView.setImageResource(optionIcons[position]);

            return convertView;
        };
    }

    static class ViewHolder {
        LanguageTextView titleView;
        GlymphTextView iconView;
        RelativeLayout iconContainer;
    }

    /**
     * Anchor is passed only to the cancel and dismiss handlers. Any exception while building or
     * showing the dialog is logged, and nothing appears.
     */
    public void show(View anchor) {
        try {
            // preShow runs first so the popup window and its content view are ready before the
            // dialog takes that view over.
            preShow();
            View contentView = popupWindow.getContentView();
            dialog = new ListDialog(this, context);
            if (useAnimation) {
                dialog.getWindow().setWindowAnimations(
                        R.style.PopUpDialogAnimation);
                // Android requires requestFeature before any content is set, which is why this
                // precedes setContentView.
                dialog.getWindow().requestFeature(
                        Window.FEATURE_NO_TITLE);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            // A color of 0 is fully transparent, so only the inflated layout's own background is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();

            // The cancel and dismiss handlers are attached after show and each receives this popup
            // and the anchor.
            dialog.setOnCancelListener(new ListCancelListener(this, anchor));
            dialog.setOnDismissListener(new ListDismissListener(this, anchor));
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }

    }

    public void setDismissListener(DismissListener listener) {
        // Registers this object as the popup's dismiss callback, so its onDismiss can forward to
        // the given listener.
        setOnDismissListener(this);
        dismissListener = listener;
    }

}
