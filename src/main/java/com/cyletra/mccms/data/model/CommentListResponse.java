/*
 * One page of comments beside the envelope, with the page number and pagejs as ints next to the
 * list.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class CommentListResponse extends BaseResponse<Object> {
    private int page;
    private int pagejs;
    private List<Comment> list;

    public int getPage() {
        return page;
    }

    public int getPagejs() {
        return pagejs;
    }

    public List<Comment> getList() {
        return list;
    }
}
