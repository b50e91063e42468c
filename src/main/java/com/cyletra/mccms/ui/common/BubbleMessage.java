/*
 * Shows a short, dark, rounded text bubble near the bottom of the screen as a toast with a custom
 * view. The last toast shown is kept in a static field and cancelled when the next one appears, so
 * rapid calls replace the bubble instead of queueing behind it.
 */
package com.cyletra.mccms.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class BubbleMessage {

    private static Toast currentToast;

    private BubbleMessage() {
    }

    public static void show(Context context, String message) {
        if (message == null) return;
        String text = message.trim();
        // Null, empty or whitespace-only messages show nothing.
        if (text.isEmpty()) return;

        TextView tv = new TextView(context.getApplicationContext());
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(14f);

        int paddingH = dp(context, 14);
        int paddingV = dp(context, 10);
        tv.setPadding(paddingH, paddingV, paddingH, paddingV);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E61F1F1F"));
        bg.setCornerRadius(dp(context, 18));
        tv.setBackground(bg);

        // The toast and its view use the application context, so the kept toast holds no activity;
        // the passed context gives the density.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(tv);

        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dp(context, 96));

        if (currentToast != null) currentToast.cancel();
        currentToast = toast;

        toast.show();
    }

    private static int dp(Context context, int v) {
        float d = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels using the screen density, rounded; at density 2.0, 14 dp gives 28
        // px.
        return Math.round(v * d);
    }
}
