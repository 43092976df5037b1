/*
 * Touch listener that returns true for every event. The view it is set on consumes all touches, so
 * they do not fall through to views behind it.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener
{
	final LeftMenuFragment outer;
	
	TouchConsumer(LeftMenuFragment outer){
		this.outer=outer;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event){
		return true;
	}
}
