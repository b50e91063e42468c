/*
 * Server answer whose data payload is parsed into a UserEntity.
 */
package com.cyletra.mccms.data.model;

public class UserResponse extends BaseResponse<com.cyletra.mccms.data.local.UserEntity> {
}
