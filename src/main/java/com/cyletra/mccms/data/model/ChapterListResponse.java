/*
 * Chapters arrive in list beside the envelope; data stays untyped.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class ChapterListResponse extends BaseResponse<Object> {
    private List<Chapter> list;

    public List<Chapter> getList() {
        return list;
    }
}
