/*
 * Thin static wrapper returning the signing certificate history held by a SigningInfo.
 */
package com.cyletra.mccms.security;

import android.content.pm.Signature;
import android.content.pm.SigningInfo;

public abstract class SigningHistory {

    public static Signature[] getSigningCertificateHistory(SigningInfo signingInfo) {
        return signingInfo.getSigningCertificateHistory();
    }
}
