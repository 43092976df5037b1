package com.ixtania.myplay.activity.util;

/**
 * The "Action Taken" parameter of list and details screen events: its key and its values.
 * toString returns the reported text: the constant name with its words spaced, e.g. PlayAll is
 * "Play All"; yes is "Yes".
 */
public enum ActionParam {
    ActionTaken("Action Taken"),
    Favorite("Favorite"),
    PlayAll("Play All"),
    PlayAllTapped("Play All Tapped"),
    Share("Share"),
    Videos("Videos"),
    yes("Yes");

    private final String value;

    ActionParam(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
