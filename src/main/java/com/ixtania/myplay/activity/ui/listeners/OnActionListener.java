package com.ixtania.myplay.activity.ui.listeners;

/**
 * Marks a listener that the full player hands to one of its action buttons.
 */
public interface OnActionListener {
}
