/*
 * Tag groups arrive in list beside the envelope, not in data.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class TagResponse extends BaseResponse<Object> {
    private List<TagGroup> list;

    public List<TagGroup> getList() {
        return list;
    }
}
