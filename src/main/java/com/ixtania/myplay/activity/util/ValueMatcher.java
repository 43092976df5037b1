package com.ixtania.myplay.activity.util;

/**
 * Tests an object against two int values.
 */
public interface ValueMatcher {
	/**
	 * Implementations decide if view matches the given view type and position.
	 */
	public boolean matches(Object view, int viewType, int position);

}
