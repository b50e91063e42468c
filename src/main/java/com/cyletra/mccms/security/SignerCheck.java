/*
 * Thin static wrapper reporting whether a SigningInfo has more than one signer.
 */
package com.cyletra.mccms.security;

import android.content.pm.SigningInfo;

public abstract class SignerCheck {

    public static boolean hasMultipleSigners(SigningInfo signingInfo) {
        return signingInfo.hasMultipleSigners();
    }
}
