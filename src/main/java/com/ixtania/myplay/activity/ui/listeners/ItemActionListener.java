/*
 * Callbacks for three actions on a playlist item, each given the item and its position in the
 * list.
 */
package com.ixtania.myplay.activity.ui.listeners;

import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;

public interface ItemActionListener {
	void onItemPrimaryAction(PlaylistItem mPlaylistItem, int position);
	void onItemSecondaryAction(PlaylistItem mPlaylistItem, int position);
	void onItemTertiaryAction(PlaylistItem mPlaylistItem, int position);
}
