package com.ixtania.myplay.activity.util;

import java.util.ArrayList;

/**
 * The screens the user went through, oldest first: each screen adds its name when its view is
 * made and removes it when the view goes. The newest is the current screen; the whole list is the
 * source history reported with plays and errors.
 */
public class ScreenTracker {

    private static final ArrayList<String> screens = new ArrayList<>();

    /**
     * Adds a screen on top; an empty name is ignored.
     */
    public static synchronized void startScreen(String name) {
        if (name != null && name.length() > 0) {
            screens.add(name);
        }
    }

    /**
     * Removes the newest entry with this name, wherever it is in the list.
     */
    public static synchronized void endScreen(String name) {
        int index = screens.lastIndexOf(name);
        if (index >= 0) {
            screens.remove(index);
        }
    }

    /**
     * Removes the current (newest) screen.
     */
    public static synchronized void endScreen() {
        if (!screens.isEmpty()) {
            screens.remove(screens.size() - 1);
        }
    }

    /**
     * Forgets every screen.
     */
    public static synchronized void stopAll() {
        screens.clear();
    }

    /**
     * The newest screen, or "" when there is none.
     */
    public static synchronized String getCurrentScreen() {
        return screens.isEmpty() ? "" : screens.get(screens.size() - 1);
    }

    /**
     * A copy of the list, oldest first.
     */
    public static synchronized ArrayList<String> getSourceSections() {
        return new ArrayList<>(screens);
    }
}
