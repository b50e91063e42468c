/*
 * Holds typed references to the nine child views of item_detail_comment plus its LinearLayout
 * root. Callers get one from either inflate overload, which inflates the layout and passes the new
 * root to bind. They can also call bind on a root they already have. bind returns a binding only
 * when every id resolves, and throws otherwise.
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
 * Typed views of item_detail_comment: a top comment in the carousel: author, text, reading progress, like and report.
 */
public final class ItemDetailCommentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvReadProgress;

  /**
   * llActions and btnReport are typed as plain View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View llActions;

  @NonNull
  public final ImageView ivZan;

  @NonNull
  public final TextView tvZan;

  @NonNull
  public final View btnReport;

  /**
   * Stores its arguments without checking them; only bind guarantees they were found in the
   * layout.
   */
  public ItemDetailCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull TextView tvUserName, @NonNull TextView tvTime, @NonNull TextView tvContent, @NonNull TextView tvReadProgress, @NonNull View llActions, @NonNull ImageView ivZan, @NonNull TextView tvZan, @NonNull View btnReport) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvUserName = tvUserName;
    this.tvTime = tvTime;
    this.tvContent = tvContent;
    this.tvReadProgress = tvReadProgress;
    this.llActions = llActions;
    this.ivZan = ivZan;
    this.tvZan = tvZan;
    this.btnReport = btnReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the call returns the layout root rather than the parent. When
    // attachToParent is true, the root is attached by addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.item_detail_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, and the first null breaks out with that id kept. If
    // tvTime and btnReport are both absent, the block exits at tvTime and the message names only
    // tvTime.
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvReadProgress;
      TextView tvReadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvReadProgress == null) {
        break missingId;
      }

      id = R.id.llActions;
      View llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.ivZan;
      ImageView ivZan = ViewBindings.findChildViewById(rootView, id);
      if (ivZan == null) {
        break missingId;
      }

      id = R.id.tvZan;
      TextView tvZan = ViewBindings.findChildViewById(rootView, id);
      if (tvZan == null) {
        break missingId;
      }

      id = R.id.btnReport;
      View btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ItemDetailCommentBinding((LinearLayout) rootView, ivAvatar, tvUserName, tvTime, tvContent, tvReadProgress, llActions, ivZan, tvZan, btnReport);
    }
    // Maps the numeric id to its package:id/entry name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
