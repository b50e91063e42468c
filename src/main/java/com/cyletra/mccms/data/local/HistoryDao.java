/*
 * Moves HistoryEntity objects in and out of the history table that AppDatabase creates, with one
 * column per field of the same name. Writes are inserts with REPLACE or plain deletes, and both
 * reads go through query, which returns rows with the newest timestamp first. It keeps no state of
 * its own besides the AppDatabase it was given.
 */
package com.cyletra.mccms.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading history, one row per comic: inserting a comic again replaces its row.
 */
public class HistoryDao {
    private final AppDatabase database;

    /**
     * Package-private, so only this package can build one; AppDatabase makes one per instance.
     */
    HistoryDao(AppDatabase database) {
        this.database = database;
    }

    public void insertHistory(HistoryEntity history) {
        ContentValues values = new ContentValues();
        values.put("comicId", history.comicId);
        values.put("chapterId", history.chapterId);
        values.put("chapterTitle", history.chapterTitle);
        values.put("pageIndex", history.pageIndex);
        values.put("totalPages", history.totalPages);
        values.put("comicTitle", history.comicTitle);
        values.put("comicCover", history.comicCover);
        values.put("timestamp", history.timestamp);
        // comicId is the primary key, so REPLACE deletes the comic's old row before inserting. For
        // example, saving comic 5 at page 3 and then at page 9 leaves one row, holding page 9 and
        // the later timestamp.
        database.getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public HistoryEntity getHistory(long comicId) {
        List<HistoryEntity> list = query("comicId = ?", new String[]{String.valueOf(comicId)});
        // Because comicId is unique, the list has zero or one row; null means nothing is stored
        // for that comic.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<HistoryEntity> getAllHistory() {
        return query(null, null);
    }

    public void clearHistory() {
        // No where clause, so every row is removed.
        database.getWritableDatabase().delete("history", null, null);
    }

    public void deleteHistory(long comicId) {
        database.getWritableDatabase().delete("history", "comicId = ?", new String[]{String.valueOf(comicId)});
    }

    private List<HistoryEntity> query(String selection, String[] args) {
        List<HistoryEntity> list = new ArrayList<>();
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a
        // missing column. An empty table gives an empty list, not null.
        try (Cursor cursor = database.getReadableDatabase().query("history", null, selection, args, null, null, "timestamp DESC")) {
            while (cursor.moveToNext()) {
                HistoryEntity item = new HistoryEntity();
                item.comicId = cursor.getLong(cursor.getColumnIndexOrThrow("comicId"));
                item.chapterId = cursor.getLong(cursor.getColumnIndexOrThrow("chapterId"));
                item.chapterTitle = cursor.getString(cursor.getColumnIndexOrThrow("chapterTitle"));
                item.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
                item.totalPages = cursor.getInt(cursor.getColumnIndexOrThrow("totalPages"));
                item.comicTitle = cursor.getString(cursor.getColumnIndexOrThrow("comicTitle"));
                item.comicCover = cursor.getString(cursor.getColumnIndexOrThrow("comicCover"));
                item.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                list.add(item);
            }
        }
        return list;
    }
}
