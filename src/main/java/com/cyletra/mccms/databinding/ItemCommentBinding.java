/*
 * Holds typed references to the ten children of item_comment: avatar, user name, time, content, an
 * actions container, reply and count texts, two images and the replies container. inflate creates
 * the view from item_comment and hands it to bind, which checks the children in declared order and
 * throws naming the first absent one, so a returned binding never holds a null field. The root is
 * cast to LinearLayout, and each field is fixed to the tree passed to bind.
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
 * Typed views of item_comment: a comment with its actions and the preview of its replies.
 */
public final class ItemCommentBinding implements ViewBinding {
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

  /**
   * Plain View, so the actions row as a whole can be shown, hidden or clicked without knowing its
   * layout type.
   */
  @NonNull
  public final View llActions;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final ImageView ivZan;

  @NonNull
  public final TextView tvZanCount;

  /**
   * Typed as View although prefixed tv, so setting text on it needs a cast.
   */
  @NonNull
  public final View tvMore;

  /**
   * A LinearLayout, so callers can add and remove child views directly to build the replies shown
   * under the comment.
   */
  @NonNull
  public final LinearLayout layoutReplies;

  public ItemCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull TextView tvUserName, @NonNull TextView tvTime, @NonNull TextView tvContent, @NonNull View llActions, @NonNull TextView tvReply, @NonNull ImageView ivZan, @NonNull TextView tvZanCount, @NonNull View tvMore, @NonNull LinearLayout layoutReplies) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvUserName = tvUserName;
    this.tvTime = tvTime;
    this.tvContent = tvContent;
    this.llActions = llActions;
    this.tvReply = tvReply;
    this.ivZan = ivZan;
    this.tvZanCount = tvZanCount;
    this.tvMore = tvMore;
    this.layoutReplies = layoutReplies;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    int id;
    // Ten checks run in field order; if ivZan and layoutReplies are both absent, the break happens
    // at ivZan with id still set to it, so layoutReplies is never looked up.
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

      id = R.id.llActions;
      View llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.tvReply;
      TextView tvReply = ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.ivZan;
      ImageView ivZan = ViewBindings.findChildViewById(rootView, id);
      if (ivZan == null) {
        break missingId;
      }

      id = R.id.tvZanCount;
      TextView tvZanCount = ViewBindings.findChildViewById(rootView, id);
      if (tvZanCount == null) {
        break missingId;
      }

      id = R.id.tvMore;
      View tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.layoutReplies;
      LinearLayout layoutReplies = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplies == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ItemCommentBinding((LinearLayout) rootView, ivAvatar, tvUserName, tvTime, tvContent, llActions, tvReply, ivZan, tvZanCount, tvMore, layoutReplies);
    }
    // The int id left at the break is turned into its full resource name, so the exception names
    // the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
