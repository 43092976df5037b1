package com.ixtania.myplay.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.fragments.OptionsFragment;

/**
 * Search results in a screen of their own (the query in extra "fragment_argument_query", the
 * result type in "fragment_argument_type"). A new query from the results' search box shows its
 * results here; closing the search box with no query closes the screen.
 */
public class ActivityMainSearchResult extends SecondaryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search_result);
        initToolbar();
        if (savedInstanceState == null) {
            showResults(getIntent().getStringExtra("fragment_argument_query"));
        }
    }

    public void startSearch(String query) {
        if (!TextUtils.isEmpty(query)) {
            showResults(query);
        }
    }

    public void closeSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            finish();
        }
    }

    /** The results list scrolled by distance pixels: the toolbar moves up with the results' header. */
    public void onListScrolled(int distance) {
        android.view.View toolbar = findViewById(R.id.toolbar_actionbar);
        if (toolbar != null) {
            toolbar.setTranslationY(-distance);
        }
    }

    private void showResults(String query) {
        OptionsFragment fragment = new OptionsFragment();
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        args.putString("fragment_argument_query", query);
        fragment.setArguments(args);
        setToolbarTitle(query != null ? query : "");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_result_container, fragment, "OptionsFragment")
                .commitAllowingStateLoss();
    }
}
