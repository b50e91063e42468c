/*
 * Binds the registration form's existing view tree to typed fields: a button, an agreement
 * checkbox, four text inputs, a title group, a Lottie header and two text views. bind is the sole
 * way an instance is built. It looks up ten children by ID in a fixed order, throws on the first
 * one not found, and otherwise passes them with the root to the constructor. getRoot hands back
 * the root LinearLayout for code that works with any ViewBinding.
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

public final class LayoutRegisterFormBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout. A root of another type fails with
   * ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnRegister;

  @NonNull
  public final CheckBox cbRegisterAgreement;

  @NonNull
  public final EditText etRegisterEmail;

  @NonNull
  public final EditText etRegisterNickname;

  @NonNull
  public final EditText etRegisterPassword;

  @NonNull
  public final EditText etRegisterQq;

  @NonNull
  public final LinearLayout layoutRegisterTitleGroup;

  @NonNull
  public final LottieAnimationView lottieHeader;

  @NonNull
  public final TextView tvRegisterTitle;

  @NonNull
  public final TextView tvRegisterWelcome;

  public LayoutRegisterFormBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnRegister, @NonNull CheckBox cbRegisterAgreement,
      @NonNull EditText etRegisterEmail, @NonNull EditText etRegisterNickname,
      @NonNull EditText etRegisterPassword, @NonNull EditText etRegisterQq,
      @NonNull LinearLayout layoutRegisterTitleGroup, @NonNull LottieAnimationView lottieHeader,
      @NonNull TextView tvRegisterTitle, @NonNull TextView tvRegisterWelcome) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.cbRegisterAgreement = cbRegisterAgreement;
    this.etRegisterEmail = etRegisterEmail;
    this.etRegisterNickname = etRegisterNickname;
    this.etRegisterPassword = etRegisterPassword;
    this.etRegisterQq = etRegisterQq;
    this.layoutRegisterTitleGroup = layoutRegisterTitleGroup;
    this.lottieHeader = lottieHeader;
    this.tvRegisterTitle = tvRegisterTitle;
    this.tvRegisterWelcome = tvRegisterWelcome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects all ten IDs below rootView. An absent view ends the lookups and becomes a
   * NullPointerException. A view found under the right ID but of another type fails at its
   * assignment with ClassCastException.
   */
  @NonNull
  public static LayoutRegisterFormBinding bind(@NonNull View rootView) {
    int id;
    // All ten checks share one exit: the first failing check breaks here with id naming its view.
    // If etRegisterNickname alone is missing, btnRegister, cbRegisterAgreement and etRegisterEmail
    // are found, the fourth check breaks, and the last six are skipped.
    missingId: {
      id = R.id.btnRegister;
      AppCompatButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.cbRegisterAgreement;
      CheckBox cbRegisterAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbRegisterAgreement == null) {
        break missingId;
      }

      id = R.id.etRegisterEmail;
      EditText etRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterEmail == null) {
        break missingId;
      }

      id = R.id.etRegisterNickname;
      EditText etRegisterNickname = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterNickname == null) {
        break missingId;
      }

      id = R.id.etRegisterPassword;
      EditText etRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPassword == null) {
        break missingId;
      }

      id = R.id.etRegisterQq;
      EditText etRegisterQq = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterQq == null) {
        break missingId;
      }

      id = R.id.layoutRegisterTitleGroup;
      LinearLayout layoutRegisterTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterTitleGroup == null) {
        break missingId;
      }

      // The login and forgot-password bindings share this ID name. This causes no clash because
      // each search stays inside its own rootView.
      id = R.id.lottieHeader;
      LottieAnimationView lottieHeader = ViewBindings.findChildViewById(rootView, id);
      if (lottieHeader == null) {
        break missingId;
      }

      id = R.id.tvRegisterTitle;
      TextView tvRegisterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterTitle == null) {
        break missingId;
      }

      id = R.id.tvRegisterWelcome;
      TextView tvRegisterWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterWelcome == null) {
        break missingId;
      }

      // All ten children are non-null at this point, matching the @NonNull fields.
      return new LayoutRegisterFormBinding((LinearLayout) rootView, btnRegister, cbRegisterAgreement,
          etRegisterEmail, etRegisterNickname, etRegisterPassword, etRegisterQq,
          layoutRegisterTitleGroup, lottieHeader, tvRegisterTitle, tvRegisterWelcome);
    }
    // For example: "Missing required view with ID: com.cyletra.mccms:id/etRegisterQq".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
