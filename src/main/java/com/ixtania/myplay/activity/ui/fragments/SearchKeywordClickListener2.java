/*
 * Takes the keyword stored on the clicked view under view_tag_object and passes it to the options
 * fragment's onSuggestionSelected; a view without that tag passes null.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.keywordlist;

class SearchKeywordClickListener2 implements View.OnClickListener {
    final OptionsFragment fragment;

    SearchKeywordClickListener2(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        keywordlist keyword = (keywordlist) v.getTag(R.id.view_tag_object);
        fragment.onSuggestionSelected(keyword);
    }
}
