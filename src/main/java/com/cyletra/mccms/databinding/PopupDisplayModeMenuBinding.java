/*
 * Gives typed access to the display-mode popup: a FrameLayout root with a list row and a wall row,
 * each having a label and a check image. Either inflate overload creates the
 * popup_display_mode_menu layout and passes its root to bind. bind finds the six children by ID
 * and builds the binding. The one-argument overload forwards with no parent and no attach.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

public final class PopupDisplayModeMenuBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so the layout's root must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivListCheck;

  @NonNull
  public final ImageView ivWallCheck;

  @NonNull
  public final LinearLayout rowListMode;

  @NonNull
  public final LinearLayout rowWallMode;

  @NonNull
  public final TextView tvListMode;

  @NonNull
  public final TextView tvWallMode;

  public PopupDisplayModeMenuBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivListCheck,
      @NonNull ImageView ivWallCheck, @NonNull LinearLayout rowListMode,
      @NonNull LinearLayout rowWallMode, @NonNull TextView tvListMode,
      @NonNull TextView tvWallMode) {
    this.rootView = rootView;
    this.ivListCheck = ivListCheck;
    this.ivWallCheck = ivWallCheck;
    this.rowListMode = rowListMode;
    this.rowWallMode = rowWallMode;
    this.tvListMode = tvListMode;
    this.tvWallMode = tvWallMode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDisplayModeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has nothing to build the root's layout params from, so the
    // root comes back without them. Attaching is off, which keeps the null parent away from
    // addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDisplayModeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_display_mode_menu, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDisplayModeMenuBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go check images, then rows, then labels, and the first absent view breaks out with
    // id set to it. For example, a missing rowListMode stops the search after both check images
    // are found.
    missingId: {
      id = R.id.ivListCheck;
      ImageView ivListCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivListCheck == null) {
        break missingId;
      }

      id = R.id.ivWallCheck;
      ImageView ivWallCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivWallCheck == null) {
        break missingId;
      }

      id = R.id.rowListMode;
      LinearLayout rowListMode = ViewBindings.findChildViewById(rootView, id);
      if (rowListMode == null) {
        break missingId;
      }

      id = R.id.rowWallMode;
      LinearLayout rowWallMode = ViewBindings.findChildViewById(rootView, id);
      if (rowWallMode == null) {
        break missingId;
      }

      id = R.id.tvListMode;
      TextView tvListMode = ViewBindings.findChildViewById(rootView, id);
      if (tvListMode == null) {
        break missingId;
      }

      id = R.id.tvWallMode;
      TextView tvWallMode = ViewBindings.findChildViewById(rootView, id);
      if (tvWallMode == null) {
        break missingId;
      }

      return new PopupDisplayModeMenuBinding((FrameLayout) rootView, ivListCheck, ivWallCheck,
          rowListMode, rowWallMode, tvListMode, tvWallMode);
    }
    // For example, "com.cyletra.mccms:id/tvWallMode" if that label is the only view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
