/*
 * A comic as the answers carry it, both as list entries (ComicDataResponse, Category, HomeData
 * banners, booklist items) and as the single comic of ComicInfoResponse. Every field is private
 * with a getter. Only isFavorite and isUpdate have setters, so they are the only values other code
 * can change on an existing instance.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class Comic {
    private long id;
    /**
     * ShelfCache keys a comic by mid when mid is above 0 and falls back to id otherwise; a comic
     * with mid 0 and id 7 is stored as "7".
     */
    private long mid;
    private String title;
    private String cover;
    private String coverHorizontal;
    private String author;
    private String description;
    private String status;
    private String notice;
    private String latestChapterName;
    private String updateTime;
    private String lastReadChapter;
    /**
     * score and updateTime are held as text, so nothing here parses or compares them as numbers or
     * dates.
     */
    private String score;
    private long views;
    private long monthViews;
    private long weekViews;
    /**
     * The three cloudRead fields have the same types as HistoryEntity's chapterId, pageIndex and
     * totalPages, but nothing here ties them to a local history row.
     */
    private long cloudReadChapterId;
    private int commentNums;
    /**
     * isFavorite and isUpdate are raw int flags with no boolean helper, unlike QuanziPost's
     * isLiked.
     */
    private int isFavorite;
    private int isUpdate;
    private int chapterCount;
    private int cloudReadPage;
    private int cloudReadTotalPages;
    /**
     * The three lists are null unless filled when the object is built. The getters return the
     * stored list itself, not a copy, so edits made through them change this comic.
     */
    private List<Chapter> chapters;
    private List<Comic> recommendList;
    private List<Comment> comments;

    public long getId() {
        return id;
    }

    public long getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverHorizontal() {
        return coverHorizontal;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getNotice() {
        return notice;
    }

    public String getLatestChapterName() {
        return latestChapterName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getLastReadChapter() {
        return lastReadChapter;
    }

    public String getScore() {
        return score;
    }

    public long getViews() {
        return views;
    }

    public long getMonthViews() {
        return monthViews;
    }

    public long getWeekViews() {
        return weekViews;
    }

    public long getCloudReadChapterId() {
        return cloudReadChapterId;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getCloudReadPage() {
        return cloudReadPage;
    }

    public int getCloudReadTotalPages() {
        return cloudReadTotalPages;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public List<Comic> getRecommendList() {
        return recommendList;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }
}
