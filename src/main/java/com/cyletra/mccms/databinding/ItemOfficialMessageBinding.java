/*
 * Collects typed handles to the six child views of item_official_message, one ImageView and five
 * TextViews, under a LinearLayout root. A caller inflates through either inflate overload or binds
 * an existing root. bind resolves the ids in field order and throws on the first one it cannot
 * find.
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
 * Typed views of item_official_message: an official message: its kind, title, time and text.
 */
public final class ItemOfficialMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDecor;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvContent;

  /**
   * Argument order matches the lookup order in bind. Swapping two TextView arguments would still
   * compile and silently assign views to the wrong fields.
   */
  public ItemOfficialMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDecor, @NonNull TextView tvType, @NonNull TextView tvTitle, @NonNull TextView tvTimeLabel, @NonNull TextView tvTime, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivDecor = ivDecor;
    this.tvType = tvType;
    this.tvTitle = tvTitle;
    this.tvTimeLabel = tvTimeLabel;
    this.tvTime = tvTime;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfficialMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfficialMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Attachment is done
    // explicitly below, so the caller always gets the row root back.
    View root = inflater.inflate(R.layout.item_official_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfficialMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id before the lookup, so a break leaves the failing id in place for
    // the message.
    missingId: {
      id = R.id.ivDecor;
      ImageView ivDecor = ViewBindings.findChildViewById(rootView, id);
      if (ivDecor == null) {
        break missingId;
      }

      id = R.id.tvType;
      // A view found under this id but of another type fails the implicit cast to TextView with
      // ClassCastException, instead of reaching the missing-view path.
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTimeLabel;
      TextView tvTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLabel == null) {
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

      return new ItemOfficialMessageBinding((LinearLayout) rootView, ivDecor, tvType, tvTitle, tvTimeLabel, tvTime, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
