/*
 * Binds the close button and the three form containers of dialog_login_sheet, whose root is a
 * FrameLayout rather than the LinearLayout used by the sibling bindings. inflate creates the
 * layout and passes it to bind, which requires all four views and returns a binding only when each
 * is found.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of dialog_login_sheet: the sheet's close button over the login, register and forgotten-password forms.
 */
public final class DialogLoginSheetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnTopBack;

  /**
   * The three forms are required children of the same root; nothing in this binding changes their
   * visibility, so which one shows is decided by the code that uses these fields.
   */
  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final LinearLayout layoutRegister;

  @NonNull
  public final LinearLayout layoutForgot;

  public DialogLoginSheetBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnTopBack, @NonNull LinearLayout layoutLogin, @NonNull LinearLayout layoutRegister, @NonNull LinearLayout layoutForgot) {
    this.rootView = rootView;
    this.btnTopBack = btnTopBack;
    this.layoutLogin = layoutLogin;
    this.layoutRegister = layoutRegister;
    this.layoutForgot = layoutForgot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout type itself, so callers get frame-specific methods without casting.
    return rootView;
  }

  @NonNull
  public static DialogLoginSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attachment happens below when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.dialog_login_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnTopBack;
      ImageView btnTopBack = ViewBindings.findChildViewById(rootView, id);
      if (btnTopBack == null) {
        break missingId;
      }

      id = R.id.layoutLogin;
      LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layoutRegister;
      LinearLayout layoutRegister = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegister == null) {
        break missingId;
      }

      id = R.id.layoutForgot;
      LinearLayout layoutForgot = ViewBindings.findChildViewById(rootView, id);
      if (layoutForgot == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is anything other than a
      // FrameLayout.
      return new DialogLoginSheetBinding((FrameLayout) rootView, btnTopBack, layoutLogin, layoutRegister, layoutForgot);
    }
    // With layoutLogin and layoutForgot both missing, id is R.id.layoutLogin at the break, so only
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
