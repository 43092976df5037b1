/*
 * Runs on the handler's thread and passes the query result and inventory to the task's listener;
 * the inventory is null when the query failed.
 */
package com.ixtania.myplay.activity.util.billing;

class QueryInventoryFinishedNotifier implements Runnable {

	final QueryInventoryRunnable task;
	final BillingResult result;
	final Inventory inventory;

	QueryInventoryFinishedNotifier(QueryInventoryRunnable task,
			BillingResult result, Inventory inventory) {
		this.task = task;
		this.result = result;
		this.inventory = inventory;
	}

	@Override
	public void run() {
		task.listener.onQueryInventoryFinished(result, inventory);
	}
}
