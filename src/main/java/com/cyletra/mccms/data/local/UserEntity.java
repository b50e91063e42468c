package com.cyletra.mccms.data.local;

/**
 * The logged-in user: the session that UserRepository keeps across restarts. token is the raw
 * token; it goes out through TokenEncoder.
 */
public class UserEntity {
    public long id;
    public String token;
    public String name;
    public String nickname;
    public String certStatus;
    public String certCode;
}
