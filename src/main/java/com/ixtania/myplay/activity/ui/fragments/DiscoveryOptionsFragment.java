/*
 * Builds the discovery options screen. It finds the Discover settings object from the parent
 * player fragment or, failing that, from the running music service, and keeps a copy of it as the
 * starting point. It then fills three flow layouts of radio buttons for mood, genre and tempo,
 * plus a range bar for era. Listener classes receive this fragment, and the update methods here
 * re-check buttons against the current values. hasChanges compares the live object with the copy
 * to decide whether stations must be reloaded, sending analytics events for changed options.
 * setupViews needs the inflated root view, and the genre and tempo methods read discover.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.edmodo.rangebar.RangeBar;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.Era;
import com.ixtania.myplay.activity.data.dao.ixtania.Mood;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoryGenre;
import com.ixtania.myplay.activity.data.dao.ixtania.Tempo;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.ui.dialogs.LanguageDialogFragment;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryOptionsFragment extends Fragment {

    /**
     * Inflated once and kept for the fragment's lifetime; onCreateView detaches and reuses it
     * rather than inflating again.
     */
    private View rootView;
    private AppPreferences prefs;
    /**
     * Source of the mood list that populateMoods reads.
     */
    private DataManager moodStore;

    TextView languageText;
    private TextView eraSeparatorText;

    TextView eraFromText;

    TextView eraToText;

    String genre;

    private TextView eraMinYearText;

    private TextView eraCurrentYearText;
    private RangeBar eraRangeBar;
    /**
     * Genre and language data, taken from the parent player fragment or, when it has none, from
     * the file cache.
     */
    MusicCategoriesResponse categoriesResponse;
    int eraFrom;
    int eraTo;
    /**
     * Live settings object shown on this screen; hasChanges compares it with initialDiscover.
     */
    Discover discover;
    Mood mood;
    /**
     * Copy of discover taken when the options are loaded, used as the baseline by hasChanges,
     * checkEraChanged and getSelectedTempo. Stays null when no discover was found.
     */
    private Discover initialDiscover;
    Era era;
    /**
     * Cached option width in pixels, where 0 means not yet known. Each option button gets half of
     * it.
     */
    int itemWidth;
    /**
     * Year label for each range bar tick, indexed like the ticks.
     */
    String[] tickLabels;
    /**
     * Moods as last loaded by populateMoods; updateMoodSelection walks this list to find the
     * tagged buttons.
     */
    private List<Mood> moods = new ArrayList<>();

    /**
     * Width used to size the option items; taken from preferences or measured from the mood label
     * and then saved.
     */
    final int getItemWidth() {
        // The lookup order is the cached field, then the saved preference, then a live
        // measurement.
        if (itemWidth > 0) {
            return itemWidth;
        }
        itemWidth = prefs.getSavedItemWidth();
        if (itemWidth > 0) {
            return itemWidth;
        }
        // getWidth is 0 until the label has been laid out, so an early call returns 0, saves
        // nothing and lets a later call try again. For example, a measured 640 is saved and each
        // option button is then 320 wide.
        itemWidth = ((TextView) rootView.findViewById(R.id.tvMoodLable)).getWidth();
        if (itemWidth > 0) {
            prefs.saveItemWidth(itemWidth);
        }
        return itemWidth;
    }

    private void setupViews() {
        prefs = AppPreferences.getInstance(getActivity());

        if (getParentFragment() != null && getParentFragment() instanceof FullMusicPlayerFragment) {
            discover = ((FullMusicPlayerFragment) getParentFragment()).getDiscover();
            categoriesResponse = ((FullMusicPlayerFragment) getParentFragment()).getCategoriesResponse();
        }
        // Fallback when there is no player parent or it holds no discover: use the service's
        // current discover data.
        if (discover == null) {
            if (MusicService.playerService != null && MusicService.playerService.discoverData != null) {
                discover = MusicService.playerService.discoverData;
            }
        }
        if (categoriesResponse == null) {
            // Read the categories from the file cache, then hand them to the player parent so it
            // holds the same response.
            CacheManager2 fileCache = new CacheManager2(getActivity());
            categoriesResponse = fileCache.getMusicCategories();

            if(getParentFragment() != null && getParentFragment() instanceof FullMusicPlayerFragment){
                ((FullMusicPlayerFragment)getParentFragment()).setMusicCategories(categoriesResponse);
            }
        }
        languageText = (TextView) rootView.findViewById(R.id.tvLanguage);
        moodStore = DataManager.getInstance(getActivity());
        rootView.findViewById(R.id.llDetails).setOnClickListener(new EmptyClickListener(this));

        rootView.findViewById(R.id.btnApply).setOnClickListener(new ApplyClickListener(this));

        if (discover != null) {
            // The copy must be a separate object, because hasChanges first tests initialDiscover
            // != discover by reference and would report no changes if both were the same object.
            initialDiscover = discover.copy();
            mood = discover.getMood();
            genre = discover.getGenre();
            era = discover.getEra();
            languageText.setText(discover.getLanguage());
        }
        // May still be 0 here if the mood label has not been laid out yet.
        itemWidth = getItemWidth();
        ((TextView) rootView.findViewById(R.id.tvMoodLable)).post(new MoodLabelPostRunnable(this));
        rootView.findViewById(R.id.llLanguage).setOnClickListener(new LanguageClickListener(this));
        // Relies on the era set above; when discover was null or had no era, the slider falls back
        // to the default era.
        setupEraSlider();
    }

    /**
     * Return true if era was changed, false otherwise.
     * Used so we know if to refresh discovery stations.
     */
    private boolean checkEraChanged() {
        // Starts true, so a missing snapshot or missing discover counts as a change.
        boolean eraChanged = true;
        if (initialDiscover != null && discover != null) {
            // The reference test covers null eras: both null gives false, and exactly one null
            // gives true.
            eraChanged = (initialDiscover.getEra() != discover.getEra());
            Era eraOld = initialDiscover.getEra();
            Era eraNew = discover.getEra();
            if (eraOld != null && eraNew != null) {
                // Two non-null eras differ when either bound differs, for example 1990-2000
                // against 1990-2005.
                eraChanged = (eraOld.getFrom() != eraNew.getFrom() || eraOld.getTo() != eraNew.getTo());
            }

            // Only a non-null new era is tracked, using its own label.
            if (eraChanged && eraNew != null) {
                AnalyticsTracker.trackEvent(AnalyticsCategory.MoodRadio.toString(),
                        AnalyticsAction.Era.toString(), eraNew.getLabel(), 0);
            }
        }

        return eraChanged;
    }

    final void showLanguageDialog() {
        LanguageDialogFragment dialogFragment = LanguageDialogFragment.newInstance();
        // The language list comes from categoriesResponse, so that must be loaded first, as
        // setupViews does.
        dialogFragment.setData(getActivity(), categoriesResponse, new SearchTextListener(this)
        );
// Shown through the child fragment manager, so the dialog belongs to this fragment.
dialogFragment.show(getChildFragmentManager(), "LanguageSelectedDialog");
    }

    /**
     * Tempo the screen opened with: the first tempo of the snapshot, or AUTO when there is no
     * snapshot or its list is null or empty.
     */
    private Tempo getSelectedTempo() {
        Tempo tempo = Tempo.AUTO;
        if (initialDiscover != null) {
            List<Tempo> tempoList = initialDiscover.getTempos();
            if (tempoList != null && tempoList.size() > 0) {
                tempo = tempoList.get(0);
            }
        }
        return tempo;
    }

    /**
     * Current tempo: the first tempo of discover, or AUTO when the list is null or empty. discover
     * must not be null here.
     */
    private Tempo getDefaultTempo() {
        Tempo tempo = Tempo.AUTO;
        List<Tempo> tempoList = discover.getTempos();
        if (tempoList != null && tempoList.size() > 0) {
            tempo = tempoList.get(0);
        }
        return tempo;
    }

    private void trackMoodChange() {
        if (discover == null) return;
        Mood mood = discover.getMood();
        if (mood == null) return;
        mood.getName();
    }

    /**
     * Sends one Tempo event labelled after the current tempo; a tempo other than the four handled
     * sends nothing.
     */
    private void trackTempoChange() {
        if (discover == null) return;
        Tempo tempo = getDefaultTempo();
        if (tempo == null) return;
        if (tempo == Tempo.AUTO) {
            AnalyticsTracker.trackEvent(AnalyticsCategory.MoodRadio.toString(),
                    AnalyticsAction.Tempo.toString(), AnalyticsLabel.Auto.toString(), 0);
        } else if (tempo == Tempo.HIGH) {
            AnalyticsTracker.trackEvent(AnalyticsCategory.MoodRadio.toString(),
                    AnalyticsAction.Tempo.toString(), AnalyticsLabel.High.toString(), 0);
        } else if (tempo == Tempo.LOW) {
            AnalyticsTracker.trackEvent(AnalyticsCategory.MoodRadio.toString(),
                    AnalyticsAction.Tempo.toString(), AnalyticsLabel.Low.toString(), 0);
        } else if (tempo == Tempo.MEDIUM) {
            AnalyticsTracker.trackEvent(AnalyticsCategory.MoodRadio.toString(),
                    AnalyticsAction.Tempo.toString(), AnalyticsLabel.Medium.toString(), 0);
        }
    }


    /**
     * Genre options appear only when the language is exactly "English", compared case-sensitively.
     * For any other or null language the layout is emptied and hidden.
     */
    final void populateGenres() {
        try {
            FlowLayout flowLayout = (FlowLayout) rootView.findViewById(R.id.flGenre);
            flowLayout.removeAllViews();

            if (discover.getLanguage() == null || !discover.getLanguage().equals("English")) {
                flowLayout.setVisibility(View.GONE);
                return;

            } else {
                flowLayout.setVisibility(View.VISIBLE);
            }
            if (itemWidth == 0) {
                itemWidth = getItemWidth();
            }

            // Genres come from the first entry whose language matches and whose list is non-empty;
            // later entries are ignored.
            List<MusicCategoryGenre> genreList = categoriesResponse.getGenreList();
            // Half the option width, so 640 gives 320 per button; this is 0 while the width is
            // still unknown.
            int childWidth = itemWidth / 2;
            List<String> stringList = new ArrayList<String>();

            if (genreList != null && genreList.size() > 0) {
                for (MusicCategoryGenre categoryGenre : genreList) {
                    if (discover.getLanguage().equals(categoryGenre.getLanguage())) {

                        if (categoryGenre.getGenres() != null && categoryGenre.getGenres().size() > 0) {
                            stringList.addAll(categoryGenre.getGenres());
                            break;
                        }
                    }
                }
            }

            if (stringList.size() > 0) {
                for (int i = 0; i < stringList.size(); i++) {
                    String genre = stringList.get(i);
                    LayoutInflater inflater = (LayoutInflater)
                            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.item_mood_flow_layout, null);
                    ((LinearLayout) view).setLayoutParams(new ViewGroup.LayoutParams(childWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    RadioButton rb = (RadioButton) view.findViewById(R.id.rb);
                    // The genre string is the tag that updateGenreSelection looks up with
                    // findViewWithTag, which returns the first matching view, so repeated genre
                    // names all resolve to the first such button.
                    rb.setTag(genre);
                    rb.setText(genre);
                    // Checked only when the current genre is non-empty and equals this one
                    // exactly.
                    if (!TextUtils.isEmpty(discover.getGenre()) && genre.equals(discover.getGenre())) {
                        rb.setChecked(true);
                    } else {
                        rb.setChecked(false);
                    }
                    rb.setOnClickListener(new RadioButtonClickListener(this, rb, stringList));
                    flowLayout.addView(view);
                }
            }
        } catch (Exception e) {
            // An exception part way through stops the build and leaves whatever buttons were
            // already added.
            e.printStackTrace();
        }
    }

    /**
     * Builds one radio button per mood from moodStore, replaces the moods field with that list,
     * and checks the buttons that match the current mood.
     */
    final void populateMoods() {

        try {
            if (itemWidth == 0) {
                itemWidth = getItemWidth();
            }
            FlowLayout flowLayout = rootView.findViewById(R.id.flMood);
            flowLayout.removeAllViews();
            int childWidth = itemWidth / 2;


            moods = moodStore.getMoods();


            for (int i = 0; i < moods.size(); i++) {
                final Mood moodItem = moods.get(i);
                LayoutInflater inflater = (LayoutInflater)
                        getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.item_mood_flow_layout, null);
                ((LinearLayout)view).setLayoutParams(new ViewGroup.LayoutParams(childWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                RadioButton rb = (RadioButton) view.findViewById(R.id.rb);
                rb.setTag(moodItem);
                rb.setText(moodItem.getName());

                boolean isEqual;
                // When the selected mood's id is 0, a button is checked only if both id and name
                // match; for any other id, a matching id or a matching name is enough. For
                // example, a selected {5, Calm} checks both {5, Relaxed} and {7, Calm}, while a
                // selected {0, Happy} does not check {5, Happy}.
                if (mood == null || (mood.getId() == 0
                        ? (mood.getId() != moodItem.getId() || !mood.getName().equals(moodItem.getName()))
                        : (mood.getId() != moodItem.getId() && !mood.getName().equals(moodItem.getName())))
                ) {
                    isEqual = false;
                } else {
                    isEqual = true;
                }
                if (mood != null && isEqual) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
                rb.setOnClickListener(new MoodClickListener(this, rb));
                flowLayout.addView(view);
            }
        } catch (Exception e) {
            // A failure part way is logged and leaves the buttons added so far.
            AppLogger.logException(e);
        }
    }

    final void populateTempos() {
        try {
            if (itemWidth == 0) {
                itemWidth = getItemWidth();
            }
            // Fixed order of the four tempo buttons: AUTO, LOW, MEDIUM, HIGH.
            final ArrayList<Tempo> tempoList = new ArrayList<Tempo>();
            tempoList.add(Tempo.AUTO);
            tempoList.add(Tempo.LOW);
            tempoList.add(Tempo.MEDIUM);
            tempoList.add(Tempo.HIGH);
            FlowLayout flowLayout = rootView.findViewById(R.id.flTempo);
            flowLayout.removeAllViews();
            int childWidth = itemWidth / 2;
            Tempo tempo = getDefaultTempo();
            for (int i = 0; i < tempoList.size(); i++) {
                Tempo tempoTemp = tempoList.get(i);
                LayoutInflater inflater = (LayoutInflater)
                        getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.item_mood_flow_layout, null);
                ((LinearLayout) view).setLayoutParams(new ViewGroup.LayoutParams(childWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                RadioButton rb = (RadioButton) view.findViewById(R.id.rb);
                rb.setTag(tempoTemp);
                rb.setText(getTempoLabel(tempoTemp));
                // The button equal to the current tempo is checked; with no tempos set, that is
                // AUTO.
                if (tempo != null && tempo == tempoTemp) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
                rb.setOnClickListener(new SelectTrackClickListener(this, rb, tempoTemp, tempoList));
                flowLayout.addView(view);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Sets up the era range slider, its labels and tick values.
     */
    private void setupEraSlider() {
        eraFromText =  rootView.findViewById(R.id.discovery_era_time_from);
        eraSeparatorText = rootView.findViewById(R.id.discovery_era_time_separator);
        eraToText =  rootView.findViewById(R.id.discovery_era_time_to);

        eraMinYearText =  rootView.findViewById(R.id.discovery_era_slider_ruler_text_time_minumum_year);

        eraCurrentYearText =  rootView.findViewById(R.id.discovery_era_slider_ruler_text_time_current_year);

        eraRangeBar =  rootView.findViewById(R.id.rangebar1);
        eraRangeBar.setOnRangeBarChangeListener(new RangeChangeListener(this));
        // When discover has no era, a default era is built here; it is kept in the field but not
        // written into discover.
        if (era == null) {
            era = new Era(Era.getDefaultFrom(), Era.getDefaultTo());
        }
        eraFrom = era.getFrom();
        eraTo = era.getTo();
        eraMinYearText.setText(Era.formatYear(Era.getDefaultFrom()));
        eraCurrentYearText.setText(Era.formatYear(Era.getDefaultTo()));

        updateEraLabels(era.getFrom(), era.getTo());

        // Ticks: one per decade up to the middle year, then one per year up to the last year.
        int diffTime = (Era.getDefaultMiddle() - Era.getDefaultFrom()) / 10 + (Era.getDefaultTo() - Era.getDefaultMiddle());
        // The extra 1 counts the last year. If the defaults were 1950, 2000 and 2010, this gives
        // 50/10 + 10 + 1 = 16 ticks.
        diffTime = diffTime + 1;

        AppLogger.log("mEra.getDefaultTo()", "" + Era.getDefaultTo());
        AppLogger.log("mEra.getDefaultMiddle()", "" + Era.getDefaultMiddle());
        AppLogger.log("mEra.getDefaultFrom()", "" + Era.getDefaultFrom());


        // The tick count is set before setThumbIndices below, so the indices refer to these ticks.
        eraRangeBar.setTickCount(diffTime);
        eraRangeBar.setTickHeight(10f);
        tickLabels = new String[diffTime];
        // These are the tick indices whose labels equal the era's from and to years. Each stays 0
        // when no tick matches. The to index is tested on every tick, so a single-year era puts
        // both on the same tick.
        int finalCurrentItemEra = 0;
        int finalLastItemEra = 0;

        AppLogger.log("tickCount", "" + diffTime);
        int itemEra = 0;
        for (int i = 0; i < diffTime; i++) {
            // The first ticks step by decades from the default start; in the example above,
            // indices 0-4 give 1950 to 1990 and indices 5-15 give 2000 to 2010. Integer division
            // drops a partial decade, so a start of 1955 with a middle of 2000 gives 1955 to 1985
            // and then jumps to 2000.
            if (i < ((Era.getDefaultMiddle() - Era.getDefaultFrom()) / 10)) {
                tickLabels[i] = "" + (Era.getDefaultFrom() + (i * 10));
            } else {
                tickLabels[i] = "" + (Era.getDefaultMiddle() + itemEra++);
            }
            /**
             * Set selected values.
             */
            if (era.getFrom() == Integer.parseInt(tickLabels[i])) {
                finalCurrentItemEra = i;
            }
            if (era.getTo() == Integer.parseInt(tickLabels[i])) {
                finalLastItemEra = i;
            }
            AppLogger.log("era_year:" + i, tickLabels[i]);
        }

        /**
         * Set current values.
         */
        eraRangeBar.setThumbIndices(finalCurrentItemEra, finalLastItemEra);
    }

    /**
     * Re-checks the mood buttons; here a button matches only when both id and name equal the
     * current mood, which is stricter than populateMoods. mood must be non-null, and every mood in
     * moods must have a tagged button.
     */
    final void updateMoodSelection() {
        for (int i = 0; i < moods.size(); i++) {
            Mood moodTemp = moods.get(i);
            RadioButton rb = (RadioButton) rootView.findViewWithTag(moodTemp);
            if (mood.getId() == moodTemp.getId() && mood.getName().equals(moodTemp.getName())) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }
    }

    /**
     * Returns the live object, not the snapshot.
     */
    public Discover getDiscover() {
        return discover;
    }

    /**
     * Returns true if the options differ from the ones the fragment was opened with;
     * each changed option is tracked.
     *
     * @return
     */
    public boolean hasChanges() {
        // Without a snapshot or a live object, nothing counts as changed.
        if (initialDiscover == null || discover == null) return false;
        if (initialDiscover != discover) {
            boolean reload = false;
            Mood moodOld = initialDiscover.getMood();
            Mood moodNew = discover.getMood();
            // Moods are compared by name only; a null mood on either side counts as a change.
            if (initialDiscover.getMood() == null || discover.getMood() == null || !initialDiscover.getMood().getName().equals(discover.getMood().getName())) {
                reload = true;
                trackMoodChange();
            }
            // Tempos are compared by their first entries, with AUTO standing in for an empty list.
            Tempo tempoOld = getSelectedTempo();
            Tempo tempoNew = getDefaultTempo();
            if (tempoOld != tempoNew) {
                reload = true;
                trackTempoChange();
            }
            // TextUtils.equals is null-safe, so two null languages count as equal.
            if (!TextUtils.equals(initialDiscover.getLanguage(), discover.getLanguage())) {
                reload = true;
                AnalyticsTracker.trackEvent(AnalyticsCategory.MoodRadio.toString(),
                        AnalyticsAction.Language.toString(), discover.getLanguage(), 0);
            }
            if (!TextUtils.equals(initialDiscover.getGenre(), discover.getGenre())) {
                reload = true;
            }
            /**
             * Era changes are always checked (and tracked).
             */
            boolean eraChanged = checkEraChanged();
            // The result is the same as reload OR eraChanged.
            if (!reload) {
                reload = eraChanged;
            }
            return reload;
        }
        return false;
    }

    /**
     * Reloads the options from the parent's (or the player's) discover data,
     * unless the parent still holds the same object.
     */
    public void refreshOptions() {
        FullMusicPlayerFragment playerFragment = null;
        if (getParentFragment() != null && getParentFragment() instanceof FullMusicPlayerFragment) {
            playerFragment = (FullMusicPlayerFragment) getParentFragment();
        }

        // Skips reloading when the parent still holds the very object being shown; the snapshot is
        // then left as it was.
        if (playerFragment != null && discover != null && playerFragment.getDiscover() != null && discover == playerFragment.getDiscover()) {
            return;
        }
        prefs = AppPreferences.getInstance(getActivity());
        if (getParentFragment() != null && getParentFragment() instanceof FullMusicPlayerFragment) {
            discover = ((FullMusicPlayerFragment) getParentFragment()).getDiscover();
        }
        if (discover == null) {
            if (MusicService.playerService != null && MusicService.playerService.discoverData != null) {
                discover = MusicService.playerService.discoverData;
            }
        }
        if (discover != null) {
            // A new snapshot, so later hasChanges calls compare against the reloaded options.
            initialDiscover = discover.copy();
            mood = discover.getMood();
            genre = discover.getGenre();
            // The era slider is not rebuilt here; only the era field changes.
            era = discover.getEra();
            languageText.setText(discover.getLanguage());
            itemWidth = getItemWidth();
            populateMoods();
            populateGenres();
            populateTempos();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_discovery_options_new, container, false);
            setupViews();

        } else {
            // Reuse the existing view; detach it from its previous parent first
            ((ViewGroup) AppUtils.getParentView(rootView)).removeView(rootView);
            // Setup runs again on reuse, re-reading discover and re-attaching the listeners.
            setupViews();
        }
        return rootView;
    }

    /**
     * Needs a button tagged with each genre in stringList; the check rule matches the one in
     * populateGenres.
     */
    final void updateGenreSelection(List<String> stringList) {
        for (int i = 0; i < stringList.size(); i++) {
            String tempGenre = stringList.get(i);
            RadioButton rb = (RadioButton) rootView.findViewWithTag(tempGenre);
            if (!TextUtils.isEmpty(discover.getGenre()) && tempGenre.equals(discover.getGenre())) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }
    }

    /**
     * Equal years show only the from label, as in 1990 to 1990; the separator and the to label are
     * hidden.
     */
    private void updateEraLabels(int eraFrom, int eraTo) {

        if (eraFrom != eraTo) {
            eraSeparatorText.setVisibility(View.VISIBLE);
            eraToText.setVisibility(View.VISIBLE);
            eraFromText.setText(Era.formatYear(eraFrom));
            eraToText.setText(Era.formatYear(eraTo));
        } else {
            eraSeparatorText.setVisibility(View.GONE);
            eraToText.setVisibility(View.GONE);
            eraFromText.setText(Era.formatYear(eraFrom));
        }
    }

    /**
     * Re-checks the tempo buttons against the first tempo of discover, or AUTO when there is none;
     * each tempo must have a tagged button.
     */
    void updateTempoSelection(ArrayList<Tempo> tempoList) {
        Tempo tempo = getDefaultTempo();
        for (int i = 0; i < tempoList.size(); i++) {
            Tempo tempoTemp = tempoList.get(i);
            RadioButton rb = (RadioButton) rootView.findViewWithTag(tempoTemp);
            if (tempo != null && tempo == tempoTemp) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }
    }

    /**
     * AUTO's label is the default, used for AUTO and for any value not matched below, including
     * null.
     */
    private String getTempoLabel(Tempo tempo) {
        String label = getActivity().getString(R.string.discovery_tempo_auto);
        if (tempo == Tempo.LOW) {
            label = getActivity().getString(R.string.discovery_tempo_low);
        } else if (tempo == Tempo.MEDIUM) {
            label = getActivity().getString(R.string.discovery_tempo_medium);
        } else if (tempo == Tempo.HIGH) {
            label = getActivity().getString(R.string.discovery_tempo_high);
        }
        return label;
    }

}
