package com.ixtania.myplay.activity.ui.listeners;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.fragments.MoreVideoBucketFragment;

/**
 * Home listing callbacks: a tapped tile or section button (openListingItem), a listing's "more"
 * without and with a source (openMoreBucket, openListing), and a content of a two-item row opened
 * with its row content and its line and column position (openListingContent).
 */
public interface HomeListingListener {

	void openMoreBucket(HomeListingData homeListingData);

	void openListingContent(HomeListingContent existingContent, HomeListingContent updatedContent, int linePosition, int columnPosition);

	void openListingItem(Object object);

	MoreVideoBucketFragment openListing(HomeListingData homeListingData, String string);

}
