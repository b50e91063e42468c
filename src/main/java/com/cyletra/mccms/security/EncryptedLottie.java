package com.cyletra.mccms.security;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Loader for encrypted raw animations. The app ships none, so it sets nothing and returns false,
 * and the caller plays the raw file as it is.
 */
public final class EncryptedLottie {

    private EncryptedLottie() {
    }

    public static boolean setFromRaw(Context context, LottieAnimationView view, int rawRes, String cacheKey) {
        return false;
    }
}
