package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Choices the full player remembers between runs, such as the user having confirmed the
 * equaliser dialog.
 */
public class PlayerPreferences {

    private static final String PREFERENCES_NAME = "player_preferences";

    private static PlayerPreferences instance;

    private final SharedPreferences preferences;

    private PlayerPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PlayerPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerPreferences(context);
        }
        return instance;
    }

    /** Records that the user confirmed the dialog (the equaliser alert's positive button). */
    public void setDialogConfirmed() {
        preferences.edit().putBoolean("dialog_confirmed", true).apply();
    }
}
