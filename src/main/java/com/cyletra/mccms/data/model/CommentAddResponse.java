/*
 * Returns one Comment beside the envelope; data stays untyped.
 */
package com.cyletra.mccms.data.model;

public class CommentAddResponse extends BaseResponse<Object> {
    private Comment comment;

    public Comment getComment() {
        return comment;
    }
}
