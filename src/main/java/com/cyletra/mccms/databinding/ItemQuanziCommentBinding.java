/*
 * Binds the six child views of item_quanzi_comment under its LinearLayout root. These are the
 * avatar and identityBadge images, the nickname, timeText and contentText texts, and replyArea as
 * a plain View. Both inflate overloads flow into bind, where each id is checked in that order
 * before the binding is built.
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
 * Typed views of item_quanzi_comment: a comment on a post, tapped to reply.
 */
public final class ItemQuanziCommentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView identityBadge;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView contentText;

  /**
   * replyArea is kept as View; its concrete class is not needed to set listeners or visibility.
   */
  @NonNull
  public final View replyArea;

  /**
   * Performs no checks of its own; a binding built here directly holds whatever views the caller
   * passes.
   */
  public ItemQuanziCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView nickname, @NonNull ImageView identityBadge, @NonNull TextView timeText, @NonNull TextView contentText, @NonNull View replyArea) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickname = nickname;
    this.identityBadge = identityBadge;
    this.timeText = timeText;
    this.contentText = contentText;
    this.replyArea = replyArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuanziCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuanziCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply layout params without attaching. The addView
    // below attaches the row when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_quanzi_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuanziCommentBinding bind(@NonNull View rootView) {
    int id;
    // identityBadge is required just like avatar: if it is missing, bind throws even though
    // nickname was found. The reported view is always the first missing one in this order.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.identityBadge;
      ImageView identityBadge = ViewBindings.findChildViewById(rootView, id);
      if (identityBadge == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.replyArea;
      View replyArea = ViewBindings.findChildViewById(rootView, id);
      if (replyArea == null) {
        break missingId;
      }

      // All six views were found; the root cast to LinearLayout is the last check.
      return new ItemQuanziCommentBinding((LinearLayout) rootView, avatar, nickname, identityBadge, timeText, contentText, replyArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
