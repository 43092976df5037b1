package com.ixtania.myplay.activity.util;

/**
 * Switch table for the divider types of {@link Decorations}.
 */
class ItemTypeSwitchMap {
	/**
	 * Indexed by DividerType ordinal: DRAWABLE maps to 1, PAINT to 2 and COLOR to 3, and any other
	 * type stays 0.
	 */
	static final int[] $SwitchMap$com$ixtania$myplay$activity$util$Decorations$DividerType = new int[Decorations.DividerType.values().length];

	static {
		// A NoSuchFieldError is swallowed so that a missing enum constant leaves its slot at 0 and
		// class setup still succeeds.
		try {
			$SwitchMap$com$ixtania$myplay$activity$util$Decorations$DividerType[Decorations.DividerType.DRAWABLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ixtania$myplay$activity$util$Decorations$DividerType[Decorations.DividerType.PAINT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ixtania$myplay$activity$util$Decorations$DividerType[Decorations.DividerType.COLOR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}

}
