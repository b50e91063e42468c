/*
 * Holds typed references to the login form's views, built from a view tree that already exists.
 * bind searches the given root for nine children by ID and passes them, with the root cast to
 * LinearLayout, to the constructor. getRoot returns that root, so the binding works wherever a
 * ViewBinding is expected. Callers read the public final fields directly, such as the email and
 * password inputs, the agreement checkbox and the login button.
 */
package com.cyletra.mccms.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cyletra.mccms.R;

public final class LayoutLoginFormBinding implements ViewBinding {
  /**
   * Set from the view handed to bind, which must be a LinearLayout. layoutLoginTitleGroup is a
   * separate nested LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final CheckBox cbLoginAgreement;

  @NonNull
  public final EditText etLoginEmail;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final LinearLayout layoutLoginTitleGroup;

  @NonNull
  public final LottieAnimationView lottieHeader;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvLoginWelcome;

  public LayoutLoginFormBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnLogin, @NonNull CheckBox cbLoginAgreement,
      @NonNull EditText etLoginEmail, @NonNull EditText etLoginPassword,
      @NonNull LinearLayout layoutLoginTitleGroup, @NonNull LottieAnimationView lottieHeader,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvLoginTitle,
      @NonNull TextView tvLoginWelcome) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbLoginAgreement = cbLoginAgreement;
    this.etLoginEmail = etLoginEmail;
    this.etLoginPassword = etLoginPassword;
    this.layoutLoginTitleGroup = layoutLoginTitleGroup;
    this.lottieHeader = lottieHeader;
    this.tvForgotPassword = tvForgotPassword;
    this.tvLoginTitle = tvLoginTitle;
    this.tvLoginWelcome = tvLoginWelcome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout containing btnLogin, cbLoginAgreement, etLoginEmail,
   * etLoginPassword, layoutLoginTitleGroup, lottieHeader, tvForgotPassword, tvLoginTitle and
   * tvLoginWelcome. The first one missing, in that order, aborts the bind with
   * NullPointerException.
   */
  @NonNull
  public static LayoutLoginFormBinding bind(@NonNull View rootView) {
    int id;
    // One labeled block serves all nine checks. Every failed check breaks to the shared error code
    // below, with id still holding the failing view's ID, so only one throw site is needed.
    missingId: {
      id = R.id.btnLogin;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cbLoginAgreement;
      CheckBox cbLoginAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbLoginAgreement == null) {
        break missingId;
      }

      id = R.id.etLoginEmail;
      EditText etLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (etLoginEmail == null) {
        break missingId;
      }

      id = R.id.etLoginPassword;
      EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.layoutLoginTitleGroup;
      LinearLayout layoutLoginTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginTitleGroup == null) {
        break missingId;
      }

      // The forgot-password and register bindings use the same ID name. The search is limited to
      // rootView's subtree, so each form gets its own header.
      id = R.id.lottieHeader;
      LottieAnimationView lottieHeader = ViewBindings.findChildViewById(rootView, id);
      if (lottieHeader == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvLoginTitle;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.tvLoginWelcome;
      TextView tvLoginWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginWelcome == null) {
        break missingId;
      }

      // Only reached when none of the nine lookups returned null.
      return new LayoutLoginFormBinding((LinearLayout) rootView, btnLogin, cbLoginAgreement,
          etLoginEmail, etLoginPassword, layoutLoginTitleGroup, lottieHeader, tvForgotPassword,
          tvLoginTitle, tvLoginWelcome);
    }
    // getResourceName returns "package:type/entry", for example
    // "com.cyletra.mccms:id/tvLoginWelcome".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
