/*
 * A chapter's id, title, int sortId and addTime. addTime is kept as text, so no date parsing
 * happens here.
 */
package com.cyletra.mccms.data.model;

public class Chapter {
    private long id;
    private String title;
    private int sortId;
    private String addTime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSortId() {
        return sortId;
    }

    public String getAddTime() {
        return addTime;
    }
}
