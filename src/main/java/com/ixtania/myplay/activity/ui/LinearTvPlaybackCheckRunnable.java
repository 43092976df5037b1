/*
 * Sets found[0] to true when the cast media client reports loaded media; the shared one-element
 * array carries the result out of run.
 */
package com.ixtania.myplay.activity.ui;

class LinearTvPlaybackCheckRunnable implements Runnable {
	
	final LinearTvActivity activity;
	
	final boolean found[];
	
	LinearTvPlaybackCheckRunnable(LinearTvActivity activity, boolean found[]){
		this.activity = activity;
		this.found = found;
	}

	@Override
	public void run() {
		if(activity.getCastMediaClient().getMediaInfo() != null) {
			found[0] = true;
		}
	}
}
