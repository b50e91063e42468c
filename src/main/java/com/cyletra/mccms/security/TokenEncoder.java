package com.cyletra.mccms.security;

/**
 * Gives the user_token value that goes with a user's calls: the token as the server issued it,
 * or "" when there is none.
 */
public final class TokenEncoder {

    private TokenEncoder() {
    }

    public static String encode(String token) {
        return token == null ? "" : token;
    }
}
