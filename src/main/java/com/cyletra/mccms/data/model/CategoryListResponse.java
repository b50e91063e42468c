/*
 * Categories sit in list beside the envelope; data stays untyped.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class CategoryListResponse extends BaseResponse<Object> {
    private List<Category> list;

    public List<Category> getList() {
        return list;
    }
}
