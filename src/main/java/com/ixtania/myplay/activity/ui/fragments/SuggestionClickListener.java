/*
 * Passes the clicked search suggestion to the options fragment. The keyword object is read from
 * the view's tag under view_tag_object, so rows must carry that tag when bound.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.keywordlist;

class SuggestionClickListener implements View.OnClickListener {
    final OptionsFragment.SuggestionCursorAdapter adapter;

    SuggestionClickListener(OptionsFragment.SuggestionCursorAdapter parent) {
        adapter = parent;
    }

    @Override
    public void onClick(View v) {
        keywordlist keyword = (keywordlist) v.getTag(R.id.view_tag_object);
        adapter.fragment.onSuggestionSelected(keyword);
    }
}
