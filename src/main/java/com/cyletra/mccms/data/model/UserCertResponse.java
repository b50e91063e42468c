/*
 * Server answer whose data payload is left as an untyped Object.
 */
package com.cyletra.mccms.data.model;

public class UserCertResponse extends BaseResponse<Object> {
}
