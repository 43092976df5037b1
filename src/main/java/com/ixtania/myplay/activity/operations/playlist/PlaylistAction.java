package com.ixtania.myplay.activity.operations.playlist;

/**
 * What a playlist request does; the result map carries it back under "method".
 */
public enum PlaylistAction {
	/** Make a new playlist from the given tracks. */
	CREATE,
	/** Rename a playlist or replace its tracks. */
	UPDATE,
	/** Fetch a playlist's tracks. */
	TRACKLIST
}
