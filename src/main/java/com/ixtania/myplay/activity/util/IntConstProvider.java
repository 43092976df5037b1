/*
 * Answers an integer query from Decorations with the value fixed at construction, ignoring
 * position and parent; the builder reference is only stored.
 */
package com.ixtania.myplay.activity.util;

import androidx.recyclerview.widget.RecyclerView;

class IntConstProvider implements Decorations.IntProvider {
	final Decorations.DecorationBuilder owner;
	final int value;

	 IntConstProvider(Decorations.DecorationBuilder owner, int value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public int getValue(int position, RecyclerView parent) {
		return value;
	}

}
