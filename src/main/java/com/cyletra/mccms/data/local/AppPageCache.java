package com.cyletra.mccms.data.local;

import android.content.SharedPreferences;

import com.cyletra.mccms.App;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Page data kept as JSON with the time it was stored, read back while it is younger than the
 * caller's maximum age.
 */
public final class AppPageCache {
    private static final Gson gson = new Gson();

    private AppPageCache() {
    }

    public static <T> T get(String key, Type type, long maxAgeMs) {
        SharedPreferences prefs = prefs();
        String json = prefs.getString(key, null);
        long savedAt = prefs.getLong(key + "#time", 0L);
        if (json == null || System.currentTimeMillis() - savedAt > maxAgeMs) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    public static void put(String key, Object value) {
        prefs().edit()
                .putString(key, gson.toJson(value))
                .putLong(key + "#time", System.currentTimeMillis())
                .apply();
    }

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences("app_page_cache", 0);
    }
}
