package com.cyletra.mccms.data.local;

/**
 * One comic's reading history: the chapter and 0-based page last read, kept one row per comic.
 */
public class HistoryEntity {
    public long comicId;
    public long chapterId;
    public String chapterTitle;
    public int pageIndex;
    public int totalPages;
    public String comicTitle;
    public String comicCover;
    public long timestamp;
}
