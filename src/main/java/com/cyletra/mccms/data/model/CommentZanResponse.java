/*
 * Carries one int type beside the envelope; its values are not interpreted here.
 */
package com.cyletra.mccms.data.model;

public class CommentZanResponse extends BaseResponse<Object> {
    private int type;

    public int getType() {
        return type;
    }
}
