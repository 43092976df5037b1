/*
 * Maps each DividerType ordinal to a case number, DRAWABLE 1, PAINT 2, COLOR 3; any other constant
 * stays 0, and a constant missing at run time is skipped.
 */
package com.ixtania.myplay.activity.util;

/**
 * Switch table for the divider types of {@link Decorations}.
 */
class ItemTypeSwitchMap {
	static final int[] dividerTypeCases = new int[Decorations.DividerType.values().length];

	static {
		try {
			dividerTypeCases[Decorations.DividerType.DRAWABLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			dividerTypeCases[Decorations.DividerType.PAINT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			dividerTypeCases[Decorations.DividerType.COLOR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}

}
