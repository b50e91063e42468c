/*
 * The book request list is held beside the envelope rather than inside its data.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class BookRequestListResponse extends BaseResponse<Object> {
    private List<BookRequest> list;

    public List<BookRequest> getList() {
        return list;
    }
}
