package com.ixtania.myplay.activity.util;

import android.widget.AbsListView;

/**
 * Derives the scroll direction from changes in the list's last visible position between callbacks.
 */
public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener
{
	int lastVisibleItem;
	private int scrollThreshold = 0;

	private boolean isFirstScroll = true;

	public ScrollDirectionListener() {
		this.lastVisibleItem = 0;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		int currentVisibleItemCount;
		currentVisibleItemCount = view.getLastVisiblePosition();
		// A previous value of 0 or -1 never reports down. Example: 5 to 8 is down, 8 to 6 is up,
		// and no change reports nothing.
		if (currentVisibleItemCount != -1 && lastVisibleItem != -1 && lastVisibleItem != 0
				&& (currentVisibleItemCount) > lastVisibleItem) // scroll down
		{
			onScrollDown();
		} else if (currentVisibleItemCount < lastVisibleItem) // detect scroll
																// up
		{
			onScrollUp();
		}
		// Stored on every callback, including -1 when nothing is visible.
		lastVisibleItem = (currentVisibleItemCount);
	}

	/**
	 * Called when the last visible position moves further down the list.
	 */
	public abstract void onScrollDown();

	/**
	 * Called when the last visible position moves back up the list.
	 */
	public abstract void onScrollUp();
}
