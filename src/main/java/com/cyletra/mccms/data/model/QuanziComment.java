/*
 * A comment in a post's detail: the author's nickname and avatar, the text, toNickname, and int
 * flags, all read-only once built.
 */
package com.cyletra.mccms.data.model;

public class QuanziComment {
    private long id;
    private long uid;
    /**
     * addtime is a long, unlike Comment's string time.
     */
    private long addtime;
    private long fid;
    private String userNickname;
    private String userAvatar;
    private String text;
    private String toNickname;
    private int identityType;
    private int isOfficial;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public long getAddtime() {
        return addtime;
    }

    public long getFid() {
        return fid;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getText() {
        return text;
    }

    public String getToNickname() {
        return toNickname;
    }

    public int getIdentityType() {
        return identityType;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    /**
     * Only exactly 1 counts as official. getIsOfficial still returns the raw int, so a value of 2
     * gives false here but 2 there.
     */
    public boolean isOfficial() {
        return isOfficial == 1;
    }
}
