/*
 * Runs on the handler's thread and hands all purchases and their matching per-purchase results to
 * the multi-item consume listener.
 */
package com.ixtania.myplay.activity.util.billing;

import java.util.List;

class ConsumeMultiFinishedRunnable implements Runnable {

	final ConsumeMultiRunnable task;
	final List results;

	ConsumeMultiFinishedRunnable(ConsumeMultiRunnable task, List results) {
		this.task = task;
		this.results = results;
	}

	@Override
	public void run() {
		task.multiListener.onConsumeMultiFinished(task.purchases, results);
	}
}
