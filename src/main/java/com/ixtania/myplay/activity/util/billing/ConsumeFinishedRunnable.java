/*
 * Runs on the handler's thread and reports the first purchase and first result to the single-item
 * listener; both lists must be non-empty.
 */
package com.ixtania.myplay.activity.util.billing;

import java.util.List;

class ConsumeFinishedRunnable implements Runnable {

	final ConsumeMultiRunnable task;
	final List results;

	ConsumeFinishedRunnable(ConsumeMultiRunnable task, List results) {
		this.task = task;
		this.results = results;
	}

	@Override
	public void run() {
		task.singleListener.onConsumeFinished((Purchase) task.purchases.get(0), (BillingResult) results.get(0));
	}
}
