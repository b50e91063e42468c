/*
 * Binds the cancel and remove buttons of dialog_remove_shelf. inflate creates the layout and
 * passes it to bind, which requires both ids and a LinearLayout root; a missing view makes bind
 * throw with its resource name rather than return.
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
 * Typed views of dialog_remove_shelf: the question whether to take a comic off the shelf.
 */
public final class DialogRemoveShelfBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed View, as is btnRemove, so click listeners are reachable but widget-specific calls need a
   * cast.
   */
  @NonNull
  public final View btnCancel;

  @NonNull
  public final View btnRemove;

  public DialogRemoveShelfBinding(@NonNull LinearLayout rootView, @NonNull View btnCancel, @NonNull View btnRemove) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRemove = btnRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to the addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_remove_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveShelfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      View btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      View btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      // Reached only when both lookups returned a view; the cast throws ClassCastException for a
      // non-LinearLayout root.
      return new DialogRemoveShelfBinding((LinearLayout) rootView, btnCancel, btnRemove);
    }
    // Lookup runs btnCancel then btnRemove, so if both are missing only btnCancel is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
