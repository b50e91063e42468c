/*
 * Comics arrive in the comics field beside the envelope, not in data.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class ComicDataResponse extends BaseResponse<Object> {
    private List<Comic> comics;

    public List<Comic> getComics() {
        return comics;
    }
}
