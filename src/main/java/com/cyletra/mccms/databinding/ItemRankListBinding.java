/*
 * Gives typed access to item_rank_list's four children under a LinearLayout root: tvRankRight,
 * ivCover, tvTitle and tvDesc. Either inflate overload leads to bind, which returns a binding only
 * when all four ids resolve.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of item_rank_list: a ranked comic: its place, cover, title and views.
 */
public final class ItemRankListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvRankRight;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  public ItemRankListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRankRight, @NonNull ImageView ivCover, @NonNull TextView tvTitle, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.tvRankRight = tvRankRight;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout params are generated for the row's XML root, and the row comes
    // back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that bind receives the row root. When attachToParent is true, the row
    // is added here with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankListBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error: if tvRankRight is missing, the message names it even when
    // ivCover is missing too.
    missingId: {
      id = R.id.tvRankRight;
      TextView tvRankRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRankRight == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ItemRankListBinding((LinearLayout) rootView, tvRankRight, ivCover, tvTitle, tvDesc);
    }
    // id still holds the failing view's id at this point. getResourceName gives its full name,
    // ending in id/tvDesc when only tvDesc was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
