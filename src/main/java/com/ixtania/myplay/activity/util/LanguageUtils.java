package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

import java.util.Locale;

/**
 * The app's display language: screens are built in the language the user chose in the app
 * (its code, e.g. "hi"), whatever the device's own language is.
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    /**
     * The context a screen attaches to: with the app language's locale when one is chosen,
     * else the base itself.
     */
    public static Context wrapContext(Context base) {
        String code = AppPreferences.getInstance(base).getAppLanguage();
        if (TextUtils.isEmpty(code)) {
            return base;
        }
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    /** Whether the device has a locale for the language code, so the app can be shown in it. */
    public static boolean isLanguageSupported(Context context, String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return false;
        }
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getLanguage().equalsIgnoreCase(languageCode)) {
                return true;
            }
        }
        return false;
    }
}
