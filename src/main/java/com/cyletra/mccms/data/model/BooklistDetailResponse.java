/*
 * One booklist, with its data in the same Item shape as the list entries.
 */
package com.cyletra.mccms.data.model;

public class BooklistDetailResponse extends BaseResponse<BooklistListResponse.Item> {
}
