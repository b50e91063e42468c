/*
 * Update check answer: version, text and downurl sit beside the envelope as plain strings, not
 * inside data.
 */
package com.cyletra.mccms.data.model;

public class AppUpdateResponse extends BaseResponse<Object> {
    private String version;
    private String text;
    private String downurl;

    public String getVersion() {
        return version;
    }

    public String getText() {
        return text;
    }

    public String getDownurl() {
        return downurl;
    }
}
