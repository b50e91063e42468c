/*
 * Wraps an already built view tree for the forgot-password form in typed references to its button,
 * three text inputs, title group, Lottie header and three text views. Only bind creates an
 * instance, from a view the caller already holds. It finds nine children by ID, stops at the first
 * absent one, and otherwise passes them with the root to the constructor. Callers read the final
 * fields directly.
 */
package com.cyletra.mccms.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cyletra.mccms.R;

public final class LayoutForgotPasswordFormBinding implements ViewBinding {
  /**
   * The form's own root, cast from the view given to bind. It is a different view from
   * layoutForgotTitleGroup, which is a nested LinearLayout found by ID.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final EditText etForgotCode;

  @NonNull
  public final EditText etForgotEmail;

  @NonNull
  public final EditText etForgotNewPassword;

  @NonNull
  public final LinearLayout layoutForgotTitleGroup;

  @NonNull
  public final LottieAnimationView lottieHeader;

  @NonNull
  public final TextView tvForgotSendCode;

  @NonNull
  public final TextView tvForgotTitle;

  @NonNull
  public final TextView tvForgotTop;

  public LayoutForgotPasswordFormBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull EditText etForgotCode,
      @NonNull EditText etForgotEmail, @NonNull EditText etForgotNewPassword,
      @NonNull LinearLayout layoutForgotTitleGroup, @NonNull LottieAnimationView lottieHeader,
      @NonNull TextView tvForgotSendCode, @NonNull TextView tvForgotTitle,
      @NonNull TextView tvForgotTop) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etForgotCode = etForgotCode;
    this.etForgotEmail = etForgotEmail;
    this.etForgotNewPassword = etForgotNewPassword;
    this.layoutForgotTitleGroup = layoutForgotTitleGroup;
    this.lottieHeader = lottieHeader;
    this.tvForgotSendCode = tvForgotSendCode;
    this.tvForgotTitle = tvForgotTitle;
    this.tvForgotTop = tvForgotTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires a LinearLayout whose subtree holds all nine IDs. Otherwise it throws
   * NullPointerException naming the first ID, in lookup order, that is not found.
   */
  @NonNull
  public static LayoutForgotPasswordFormBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id and then searches, and a null result breaks out at once. For example, if
    // etForgotEmail is absent, btnConfirm and etForgotCode are found, the third check breaks with
    // id set to R.id.etForgotEmail, and the six later views are never looked up.
    missingId: {
      id = R.id.btnConfirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etForgotCode;
      EditText etForgotCode = ViewBindings.findChildViewById(rootView, id);
      if (etForgotCode == null) {
        break missingId;
      }

      id = R.id.etForgotEmail;
      EditText etForgotEmail = ViewBindings.findChildViewById(rootView, id);
      if (etForgotEmail == null) {
        break missingId;
      }

      id = R.id.etForgotNewPassword;
      EditText etForgotNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etForgotNewPassword == null) {
        break missingId;
      }

      id = R.id.layoutForgotTitleGroup;
      LinearLayout layoutForgotTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutForgotTitleGroup == null) {
        break missingId;
      }

      // The login and register bindings use the same ID name. The search covers only rootView's
      // subtree, so each binding gets the header inside its own form.
      id = R.id.lottieHeader;
      LottieAnimationView lottieHeader = ViewBindings.findChildViewById(rootView, id);
      if (lottieHeader == null) {
        break missingId;
      }

      id = R.id.tvForgotSendCode;
      TextView tvForgotSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotSendCode == null) {
        break missingId;
      }

      id = R.id.tvForgotTitle;
      TextView tvForgotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotTitle == null) {
        break missingId;
      }

      id = R.id.tvForgotTop;
      TextView tvForgotTop = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotTop == null) {
        break missingId;
      }

      // All nine lookups have succeeded, so the cast is the only step left that can fail, with
      // ClassCastException when rootView is not a LinearLayout.
      return new LayoutForgotPasswordFormBinding((LinearLayout) rootView, btnConfirm, etForgotCode,
          etForgotEmail, etForgotNewPassword, layoutForgotTitleGroup, lottieHeader, tvForgotSendCode,
          tvForgotTitle, tvForgotTop);
    }
    // For example, if only tvForgotTop is absent, the message ends in
    // "com.cyletra.mccms:id/tvForgotTop".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
