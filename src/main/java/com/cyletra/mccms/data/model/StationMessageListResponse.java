/*
 * Messages arrive as a StationMessage list beside the envelope, not in data.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class StationMessageListResponse extends BaseResponse<Object> {
    private List<StationMessage> list;

    public List<StationMessage> getList() {
        return list;
    }
}
