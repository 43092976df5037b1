package com.ixtania.myplay.activity.ui.listeners;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.fragments.MoreVideoBucketFragment;

/**
 * Home listing callbacks. onContentUpdated locates the replaced content by line and column
 * position.
 */
public interface HomeListingListener {

	void onListingUpdated(HomeListingData homeListingData);

	void onContentUpdated(HomeListingContent existingContent, HomeListingContent updatedContent, int linePosition, int columnPosition);

	void onEvent(Object object);

	MoreVideoBucketFragment openListing(HomeListingData homeListingData, String string);

}
