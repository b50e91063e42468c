/*
 * Holds the views of the item_review_reply layout: three text views and a LinearLayout for
 * replies, all under a LinearLayout root. inflate inflates the layout, adds it to the parent only
 * when asked, and passes the root to bind. bind checks the four ids in a fixed order and builds
 * the binding only when every one is found. Otherwise it throws a NullPointerException that names
 * the first missing id.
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

import com.cyletra.mccms.R;

/**
 * Typed views of item_review_reply: one of my comments, its comic and its replies.
 */
public final class ItemReviewReplyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvComicName;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final LinearLayout llReplies;

  public ItemReviewReplyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvComicName, @NonNull TextView tvContent, @NonNull TextView tvTime, @NonNull LinearLayout llReplies) {
    this.rootView = rootView;
    this.tvComicName = tvComicName;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.llReplies = llReplies;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout
    // parameters. A null parent works only while attachToParent is false, because addView is
    // called on the parent otherwise.
    View root = inflater.inflate(R.layout.item_review_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewReplyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so breaking out on a null view leaves the failing id
    // for getResourceName. For example, a layout without llReplies passes the three text views and
    // reports llReplies.
    missingId: {
      id = R.id.tvComicName;
      TextView tvComicName = ViewBindings.findChildViewById(rootView, id);
      if (tvComicName == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.llReplies;
      LinearLayout llReplies = ViewBindings.findChildViewById(rootView, id);
      if (llReplies == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's root element must be one or the cast
      // throws.
      return new ItemReviewReplyBinding((LinearLayout) rootView, tvComicName, tvContent, tvTime, llReplies);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
