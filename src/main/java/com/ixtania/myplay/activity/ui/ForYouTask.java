package com.ixtania.myplay.activity.ui;

/**
 * Shows the "For you" page (deep link "foryou").
 */
class ForYouTask implements Runnable {
    final HomeIntentHandler handler;

    ForYouTask(HomeIntentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.homeActivity.viewPager.setCurrentItem(0, true);
    }
}
