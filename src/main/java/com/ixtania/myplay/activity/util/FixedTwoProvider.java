/*
 * Answers an integer query from Decorations with the constant 2 for any position and parent; the
 * owner is only stored.
 */
package com.ixtania.myplay.activity.util;

import androidx.recyclerview.widget.RecyclerView;

class FixedTwoProvider implements Decorations.IntProvider {
	final Decorations owner;

	 FixedTwoProvider(Decorations owner) {
		this.owner = owner;
	}

	@Override
	public int getValue(int position, RecyclerView parent) {
		return 2;
	}

}
