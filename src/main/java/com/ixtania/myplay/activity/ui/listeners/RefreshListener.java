/*
 * A single callback asking the implementer to reload its content.
 */
package com.ixtania.myplay.activity.ui.listeners;

public interface RefreshListener {
	void refresh() ;
}
