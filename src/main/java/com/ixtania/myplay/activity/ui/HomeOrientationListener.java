/*
 * Lifts a temporary orientation lock on the home screen once the device has been turned to match
 * the lock and then back again. The activity's orientationMode works as a state machine. A WATCH
 * state moves to its SWITCH state when the reading enters the expected range. A SWITCH state
 * clears the requested orientation, sets the mode to null and disables this listener once the
 * device turns away again.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.ixtania.myplay.activity.util.DeviceUtils;

/**
 * Responsible for detecting the screen orientation after an orientation
 * lock.
 */
class HomeOrientationListener extends OrientationEventListener {
	
	final HomeActivity activity;
	
	HomeOrientationListener(HomeActivity activity, Context context, int rate){
		super(context, rate);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// Readings are in degrees, and the else-if chain makes at most one change per reading. For
		// example, in WATCH_FOR_LANDSCAPE_CHANGES a reading of 90 moves the mode on, and a later
		// reading of 10 unlocks the screen.
		if (activity.orientationMode != null
				&& activity.orientationMode == HomeActivity.OrientationMode.WATCH_FOR_LANDSCAPE_CHANGES
				&& (orientation >= 60 && orientation <= 120 || orientation >= 240 && orientation <= 300)) {

			activity.orientationMode = HomeActivity.OrientationMode.SWITCH_FROM_LANDSCAPE_TO_STANDARD;

		} else if (activity.orientationMode != null
				&& activity.orientationMode == HomeActivity.OrientationMode.SWITCH_FROM_LANDSCAPE_TO_STANDARD
				&& (orientation <= 40 || orientation >= 320)) {
			
			// With auto-rotate off, the mode stays in its SWITCH state, so each later reading
			// checks again.
			if(DeviceUtils.isAutoRotateEnabled(activity)){

				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

				activity.orientationMode = null;
				activity.orientationListener.disable();
			}
			
		} else if (activity.orientationMode != null
				&& activity.orientationMode == HomeActivity.OrientationMode.WATCH_FOR_POTRAIT_CHANGES
				&& (orientation >= 300 && orientation <= 359 || orientation >= 0 && orientation <= 45)) {

			activity.orientationMode = HomeActivity.OrientationMode.SWITCH_FROM_POTRAIT_TO_STANDARD;

		} else if (activity.orientationMode != null
				&& activity.orientationMode == HomeActivity.OrientationMode.SWITCH_FROM_POTRAIT_TO_STANDARD
				&& (orientation <= 300 && orientation >= 240 || orientation <= 130 && orientation >= 60)) {

			if(DeviceUtils.isAutoRotateEnabled(activity)){
			
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	
				activity.orientationMode = null;
				activity.orientationListener.disable();
			}
		}
	}

}
