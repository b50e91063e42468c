/*
 * A post with its author, counts and int flags. Unlike the other models, every field has a setter,
 * so a post can be built or changed field by field as well as read. isLiked and isOfficial turn
 * the int flags into booleans.
 */
package com.cyletra.mccms.data.model;

public class QuanziPost {
    private long id;
    private long uid;
    private String content;
    private String module;
    private long mid;
    private long bid;
    private int likes;
    private int isLike;
    private int isOfficial;
    private int identityType;
    private int replyNum;
    /**
     * addTime is a long, whereas Comment keeps its time as a string.
     */
    private long addTime;
    private String userNickname;
    private String userAvatar;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * setLikes and setIsLike are separate, so a caller toggling a like has to set both; nothing
     * here keeps likes and isLike in step.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * Only exactly 1 counts: isLike 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean isLiked() {
        return isLike == 1;
    }

    /**
     * The same rule applies to isOfficial: 1 is true and any other value is false.
     */
    public boolean isOfficial() {
        return isOfficial == 1;
    }
}
