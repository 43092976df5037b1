/*
 * Answers every boolean query from a Decorations builder with false, whatever the position or
 * parent; the owner is only stored.
 */
package com.ixtania.myplay.activity.util;

import androidx.recyclerview.widget.RecyclerView;

class NoOpPredicate implements Decorations.BooleanProvider {
	final Decorations.DecorationBuilder owner;

	 NoOpPredicate(Decorations.DecorationBuilder owner) {
		this.owner = owner;
	}

	@Override
	public boolean getBoolean(int position, RecyclerView parent) {
		return false;
	}

}
