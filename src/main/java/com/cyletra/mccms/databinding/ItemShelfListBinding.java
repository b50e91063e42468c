/*
 * Gives typed, non-null access to the nine views of the item_shelf_list layout: a ConstraintLayout
 * root holding a selection checkbox, cover and status images, and five text views. inflate creates
 * the layout and passes the root to bind. bind finds the eight children by ID in a set order and
 * builds the binding through the constructor. The references are final, so a binding cannot be
 * pointed at another view tree after it is made.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.cyletra.mccms.R;

public final class ItemShelfListBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind gets it by casting the view it was given, so that view must be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cbSelect;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final TextView tvLatestChapter;

  @NonNull
  public final TextView tvReadStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateBadge;

  @NonNull
  public final TextView tvUpdateTime;

  public ItemShelfListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbSelect, @NonNull ShapeableImageView ivCover,
      @NonNull ImageView ivStatusIcon, @NonNull TextView tvLatestChapter,
      @NonNull TextView tvReadStatus, @NonNull TextView tvTitle, @NonNull TextView tvUpdateBadge,
      @NonNull TextView tvUpdateTime) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.ivCover = ivCover;
    this.ivStatusIcon = ivStatusIcon;
    this.tvLatestChapter = tvLatestChapter;
    this.tvReadStatus = tvReadStatus;
    this.tvTitle = tvTitle;
    this.tvUpdateBadge = tvUpdateBadge;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShelfListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent's type shape the root's layout params
    // without adding the root. Whether it is added is then decided by attachToParent.
    View root = inflater.inflate(R.layout.item_shelf_list, parent, false);
    // Here parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShelfListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so when a lookup returns null and breaks out, id holds
    // that view's ID. For instance, if only ivStatusIcon is absent, cbSelect and ivCover are
    // found, the third check breaks, and id is R.id.ivStatusIcon.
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

      id = R.id.ivStatusIcon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.tvLatestChapter;
      TextView tvLatestChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestChapter == null) {
        break missingId;
      }

      id = R.id.tvReadStatus;
      TextView tvReadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvReadStatus == null) {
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

      id = R.id.tvUpdateTime;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new ItemShelfListBinding((ConstraintLayout) rootView, cbSelect, ivCover, ivStatusIcon,
          tvLatestChapter, tvReadStatus, tvTitle, tvUpdateBadge, tvUpdateTime);
    }
    // getResourceName yields "package:type/entry", for example
    // "com.cyletra.mccms:id/tvUpdateTime".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
