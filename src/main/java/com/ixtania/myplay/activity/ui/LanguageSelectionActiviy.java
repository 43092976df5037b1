/*
 * Lets the user pick up to three content languages from a three-column grid. At start-up it first
 * decides where the already saved choices come from. With a cached profile it calls loadLanguages
 * at once; otherwise it calls fetchProfileInfo, and a type 200408 reply supplies the saved ids
 * before loadLanguages runs. A type 200214 reply builds the Language items, pre-selects choices
 * and attaches LanguageAdapter, whose holders draw each tile as selected or not. Replies and
 * failures come back through the ResponseListener methods, keyed by request type, and
 * toggleLanguage enforces the limit.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.Language;
import com.ixtania.myplay.activity.network.request.ProfileRequest;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.LanguageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LanguageSelectionActiviy extends AppCompatActivity implements  ResponseListener{
    /**
     * Intent extra naming the screen that opened this activity; the value "onapp" changes how the
     * back button behaves.
     */
    public static String screenExtraKey = "screen";
    private Bundle extras;
    /**
     * Set once a type 200214 reply has been applied to the grid.
     */
    boolean languagesLoaded = false;
    /**
     * Boolean intent extra; when it is true, onCreate shows a toast about the language selection.
     */
    public static String storeChangedExtraKey = "is_store_changed";

    /**
     * Grid adapter over the language list. It holds the activity's selectedLanguages list itself,
     * so a rebind reflects toggles made through the activity.
     */
    public class LanguageAdapter extends RecyclerView.Adapter
    {

        private List<Language> languages;
        private Context context;
        DisplayMetrics metrics;
        /**
         * Side length in pixels of each square tile, computed once in the constructor.
         */
        int tileWidth;


        private ImageLoader imageLoader;
        private List<Language> selectedLanguages;
        final LanguageSelectionActiviy activity = LanguageSelectionActiviy.this;

        public LanguageAdapter(Context context,List<Language> languages, List<Language> selectedLanguages)
        {
            this.context = context;
            this.languages = languages;
            this.imageLoader = ImageLoader.getInstance(context);
            this.selectedLanguages = selectedLanguages;
            Display display = ((WindowManager)context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay();
            metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // This call refills metrics from the activity's window and replaces what the previous
            // line read; these values are the ones used below.
            LanguageSelectionActiviy.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Width left after three language margins and one tile margin, split over three
            // columns, and integer division drops the remainder. Example: a 1080 px screen with a
            // 72 px language margin and a 24 px tile margin gives (1080 − 216 − 24) / 3 = 280 px.
            tileWidth = metrics.widthPixels - (int)getResources().getDimension(R.dimen.margin_language_24dp) * 3 - (int)getResources().getDimension(R.dimen.home_music_tile_margin);
            tileWidth = tileWidth / 3;
            AppLogger.log("Language tile width ::::::::::::::::::: "+tileWidth);
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LanguageViewHolder languageViewHolder = (LanguageViewHolder)holder;

            // The cast holds because onCreateViewHolder only ever creates LanguageViewHolder.
            languageViewHolder.bind(languages.get(position),position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            // attachToRoot is false, so the RecyclerView adds the row to the parent rather than
            // the inflater.
            View mainGroup = mInflater.inflate(R.layout.language_selection_child, parent, false);
            return new LanguageViewHolder(mainGroup);
        }


        public class LanguageViewHolder extends RecyclerView.ViewHolder {

            /**
             * Language last bound to this holder; it is replaced on every bind as rows are
             * recycled.
             */
            Language language;
            final LanguageAdapter adapter = LanguageAdapter.this;

            ImageView selectedImage;
            ImageView unselectedImage;
            LanguageTextView title;
            RelativeLayout container;
            boolean selected = false;
            boolean unselected = false;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                selectedImage = (ImageView) itemView.findViewById(R.id.img_language_select);
                unselectedImage = (ImageView) itemView.findViewById(R.id.img_language_unselect);
                title = (LanguageTextView) itemView.findViewById(R.id.text_title);
                container = (RelativeLayout) itemView.findViewById(R.id.rl_img);

                // The container's layout params are cast to LinearLayout.LayoutParams, so its
                // parent must be a LinearLayout; the container is made a tileWidth square.
                LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) container.getLayoutParams();
                lllp.width = tileWidth;
                lllp.height = tileWidth;
                container.setLayoutParams(lllp);
            }

            public void bind(Language language,final int position)
            {
                this.language = language;
                AppLogger.log("Select", "" + language.getSelectedImageUrl());
                AppLogger.log("UnSelect", "" + language.getUnselectedImageUrl());
                // Selected artwork uses a gradient built from the language's colors as its
                // placeholder, and unselected artwork uses a fixed drawable. Both load on every
                // bind, and visibility alone decides which one shows.
                imageLoader.load(new LanguageItemLoadCallback(this, position), language.getSelectedImageUrl(), selectedImage, LanguageSelectionActiviy.this.createGradientDrawable(language.getGradientColors()), ImageLoader.DEFAULT_TAG);
                imageLoader.load(new LanguageItemInverseLoadCallback(this, position), language.getUnselectedImageUrl(), unselectedImage, R.drawable.image_language_unselected, ImageLoader.DEFAULT_TAG);

                title.setText(language.getName());

                container.setTag(LanguageViewHolder.this);
                // Membership, tested with equals, picks the visible image; both branches set both
                // views, so a recycled holder never keeps a stale state.
                if(selectedLanguages.contains(language)){
                    selectedImage.setVisibility(View.VISIBLE);
                    unselectedImage.setVisibility(View.INVISIBLE);
                }else{
                    selectedImage.setVisibility(View.INVISIBLE);
                    unselectedImage.setVisibility(View.VISIBLE);
                }
                container.setOnClickListener(new LanguageItemToggleClickListener(this));
            }



       }

    }

    List<Language> languages;
    List<Language> selectedLanguages;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    HashMap<String, String> languageNames;
    String screen;

    DataManager dataManager;
    LanguageSelectionActiviy.LanguageAdapter adapter;
    /**
     * True while a language list reply is awaited; a type 200214 success is applied only while it
     * is true.
     */
    public boolean fetchingLanguages = true;
    /**
     * Whether saved ids must come from a profile reply. initLanguages sets it, and a type 200408
     * success is acted on only while it is true.
     */
    public boolean fetchFromServer = true;
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LanguageUtils before the activity uses it, so this
        // activity's resource lookups go through the wrapped context.
        super.attachBaseContext(LanguageUtils.wrapContext(newBase));
    }

    /**
     * Ids from the profile reply, matched against Language ids to pre-select; it stays null when a
     * cached profile is used.
     */
    private ArrayList<String> savedLanguageIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance(this);

        // The theme must be set before setContentView so that the inflated views take the dark
        // styles.
        if(dataManager.getUserPrefs().isDarkTheme()){
            setTheme(R.style.AppThemeLanguageDark);
        }
        setContentView(R.layout.activity_language_selection_activiy);
        languages = new ArrayList<Language>();
        selectedLanguages = new ArrayList<Language>();
        languageNames = dataManager.getLanguageMap();
        recyclerView = (RecyclerView)findViewById(R.id.language_recyclerview);
        progressBar = (ProgressBar)findViewById(com.ixtania.music.songs.R.id.progress_bar);
        // Three columns, matching the division by three in the tile width.
        layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        extras = getIntent().getExtras();
        // The launching intent must carry extras with a screen value, which onBackPressed compares
        // later.
        screen = extras.getString(LanguageSelectionActiviy.screenExtraKey);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initLanguages();

        Button btnAccept = (Button) findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new LanguageSaveClickListener(this));
        if(getIntent().getBooleanExtra(storeChangedExtraKey, false)){
            AppUtils.makeToast(this, getString(R.string.message_language_selection), 0).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyclerView = null;
        // The lists and the map are cleared and dropped; applyLanguageResult checks languages for
        // null, so it ignores a reply that arrives after destroy.
        selectedLanguages.clear();
        selectedLanguages = null;
        languageNames.clear();
        languageNames = null;
        languages.clear();
        languages = null;
        adapter = null;
    }

    private void initLanguages()
    {
        // The saved language ids are fetched from the server only when no profile is cached.
        if (ProfileRequest.getSavedProfile(this) != null)
        {
            this.fetchFromServer = false;
            loadLanguages();
        }
        else
        {
            showProgress("");
            this.fetchFromServer = true;
            dataManager.fetchProfileInfo(this);
        }
    }

    private void loadLanguages()
    {
        // Shows the spinner and asks DataManager for locale data, with this activity as both
        // context and response listener.
        showProgress("");
        this.fetchingLanguages = true;
        this.dataManager.fetchLocale(this, this);
    }

    /**
     * Returns false for an out-of-range or negative position, a null list or item, or any error,
     * so callers may pass any index.
     */
    boolean isLanguageSelected(int position)
    {
        try
        {
            if ((this.languages == null) || (this.languages.size() <= position)) {
                return false;
            }
            Language language = this.languages.get(position);
            return (language != null) && (this.selectedLanguages.contains(language));
        }
        catch (Exception e)
        {
            AppLogger.logException(e);
        }
        return false;
    }
    private ProgressBar progressBar;

    /**
     * Only turns a GONE bar visible, and does nothing once the activity is finishing or before the
     * bar is found; any exception is swallowed.
     */
    public void showProgress(final String message) {
        try {
            if (isFinishing() || progressBar == null) return;
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    public void hideProgress()
    {
        // 0 is View.VISIBLE, so only a visible bar is hidden.
        if ((this.progressBar != null) && (this.progressBar.getVisibility() == 0)) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart(int reqType) {

    }

    @Override
    public void onFailure(int reqType, ApiRequest.ErrorType errorType, String errorMessage) {
        // A failed type 200408 request does not stop the screen: the language list is requested
        // anyway with savedLanguageIds still null, so the defaults from languageNames get
        // pre-selected.
        if(reqType == 200408){
            dataManager.fetchLocale(this,this);
        }else if(reqType == 200214) {
            try
            {
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                CustomAlertDialog localPopUp = new CustomAlertDialog(this);
                String settingsText = getString(R.string.popup_button_settings);
                settingsText = AppUtils.getTranslatedText(this, settingsText);
                String cancelText = getString(R.string.cancel);
                cancelText = AppUtils.getTranslatedText(this, cancelText);
                localPopUp.setMessage(R.string.language_screen_error_no_connectivity).setCancelable(false).setPositiveButton(settingsText, new LanguageSettingsDialogListener(this)).setNegativeButton(cancelText, new LanguageCancelListener(this));
                localPopUp.show();
                return;
            }
            catch (Exception localException)
            {
                AppLogger.logException(localException);
            }
        }

    }

    @Override
    public void onSuccess(int reqType, Map<String, Object> response) {
        try {
            if (reqType == 200408) {
                // Ignored when a cached profile was used. Otherwise the ids under "response" are
                // stored if present, and the language list is requested either way.
                if (this.fetchFromServer) {
                    if (response.containsKey("response")) {
                        this.savedLanguageIds = (ArrayList<String>) response.get("response");
                    }
                    loadLanguages();
                }
            } else if (reqType == 200214) {
                // Applied only while fetchingLanguages is true; hideProgress runs after the grid
                // is built.
                if (fetchingLanguages) {
                    applyLanguageResult(response);
                    hideProgress();
                    languagesLoaded = true;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Returns 0 after deselecting and 1 after selecting. It returns -1, with an alert, when a new
     * pick is refused because three are already selected. Example: with three languages chosen,
     * tapping a fourth tile gives -1 and leaves the list unchanged. The index is not range-checked
     * here.
     */
    int toggleLanguage(int index)
    {
        int result;
        Language localLanguage = this.languages.get(index);
        if (this.selectedLanguages.contains(localLanguage)) {
            this.selectedLanguages.remove(localLanguage);
            result = 0;
        } else {
            if (this.selectedLanguages.size() >= 3) {
                showAlert("", getString(R.string.language_select_message));
                result = -1;
            } else {
                this.selectedLanguages.add(localLanguage);
                result = 1;
            }
        }
        return result;
    }

    /**
     * Builds a top-to-bottom gradient with one stop per color string, in list order, and rounds
     * the corners by margin_7dp. Color.parseColor throws IllegalArgumentException for a string it
     * cannot parse.
     */
    public GradientDrawable createGradientDrawable(List<String> list){
        int[] colors = new int[list.size()];
        for (int i=0; i < list.size(); i++)
        {
            colors[i] = Color.parseColor(list.get(i));
        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.margin_7dp));
        return gradientDrawable;
    }

    /**
     * Shows a cancelable message dialog with one translated OK button wired to
     * LanguageDismissListener. Title and message are translated first, nothing is shown once the
     * activity is finishing, and failures are logged.
     */
    final void showAlert(String title, String message)
    {
        try
        {
            if (!isFinishing())
            {
                CustomAlertDialog customalertdialog = new CustomAlertDialog(this);

                title = AppUtils.getTranslatedText(this, title);
                customalertdialog.setTitle(title);
                message = AppUtils.getTranslatedText(this, message);
                String okText = getString(R.string.exit_dialog_text_ok);
                okText = AppUtils.getTranslatedText(this, okText);
                customalertdialog.setMessage(message).setCancelable(true).setNegativeButton(okText, new LanguageDismissListener(this));
                customalertdialog.show();
            }
        }
        catch (Exception e)
        {
            AppLogger.logException(e);
        }
    }


    /**
     * Replaces languages with the list under result_key_object_language_items, then pre-selects.
     * Saved profile ids take priority when there are any; otherwise any language whose id is a key
     * of languageNames is chosen. Picks are appended to selectedLanguages without clearing it, and
     * the three-item limit of toggleLanguage is not applied here.
     */
    private void applyLanguageResult(Map<String,Object> response)
    {
        if (this.languages != null)
        {
            this.languages = (List) response.get("result_key_object_language_items");
            if ((this.savedLanguageIds != null) && (this.savedLanguageIds.size() > 0))
            {
                Iterator iterator = this.languages.iterator();
                while (iterator.hasNext())
                {
                    Language language = (Language)iterator.next();
                    if (this.savedLanguageIds.indexOf(language.getId()) != -1) {
                        this.selectedLanguages.add(language);
                    }
                }
                HashMap selectedMap = new HashMap();
                String joinedNames = "";
                Iterator selectedIterator = this.selectedLanguages.iterator();
                while (selectedIterator.hasNext())
                {
                    Language selected = (Language)selectedIterator.next();
                    ((Map)selectedMap).put(selected.getId(), selected.getName());
                    if (TextUtils.isEmpty(joinedNames)) {
                        joinedNames = selected.getName();
                    } else {
                        joinedNames = joinedNames + "," + selected.getName();
                    }
                }
            }
            else
            {
                Iterator languageIterator = this.languages.iterator();
                while (languageIterator.hasNext())
                {
                    Language language = (Language)languageIterator.next();
                    if (this.languageNames.containsKey(language.getId())) {
                        this.selectedLanguages.add(language);
                    }
                }
            }
            // A new adapter is built for every applied reply and holds this activity's lists.
            this.adapter = new LanguageAdapter(this,this.languages,this.selectedLanguages);
            this.recyclerView.setAdapter(this.adapter);
        }

    }

    @Override
    public void onBackPressed()
    {
        // When the activity was opened with screen "onapp", in any letter case, back reports
        // RESULT_CANCELED before finishing; otherwise the default back behavior applies.
        if (screen.equalsIgnoreCase("onapp")) {
            setResult(RESULT_CANCELED);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // On return with request code 1001, loading restarts if the device is online; otherwise
        // the activity closes. Other request codes are ignored.
        if (requestCode == 1001)
        {
            if (AppUtils.isOnline())
            {
                initLanguages();
                return;
            }
            finish();
            return;
        }
    }

}
