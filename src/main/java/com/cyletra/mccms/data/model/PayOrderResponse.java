/*
 * One payUrl string sits beside the envelope; data stays untyped.
 */
package com.cyletra.mccms.data.model;

public class PayOrderResponse extends BaseResponse<Object> {
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
