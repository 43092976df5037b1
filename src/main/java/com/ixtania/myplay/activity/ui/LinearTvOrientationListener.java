/*
 * Lifts a temporary orientation lock on the live TV screen after the device has been turned to
 * match the lock and then back again. The activity's orientationMode acts as a state machine. A
 * WATCH state advances to its SWITCH state when the reading enters the expected range. A SWITCH
 * state, once the device turns away, sets the requested orientation to unspecified, sets the mode
 * to null and disables this listener.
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
class LinearTvOrientationListener extends OrientationEventListener {
	
	final LinearTvActivity activity;
	
	LinearTvOrientationListener(LinearTvActivity activity, Context context, int rate){
		super(context, rate);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {

		// Readings are in degrees; only one branch runs per reading. For example,
		// WATCH_FOR_POTRAIT_CHANGES with a reading of 20 becomes SWITCH_FROM_POTRAIT_TO_STANDARD,
		// and a later reading of 270 releases the lock.
		if (activity.orientationMode != null
				&& activity.orientationMode == LinearTvActivity.OrientationMode.WATCH_FOR_LANDSCAPE_CHANGES
				&& (orientation >= 60 && orientation <= 120 || orientation >= 240 && orientation <= 300)) {

			activity.orientationMode = LinearTvActivity.OrientationMode.SWITCH_FROM_LANDSCAPE_TO_STANDARD;

		} else if (activity.orientationMode != null
				&& activity.orientationMode == LinearTvActivity.OrientationMode.SWITCH_FROM_LANDSCAPE_TO_STANDARD
				&& (orientation >= 0 && orientation <= 40 || orientation >= 320)) {
			
			// If auto-rotate is off, nothing changes and the listener stays enabled, so later
			// readings try again.
			if(DeviceUtils.isAutoRotateEnabled(activity)){

				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

				activity.orientationMode = null;
				activity.orientationListener.disable();
			}
			
		} else if (activity.orientationMode != null
				&& activity.orientationMode == LinearTvActivity.OrientationMode.WATCH_FOR_POTRAIT_CHANGES
				&& (orientation >= 300 && orientation <= 359 || orientation >= 0 && orientation <= 45)) {

			activity.orientationMode = LinearTvActivity.OrientationMode.SWITCH_FROM_POTRAIT_TO_STANDARD;

		} else if (activity.orientationMode != null
				&& activity.orientationMode == LinearTvActivity.OrientationMode.SWITCH_FROM_POTRAIT_TO_STANDARD
				&& (orientation <= 300 && orientation >= 240 || orientation <= 130 && orientation >= 60)) {

			if(DeviceUtils.isAutoRotateEnabled(activity)){
			
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	
				activity.orientationMode = null;
				activity.orientationListener.disable();
			}
		}
	}

}
