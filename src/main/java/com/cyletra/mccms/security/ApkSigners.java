/*
 * Thin static wrapper returning the APK content signers of a SigningInfo.
 */
package com.cyletra.mccms.security;

import android.content.pm.Signature;
import android.content.pm.SigningInfo;

public abstract class ApkSigners {

    public static Signature[] getApkContentsSigners(SigningInfo signingInfo) {
        return signingInfo.getApkContentsSigners();
    }
}
