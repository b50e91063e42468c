/*
 * Exposes the five children of item_cached_chapter as typed fields: title, progress bar, progress
 * text, done image and retry control. A row is made by inflate, which passes the new root to bind;
 * bind looks up the children in order and throws on the first one missing, so every field of a
 * returned binding is set.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of item_cached_chapter: a cached chapter with its download progress, done mark and retry button.
 */
public final class ItemCachedChapterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as ProgressBar, so setMax and setProgress are available without a cast.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final ImageView ivDone;

  /**
   * Plain View, so only View methods such as click listeners and visibility apply unless the
   * caller casts.
   */
  @NonNull
  public final View btnRetry;

  public ItemCachedChapterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ProgressBar progressBar, @NonNull TextView tvProgress, @NonNull ImageView ivDone, @NonNull View btnRetry) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
    this.ivDone = ivDone;
    this.btnRetry = btnRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCachedChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCachedChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is done below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_cached_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCachedChapterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order, so the first absent child decides which id appears in the
    // exception.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.ivDone;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      View btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      return new ItemCachedChapterBinding((LinearLayout) rootView, tvTitle, progressBar, tvProgress, ivDone, btnRetry);
    }
    // The int id left at the break is turned into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
