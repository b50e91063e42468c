/*
 * Checks that a fixed set of raw resources still hash to expected SHA-256 values. isResourceIntact
 * calls matchesResourceHash once per resource. That method streams the resource through a digest
 * and compares the toHex encoding of the result with the expected string. The whole check passes
 * only when every comparison succeeds.
 */
package com.cyletra.mccms.security;

import android.content.Context;

import com.cyletra.mccms.R;

import java.io.InputStream;
import java.security.MessageDigest;

public abstract class ResourceVerifier {

    // Every bundled raw resource must match its expected SHA-256 digest.
    public static boolean isResourceIntact(Context context) {
        // A null context cannot open resources, so the check fails outright.
        if (context == null) {
            return false;
        }
        // The && chain short-circuits, so the first mismatch stops any further reads and the
        // result is false.
        return matchesResourceHash(context, R.raw.login_anim, "2E2E831BE643792EEFB1C0FC4C82376D9A88B7FDD7890CA5341FFB350C074E1D")
                && matchesResourceHash(context, R.raw.not_open, "2E2E831BE643792EEFB1C0FC4C82376D9A88B7FDD7890CA5341FFB350C074E1D")
                && matchesResourceHash(context, R.raw.on_off_button, "1552B2F439B3643FF339BBCCEBDAC5D1DAA06A893FE68FF1D5328938785EE88B")
                && matchesResourceHash(context, R.raw.request_book, "99B1FFA60BD59990F55BB50232591AB908B780B6F61E676DBA6A5A696CBBE45A")
                && matchesResourceHash(context, R.raw.search_empty, "D667D0D29274F52F61534F3727E46E89FDE8393ECE34677EA3841B484E2C63D3")
                && matchesResourceHash(context, R.raw.submitted_successfully, "E66404D8352D7259CFE062CA889AB99C8C5B27C59D81F78B3F6BE0F169CB8480")
                && matchesResourceHash(context, R.raw.success_anim, "9F01094161B9A5B73C63894EDB417D2CD0B1A954CBF25522C94F6F06A4802915");
    }

    // Any failure while reading or hashing counts as a mismatch.
    public static boolean matchesResourceHash(Context context, int resourceId, String expectedHash) {
        // The try-with-resources block closes the stream even when reading or hashing throws.
        try (InputStream inputStream = context.getResources().openRawResource(resourceId)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, and the > 0 test also ends the loop on a
            // zero-length read.
            while ((read = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            // String equals is case-sensitive, so an expected value must be exactly the 64
            // uppercase hex characters that toHex produces.
            return expectedHash.equals(toHex(digest.digest()));
        } catch (Throwable ignored) {
            return false;
        }
    }

    // Uppercase hexadecimal encoding.
    public static String toHex(byte[] bytes) {
        final char[] symbols = "0123456789ABCDEF".toCharArray();
        // Each byte yields two characters, so a 32-byte SHA-256 digest becomes 64 characters.
        char[] result = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255. For example, byte 0xAB (-85)
            // becomes 171; its high nibble 10 gives 'A' and its low nibble 11 gives 'B'.
            int value = bytes[i] & 0xFF;
            result[i * 2] = symbols[value >>> 4];
            result[i * 2 + 1] = symbols[value & 0x0F];
        }
        return new String(result);
    }
}
