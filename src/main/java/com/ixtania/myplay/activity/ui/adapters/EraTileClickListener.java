package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

/**
 * An era tile of the radio tab: plays the era's radio station like a mood tile.
 */
class EraTileClickListener extends MoodTileClickListener {

    EraTileClickListener(HomeListingAdapter8 adapter, HomeListingContent content, int position) {
        super(adapter, content, position);
    }

    @Override
    String getTileType() {
        return "Era";
    }
}
