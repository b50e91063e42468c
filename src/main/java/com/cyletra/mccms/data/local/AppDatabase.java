/*
 * Opens the mccms.db SQLite file at version 1 and creates the history table the first time it is
 * opened. HistoryDao, built once per instance, does all reads and writes on that table.
 */
package com.cyletra.mccms.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the reading history. Its calls run on the caller's thread.
 */
public class AppDatabase extends SQLiteOpenHelper {
    private static AppDatabase instance;
    private final HistoryDao historyDao = new HistoryDao(this);

    private AppDatabase(Context context) {
        super(context, "mccms.db", null, 1);
    }

    /**
     * Synchronized so two first calls cannot build two helpers. The application context is kept so
     * that the singleton holds no activity.
     */
    public static synchronized AppDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public HistoryDao historyDao() {
        return historyDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // comicId is the primary key, which is what lets a REPLACE insert swap a comic's row.
        db.execSQL("CREATE TABLE history (comicId INTEGER PRIMARY KEY, chapterId INTEGER, chapterTitle TEXT,"
                + " pageIndex INTEGER, totalPages INTEGER, comicTitle TEXT, comicCover TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
