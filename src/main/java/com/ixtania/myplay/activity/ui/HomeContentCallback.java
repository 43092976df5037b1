/*
 * Listener for the home screen that captures a HomeActivity, a HomeListingContent item, a related
 * HomeListingContent and two int indexes at construction. All fields are final, so each instance
 * stays bound to one item and its position.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

class HomeContentCallback implements MainActivity.MediaItemActionListener {
    final HomeActivity activity;
    final HomeListingContent content;
    final HomeListingContent relatedContent;
    final int position;
    final int index;

    HomeContentCallback(HomeActivity activity, HomeListingContent content, HomeListingContent relatedContent, int position, int index) {
        this.activity = activity;
        this.content = content;
        this.relatedContent = relatedContent;
        this.position = position;
        this.index = index;
    }
}
