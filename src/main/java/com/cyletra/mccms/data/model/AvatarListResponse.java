/*
 * Avatar list answer adds no fields; its data is an untyped Object.
 */
package com.cyletra.mccms.data.model;

public class AvatarListResponse extends BaseResponse<Object> {
}
