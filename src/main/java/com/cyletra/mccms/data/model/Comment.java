/*
 * A comment with its author, time and content, plus counts that can change in place. zan, isZan
 * and replyNum have setters; the other fields are fixed once built.
 */
package com.cyletra.mccms.data.model;

public class Comment {
    private long id;
    private long mid;
    private long fid;
    private String comicName;
    private String userName;
    private String userAvatar;
    /**
     * time is kept as text, unlike QuanziComment's long addtime.
     */
    private String time;
    private String content;
    private int zan;
    private int isZan;
    private int replyNum;

    public long getId() {
        return id;
    }

    public long getMid() {
        return mid;
    }

    public long getFid() {
        return fid;
    }

    public String getComicName() {
        return comicName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getZan() {
        return zan;
    }

    public int getIsZan() {
        return isZan;
    }

    public int getReplyNum() {
        return replyNum;
    }

    /**
     * setZan and setIsZan are separate and nothing keeps them in step, so a caller updating one
     * has to update the other itself.
     */
    public void setZan(int zan) {
        this.zan = zan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }
}
