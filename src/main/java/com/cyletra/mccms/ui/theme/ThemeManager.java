/*
 * Stores a light or dark choice in private shared preferences and turns it into an AppCompat night
 * mode. Reads default to light, so a missing or unrecognized stored value gives MODE_NIGHT_NO. The
 * setters save the preference and apply the mode at once, while applySavedTheme reapplies the
 * stored choice.
 */
package com.cyletra.mccms.ui.theme;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

public final class ThemeManager {
    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_THEME = "theme";
    private static final String THEME_LIGHT = "light";
    private static final String THEME_DARK = "dark";

    private ThemeManager() {
    }

    public static void applySavedTheme(Context context) {
        AppCompatDelegate.setDefaultNightMode(getSavedNightMode(context));
    }

    public static int getSavedNightMode(Context context) {
        SharedPreferences prefs = prefs(context);
        // Only the exact string "dark" selects night mode; any other value falls back to light.
        String saved = prefs.getString(KEY_THEME, THEME_LIGHT);
        return THEME_DARK.equals(saved)
                ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO;
    }

    public static boolean isDark(Context context) {
        return getSavedNightMode(context) == AppCompatDelegate.MODE_NIGHT_YES;
    }

    public static void setLight(Context context) {
        setTheme(context, THEME_LIGHT, AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static void setDark(Context context) {
        setTheme(context, THEME_DARK, AppCompatDelegate.MODE_NIGHT_YES);
    }

    private static void setTheme(Context context, String themeName, int nightMode) {
        // apply() writes to disk asynchronously, but a read right after it through these
        // preferences already sees the new value.
        prefs(context).edit().putString(KEY_THEME, themeName).apply();
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    private static SharedPreferences prefs(Context context) {
        // Prefer the application context; fall back to the given one if it has none
        Context appContext = context == null ? null : context.getApplicationContext();
        Context safeContext = appContext == null ? context : appContext;
        // Every method uses this one preferences file under the same key, so what the setters
        // write is what getSavedNightMode reads.
        return safeContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
