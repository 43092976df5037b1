package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.util.GooeyMenu.Gesture;

/**
 * Runs the action of the radial menu button the user released on.
 */
class MenuActionTask implements Runnable {
    final HomeActivity activity;
    final Gesture.Direction buttonType;

    MenuActionTask(HomeActivity activity, Gesture.Direction buttonType) {
        this.activity = activity;
        this.buttonType = buttonType;
    }

    @Override
    public void run() {
        activity.onRadialMenuAction(buttonType);
    }
}
