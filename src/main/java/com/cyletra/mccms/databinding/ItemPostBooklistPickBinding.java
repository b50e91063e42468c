/*
 * Resolves the eight child views of item_post_booklist_pick under a LinearLayout root:
 * llPlaceholder, three cover ImageViews, three TextViews and btnPick. Either inflate overload
 * hands the fresh root to bind, which succeeds only if every id is present.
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
 * Typed views of item_post_booklist_pick: a booklist with its pick button.
 */
public final class ItemPostBooklistPickBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View llPlaceholder;

  @NonNull
  public final ImageView ivCoverBack;

  @NonNull
  public final ImageView ivCoverMiddle;

  @NonNull
  public final ImageView ivCoverFront;

  @NonNull
  public final TextView tvInitial;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCount;

  /**
   * btnPick is likewise a plain View; click listeners can be set without knowing its concrete
   * class.
   */
  @NonNull
  public final View btnPick;

  /**
   * Takes the cast root first, then the nine views in the order bind finds them.
   */
  public ItemPostBooklistPickBinding(@NonNull LinearLayout rootView, @NonNull View llPlaceholder, @NonNull ImageView ivCoverBack, @NonNull ImageView ivCoverMiddle, @NonNull ImageView ivCoverFront, @NonNull TextView tvInitial, @NonNull TextView tvTitle, @NonNull TextView tvCount, @NonNull View btnPick) {
    this.rootView = rootView;
    this.llPlaceholder = llPlaceholder;
    this.ivCoverBack = ivCoverBack;
    this.ivCoverMiddle = ivCoverMiddle;
    this.ivCoverFront = ivCoverFront;
    this.tvInitial = tvInitial;
    this.tvTitle = tvTitle;
    this.tvCount = tvCount;
    this.btnPick = btnPick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostBooklistPickBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers without a parent; the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostBooklistPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With true, LayoutInflater would return the parent, and bind would then search and cast the
    // wrong view. Attachment, if requested, is done with addView instead, which throws if parent
    // is null.
    View root = inflater.inflate(R.layout.item_post_booklist_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostBooklistPickBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in order from llPlaceholder to btnPick. For example, if ivCoverMiddle and
    // tvCount are both absent, the block exits at ivCoverMiddle and only that name appears in the
    // exception.
    missingId: {
      id = R.id.llPlaceholder;
      View llPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llPlaceholder == null) {
        break missingId;
      }

      id = R.id.ivCoverBack;
      ImageView ivCoverBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverBack == null) {
        break missingId;
      }

      id = R.id.ivCoverMiddle;
      ImageView ivCoverMiddle = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverMiddle == null) {
        break missingId;
      }

      id = R.id.ivCoverFront;
      ImageView ivCoverFront = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverFront == null) {
        break missingId;
      }

      id = R.id.tvInitial;
      TextView tvInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvInitial == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.btnPick;
      View btnPick = ViewBindings.findChildViewById(rootView, id);
      if (btnPick == null) {
        break missingId;
      }

      return new ItemPostBooklistPickBinding((LinearLayout) rootView, llPlaceholder, ivCoverBack, ivCoverMiddle, ivCoverFront, tvInitial, tvTitle, tvCount, btnPick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
