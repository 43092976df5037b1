/*
 * Runnable that reruns the more-bucket fragment's toolbar setup whenever it is posted.
 */
package com.ixtania.myplay.activity.ui.fragments;

class RefreshRunnable4 implements Runnable
{
	final MoreBucketFragment outer;
	
	RefreshRunnable4(MoreBucketFragment outer){
		this.outer=outer;
	}
	
	@Override
	public void run() {
		outer.onToolbarSetup();
	}
}
