/*
 * Its data is a UserEntity, the type UserRepository keeps as the session.
 */
package com.cyletra.mccms.data.model;

public class LoginResponse extends BaseResponse<com.cyletra.mccms.data.local.UserEntity> {
}
