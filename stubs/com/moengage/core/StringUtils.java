/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Null, empty or only blanks.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
