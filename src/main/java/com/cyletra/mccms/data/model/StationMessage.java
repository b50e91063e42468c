/*
 * One message with an int type, a title and content, and timeText, which holds the time as a
 * string rather than a number.
 */
package com.cyletra.mccms.data.model;

public class StationMessage {
    private int type;
    private String title;
    private String timeText;
    private String content;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getContent() {
        return content;
    }
}
