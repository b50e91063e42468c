/*
 * Replies arrive as a list of Comment beside the envelope.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class CommentReplyListResponse extends BaseResponse<Object> {
    private List<Comment> list;

    public List<Comment> getList() {
        return list;
    }
}
