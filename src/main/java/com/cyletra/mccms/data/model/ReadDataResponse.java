package com.cyletra.mccms.data.model;

import java.util.List;

/**
 * comic/read: data is the list of the chapter's page image URLs.
 */
public class ReadDataResponse extends BaseResponse<List<String>> {
}
