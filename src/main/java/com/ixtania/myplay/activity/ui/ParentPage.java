package com.ixtania.myplay.activity.ui;

/**
 * A page that opened another one over itself and takes over again when that one closes.
 */
public interface ParentPage {

    /** The page is on top again; with refresh, its content is read anew. */
    void resume(boolean refresh);
}
