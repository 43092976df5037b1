package com.ixtania.myplay.activity.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Returns the value captured at construction for every position and parent.
 */
class IntValueProvider implements Decorations.ValueProvider {
	final Decorations.DecorationBuilder owner;
	final int value;

	 IntValueProvider(Decorations.DecorationBuilder this$0, int val$value) {
		owner = this$0;
		value = val$value;
	}

	@Override
	public int getValue(int position, RecyclerView parent) {
		return value;
	}

}
