/*
 * Builds and shows a force-update dialog from an update response. The dialog has a version title,
 * release notes rendered as HTML in a WebView, and two buttons that each open a web page. It
 * cannot be cancelled by touching outside or by the back key, and neither button dismisses it, so
 * it stays on screen. A null response still yields a dialog, with a plain title, empty notes and
 * the fixed site address behind both buttons.
 */
package com.cyletra.mccms.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.cyletra.mccms.data.model.AppUpdateResponse;
import com.cyletra.mccms.databinding.DialogUpdateBinding;

public final class UpdateDialogHelper {

    private static final String OFFICIAL_URL = "https://www.comic-app.example/";

    private UpdateDialogHelper() {
    }

    public static AlertDialog showForceUpdateDialog(Activity activity, AppUpdateResponse data) {
        DialogUpdateBinding binding = DialogUpdateBinding.inflate(activity.getLayoutInflater());

        // The version is trimmed; a null or blank version leaves the title without a number.
        String version = data != null && data.getVersion() != null && !data.getVersion().trim().isEmpty()
                ? ("发现新版本 v" + data.getVersion().trim())
                : "发现新版本";
        binding.tvTitle.setText(version);

        String html = (data != null && data.getText() != null) ? data.getText() : "";
        // HTML collapses raw newlines, so they become line breaks to keep the notes' line layout.
        html = html.replace("\n", "<br/>");
        String content =
                "<html><head>"
                        + "<meta name='viewport' content='width=device-width, initial-scale=1.0' />"
                        + "<style>"
                        + "body{margin:0;padding:0;color:#444444;font-size:14px;line-height:1.6;}"
                        + "img{max-width:100%;height:auto;}"
                        + "</style>"
                        + "</head><body>" + html + "</body></html>";

        binding.webContent.setVerticalScrollBarEnabled(false);
        binding.webContent.setHorizontalScrollBarEnabled(false);
        binding.webContent.setOnTouchListener((v, event) -> {
            // Consuming move events stops the WebView from scrolling while taps still reach it.
            if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            return false;
        });
        binding.webContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(binding.getRoot())
                .setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for every back-key event consumes it, so pressing back does nothing.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        binding.btnLater.setOnClickListener(v -> openUrl(activity, OFFICIAL_URL));
        binding.btnUpdate.setOnClickListener(v -> {
            String url = data != null ? data.getDownurl() : "";
            if (url == null || url.trim().isEmpty()) {
                url = OFFICIAL_URL;
            }
            openUrl(activity, url.trim());
        });

        dialog.show();
        if (dialog.getWindow() != null) {
            // Width is 80% of the screen, for example 864 px on a 1080 px wide display, and it is
            // set on the window after show.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static void openUrl(Activity activity, String url) {
        try {
            // If no app can open the URL, the exception is swallowed and the dialog stays as it
            // was.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
