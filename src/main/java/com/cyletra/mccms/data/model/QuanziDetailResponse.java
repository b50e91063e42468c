/*
 * One QuanziPost and its QuanziComment list, both beside the envelope rather than inside data.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class QuanziDetailResponse extends BaseResponse<Object> {
    private QuanziPost post;
    private List<QuanziComment> comments;

    public QuanziPost getPost() {
        return post;
    }

    public List<QuanziComment> getComments() {
        return comments;
    }
}
