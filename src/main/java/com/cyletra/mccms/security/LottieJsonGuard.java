/*
 * Checks that each bundled animation resource still has its expected content. It hashes the
 * resource with SHA-256 and compares the uppercase hex digest to a fixed string. verifyAll runs
 * the checks in sequence and stops at the first mismatch. verifyRawSha256 streams one raw resource
 * into the digest, and toUpperHex turns the digest into the form the constants use.
 */
package com.cyletra.mccms.security;

import android.content.Context;

import com.cyletra.mccms.R;

import java.io.InputStream;
import java.security.MessageDigest;

public final class LottieJsonGuard {

    private LottieJsonGuard() {}

    public static boolean verifyAll(Context context) {
        // A null context fails the check rather than passing it.
        if (context == null) return false;

        return verifyRawSha256(context, R.raw.login_anim,
                "2E2E831BE643792EEFB1C0FC4C82376D9A88B7FDD7890CA5341FFB350C074E1D")
                && verifyRawSha256(context, R.raw.not_open,
                "2E2E831BE643792EEFB1C0FC4C82376D9A88B7FDD7890CA5341FFB350C074E1D")
                && verifyRawSha256(context, R.raw.on_off_button,
                "1552B2F439B3643FF339BBCCEBDAC5D1DAA06A893FE68FF1D5328938785EE88B")
                && verifyRawSha256(context, R.raw.request_book,
                "99B1FFA60BD59990F55BB50232591AB908B780B6F61E676DBA6A5A696CBBE45A")
                && verifyRawSha256(context, R.raw.search_empty,
                "D667D0D29274F52F61534F3727E46E89FDE8393ECE34677EA3841B484E2C63D3")
                && verifyRawSha256(context, R.raw.submitted_successfully,
                "E66404D8352D7259CFE062CA889AB99C8C5B27C59D81F78B3F6BE0F169CB8480")
                && verifyRawSha256(context, R.raw.success_anim,
                "9F01094161B9A5B73C63894EDB417D2CD0B1A954CBF25522C94F6F06A4802915");
    }

    private static boolean verifyRawSha256(Context context, int rawId, String expectedHexUpper) {
        try (InputStream is = context.getResources().openRawResource(rawId)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[8192];
            int r;
            // Reads in 8 KB blocks so a large resource is never held in memory at once; read
            // returns -1 at the end of the stream, which ends the loop.
            while ((r = is.read(buf)) > 0) {
                md.update(buf, 0, r);
            }
            String actual = toUpperHex(md.digest());
            return expectedHexUpper.equals(actual);
        } catch (Throwable t) {
            return false;
        }
    }

    private static String toUpperHex(byte[] bytes) {
        final char[] hexChars = "0123456789ABCDEF".toCharArray();
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and gives "FF"
            // instead of a negative array index.
            int v = bytes[i] & 0xFF;
            out[i * 2] = hexChars[v >>> 4];
            out[i * 2 + 1] = hexChars[v & 0x0F];
        }
        return new String(out);
    }
}
