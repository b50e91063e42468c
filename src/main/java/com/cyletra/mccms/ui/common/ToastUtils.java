package com.cyletra.mccms.ui.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast; a null context or an empty text shows nothing.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        if (context != null && message != null && !message.isEmpty()) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
