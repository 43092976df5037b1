/*
 * Delays opening a notification's listing content: the activity and content are captured when the
 * task is built and used only when it runs.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

/**
 * Opens the content of a notification.
 */
class NotificationContentTask implements Runnable {
    final HomeActivity activity;
    final HomeListingContent content;

    NotificationContentTask(HomeActivity activity, HomeListingContent content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        // The content is opened when the task is run, not when it is created.
        activity.openListingItem(content);
    }
}
