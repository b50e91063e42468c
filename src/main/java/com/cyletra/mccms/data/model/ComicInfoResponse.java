/*
 * One Comic sits beside the envelope in comic; data stays untyped.
 */
package com.cyletra.mccms.data.model;

public class ComicInfoResponse extends BaseResponse<Object> {
    private Comic comic;

    public Comic getComic() {
        return comic;
    }
}
