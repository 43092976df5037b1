package com.ixtania.myplay.activity.ui;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The full-screen cast controller (opened from the cast mini controller and notification); the
 * Cast framework draws and drives it.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
