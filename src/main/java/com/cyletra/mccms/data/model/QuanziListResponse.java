/*
 * Posts arrive as a QuanziPost list beside the envelope.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class QuanziListResponse extends BaseResponse<Object> {
    private List<QuanziPost> list;

    public List<QuanziPost> getList() {
        return list;
    }
}
