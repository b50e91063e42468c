/*
 * Avatar change answer; only the envelope's code, msg and untyped data exist.
 */
package com.cyletra.mccms.data.model;

public class AvatarSetResponse extends BaseResponse<Object> {
}
