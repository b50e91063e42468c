/*
 * Its data is a single String, and no other fields exist.
 */
package com.cyletra.mccms.data.model;

public class InitTxtResponse extends BaseResponse<String> {
}
