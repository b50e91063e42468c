/*
 * A plain pair of ints, type and likes, not wrapped in an envelope.
 */
package com.cyletra.mccms.data.model;

public class QuanziZanData {
    private int type;
    private int likes;

    public int getType() {
        return type;
    }

    public int getLikes() {
        return likes;
    }
}
