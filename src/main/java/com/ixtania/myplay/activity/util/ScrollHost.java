package com.ixtania.myplay.activity.util;

/**
 * A scrolling view's host that other code waits on: ready once its pending scroll refresh has
 * run (see ScrollRefreshRunnable).
 */
public class ScrollHost {

    volatile boolean ready;
}
