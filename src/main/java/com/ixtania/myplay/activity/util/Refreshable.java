package com.ixtania.myplay.activity.util;

/**
 * Something whose content can be refreshed.
 */
public interface Refreshable {
	/**
	 * Reloads content; each implementation defines what a refresh does.
	 */
	public void refresh();
	
}
