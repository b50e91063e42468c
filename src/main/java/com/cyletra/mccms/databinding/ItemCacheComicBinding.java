/*
 * Holds typed references to the seven children of item_cache_comic so an adapter can fill a
 * cached-comic row without repeated lookups. inflate builds the row and delegates to bind, which
 * searches for each child in the order the fields are declared and either returns a complete
 * holder or throws naming the first missing child. Every field is final and non-null once
 * construction succeeds, and the root is cast to LinearLayout.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of item_cache_comic: a cached comic: cover, title, chapter count, state and progress, with its selection box.
 */
public final class ItemCacheComicBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvChapterCount;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvProgress;

  /**
   * Declared as View despite its tv prefix, so text methods need a cast by the caller.
   */
  @NonNull
  public final View tvStatusBadge;

  /**
   * Concrete CheckBox, so selection state is read and set on it directly.
   */
  @NonNull
  public final CheckBox cbSelect;

  public ItemCacheComicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull TextView tvTitle, @NonNull TextView tvChapterCount, @NonNull TextView tvDetail, @NonNull TextView tvProgress, @NonNull View tvStatusBadge, @NonNull CheckBox cbSelect) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvChapterCount = tvChapterCount;
    this.tvDetail = tvDetail;
    this.tvProgress = tvProgress;
    this.tvStatusBadge = tvStatusBadge;
    this.cbSelect = cbSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCacheComicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCacheComicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards gives the root the parent's layout params while
    // attaching only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cache_comic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCacheComicBinding bind(@NonNull View rootView) {
    int id;
    // With seven checks in sequence, a layout missing both tvDetail and cbSelect breaks at
    // tvDetail, the fourth check, and the later ones never run.
    missingId: {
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

      id = R.id.tvChapterCount;
      TextView tvChapterCount = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterCount == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvStatusBadge;
      View tvStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBadge == null) {
        break missingId;
      }

      id = R.id.cbSelect;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      // Reached only after every check passed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemCacheComicBinding((LinearLayout) rootView, ivCover, tvTitle, tvChapterCount, tvDetail, tvProgress, tvStatusBadge, cbSelect);
    }
    // getResourceName maps the id stored at the break to its full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
