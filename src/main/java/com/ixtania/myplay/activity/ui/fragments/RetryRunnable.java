/*
 * Runnable that asks the downloads fragment to adjust its list padding, logging any exception
 * instead of letting it escape.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

class RetryRunnable implements Runnable
{
	final AbstractDownloadsFragment outer;
	
	RetryRunnable(AbstractDownloadsFragment outer){
		this.outer=outer;
	}
	
	@Override
	public void run() {
		try { 
			outer.adjustListPadding();  
		} catch (Exception ex){
			AppLogger.logException(ex);
		}
	}
}
