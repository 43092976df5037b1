/*
 * Sets the owning ScrollHost's ready flag to true whenever it is run.
 */
package com.ixtania.myplay.activity.util;

class ScrollRefreshRunnable implements Runnable {

	final ScrollHost owner;

	ScrollRefreshRunnable(final ScrollHost owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.ready = true;
	}

}
