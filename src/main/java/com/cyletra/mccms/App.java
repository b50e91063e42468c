/*
 * Application entry point that keeps the application context for static lookup and reapplies the
 * saved theme before handing off to ComicCacheDownloadManager.
 */
package com.cyletra.mccms;

import android.app.Application;
import android.content.Context;

import com.cyletra.mccms.ui.cache.ComicCacheDownloadManager;
import com.cyletra.mccms.ui.theme.ThemeManager;

public class App extends Application {
    /**
     * Stays null until onCreate sets it.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ThemeManager.applySavedTheme(this);
        // Chapters a former run left downloading go back in the queue.
        ComicCacheDownloadManager.getInstance().resetAndSchedule(this);
    }
}
