/*
 * Runnable that calls refreshDialog on its ConfirmDialog each time it runs.
 */
package com.ixtania.myplay.activity.ui.fragments;

class DeferredRunnable implements Runnable {
	final ConfirmDialog owner;

	DeferredRunnable(ConfirmDialog confirmDialog) {
		owner = confirmDialog;
	}

	@Override
	public void run() {
		owner.refreshDialog();
	}
}
