/*
 * Queries the helper's inventory on whatever thread runs it and reports the outcome through the
 * handler. The result starts as success code 0 and is replaced by the exception's result if the
 * query throws BillingResultException, which leaves the inventory null. The async flag is cleared
 * before any notification is posted.
 */
package com.ixtania.myplay.activity.util.billing;

import android.os.Handler;

import java.util.List;

class QueryInventoryRunnable implements Runnable {

	final InventoryHelper helper;
	final boolean querySkuDetails;
	final List moreSkus;
	final Handler handler;
	final InventoryHelper.OnQueryInventoryFinishedListener listener;

	QueryInventoryRunnable(InventoryHelper helper, boolean querySkuDetails,
			List moreSkus, InventoryHelper.OnQueryInventoryFinishedListener listener,
			Handler handler) {
		this.helper = helper;
		this.querySkuDetails = querySkuDetails;
		this.moreSkus = moreSkus;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			helper.logDebug("queryInventoryAsync 1");
			BillingResult result = new BillingResult(0,
					"Inventory refresh successful.");
			Inventory inv = null;
			try {
				inv = helper.queryInventory(querySkuDetails, moreSkus);
				helper.logDebug("queryInventoryAsync 2");

			} catch (BillingResultException ex) {
				helper.logDebug("queryInventoryAsync 3");
				ex.printStackTrace();
				result = ex.getResult();

			}

			helper.logDebug("queryInventoryAsync 4");
			helper.flagEndAsync();
			// The listener is notified on the handler's thread unless the helper was disposed
			if (!helper.disposed && listener != null) {
				handler.post(new QueryInventoryFinishedNotifier(this, result,
						inv));
			} else {
				helper.logDebug("queryInventoryAsync 6");
			}
		} catch (Exception e) {

			// Any other exception still clears the async flag, but the listener is never notified
			// in that case.
			e.printStackTrace();
			helper.flagEndAsync();
			helper.logDebug("queryInventoryAsync 7");
		}

	}
}
