/*
 * Consumes each purchase in turn on whatever thread runs it and collects one BillingResult per
 * purchase in the same order: code 0 with a success message, or the exception's result on failure.
 * It then clears the helper's async flag. Unless the helper was disposed, it posts the single-item
 * and multi-item notifications to the handler, and both are posted when both listeners are set.
 */
package com.ixtania.myplay.activity.util.billing;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class ConsumeMultiRunnable implements Runnable {

	final InventoryHelper helper;
	final List purchases;
	final InventoryHelper.OnConsumeFinishedListener singleListener;
	final Handler handler;
	final InventoryHelper.OnConsumeMultiFinishedListener multiListener;

	ConsumeMultiRunnable(InventoryHelper helper, List purchases,
			InventoryHelper.OnConsumeFinishedListener singleListener,
			Handler handler, InventoryHelper.OnConsumeMultiFinishedListener multiListener) {
		this.helper = helper;
		this.purchases = purchases;
		this.singleListener = singleListener;
		this.handler = handler;
		this.multiListener = multiListener;

	}

	@Override
	public void run() {
		List results = new ArrayList();
		for (Object p : purchases) {
			try {

				helper.consume((Purchase) p);
				results.add(new BillingResult(0,
						"Successful consume of sku " + ((Purchase) p).getSku()));

			} catch (BillingResultException ex) {
				results.add(ex.getResult());
			}
		}
		helper.flagEndAsync();

		if (!helper.disposed && singleListener != null) {
			handler.post(new ConsumeFinishedRunnable(this, results));
		}

		if (!helper.disposed && multiListener != null) {
			handler.post(new ConsumeMultiFinishedRunnable(this, results));
		}

	}
}
