/*
 * Binds the cancel and login buttons of dialog_need_login. inflate creates the layout and passes
 * it to bind, which requires both ids and a LinearLayout root, so a returned binding always has
 * both buttons.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of dialog_need_login: the prompt to log in, with its two buttons.
 */
public final class DialogNeedLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Both buttons are typed View, so only View methods such as click listeners are reachable
   * without a cast.
   */
  @NonNull
  public final View btnCancel;

  @NonNull
  public final View btnLogin;

  public DialogNeedLoginBinding(@NonNull LinearLayout rootView, @NonNull View btnCancel, @NonNull View btnLogin) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNeedLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNeedLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the addView below decides attachment; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_need_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNeedLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      View btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      View btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogNeedLoginBinding((LinearLayout) rootView, btnCancel, btnLogin);
    }
    // If btnCancel is absent the message names it and btnLogin is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
