/*
 * A Runnable for HomeActivity that calls popAllFragments and then removes the go-offline extra
 * from the activity's intent, so later reads of that intent no longer see it; any exception is
 * printed rather than thrown.
 */
package com.ixtania.myplay.activity.ui;

class ClearOfflineExtraTask implements Runnable {
    final HomeActivity home;

    ClearOfflineExtraTask(HomeActivity homeActivity) {
        this.home = homeActivity;
    }

    public void run() {
        try {
            this.home.popAllFragments();
            this.home.getIntent().removeExtra("activity_extra_from_go_offline");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
