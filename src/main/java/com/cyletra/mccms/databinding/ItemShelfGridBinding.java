/*
 * Gives typed, non-null access to the checkbox, cover image and three text views of the
 * item_shelf_grid layout. inflate builds the layout and passes its root to bind. bind looks each
 * child up by ID and hands the children, with the root, to the constructor, and getRoot returns
 * that root. Every field is final and set once, so one binding stays tied to the view tree it was
 * made from.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.cyletra.mccms.R;

public final class ItemShelfGridBinding implements ViewBinding {
  /**
   * The root of the layout. bind casts the view it receives to LinearLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox cbSelect;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateBadge;

  public ItemShelfGridBinding(@NonNull LinearLayout rootView, @NonNull MaterialCheckBox cbSelect,
      @NonNull ShapeableImageView ivCover, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdateBadge) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.ivCover = ivCover;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvUpdateBadge = tvUpdateBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShelfGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching, so the inflater uses parent only to build the
    // root's layout params. The view is added by hand below instead.
    View root = inflater.inflate(R.layout.item_shelf_grid, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShelfGridBinding bind(@NonNull View rootView) {
    // Holds the last ID looked up, so after a break it names the first view that was not found.
    // For example: "Missing required view with ID: com.cyletra.mccms:id/ivCover".
    int id;
    // Lookups run in a fixed order, and the first null result leaves the block, so later views are
    // not searched. The return is reached only when all five are found.
    missingId: {
      id = R.id.cbSelect;
      MaterialCheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdateBadge;
      TextView tvUpdateBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateBadge == null) {
        break missingId;
      }

      return new ItemShelfGridBinding((LinearLayout) rootView, cbSelect, ivCover, tvSubtitle,
          tvTitle, tvUpdateBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
