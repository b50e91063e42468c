/*
 * Binds the views of the chapter cache screen: reading progress, quota, the chapter list and its
 * action controls. inflate creates the layout and delegates to bind. bind finds eight child ids in
 * order and throws on the first one missing. The binding only holds references, and all behaviour
 * comes from the caller.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_comic_cache: the reading progress, the quota, the chapter grid and the select, locate and cache buttons.
 */
public final class ActivityComicCacheBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final View btnSupport;

  @NonNull
  public final TextView tvReadProgress;

  @NonNull
  public final TextView tvQuota;

  /**
   * rvChapters is a RecyclerView; the adapter and layout manager must be set by the caller,
   * because the binding sets neither.
   */
  @NonNull
  public final RecyclerView rvChapters;

  /**
   * btnSelectAll and btnCurrent are plain Views, so only View calls such as setOnClickListener
   * work on them without a cast.
   */
  @NonNull
  public final View btnSelectAll;

  @NonNull
  public final View btnCurrent;

  /**
   * btnCache is typed Button, so setEnabled and setText can be called on it directly.
   */
  @NonNull
  public final Button btnCache;

  public ActivityComicCacheBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull View btnSupport, @NonNull TextView tvReadProgress, @NonNull TextView tvQuota, @NonNull RecyclerView rvChapters, @NonNull View btnSelectAll, @NonNull View btnCurrent, @NonNull Button btnCache) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSupport = btnSupport;
    this.tvReadProgress = tvReadProgress;
    this.tvQuota = tvQuota;
    this.rvChapters = rvChapters;
    this.btnSelectAll = btnSelectAll;
    this.btnCurrent = btnCurrent;
    this.btnCache = btnCache;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComicCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; the root is added as its last child once
   * inflation has finished.
   */
  @NonNull
  public static ActivityComicCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_comic_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComicCacheBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of the block, which leaves id set to that view's id for
    // the message below.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      View btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.tvReadProgress;
      TextView tvReadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvReadProgress == null) {
        break missingId;
      }

      id = R.id.tvQuota;
      TextView tvQuota = ViewBindings.findChildViewById(rootView, id);
      if (tvQuota == null) {
        break missingId;
      }

      id = R.id.rvChapters;
      RecyclerView rvChapters = ViewBindings.findChildViewById(rootView, id);
      if (rvChapters == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      View btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.btnCurrent;
      View btnCurrent = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrent == null) {
        break missingId;
      }

      id = R.id.btnCache;
      Button btnCache = ViewBindings.findChildViewById(rootView, id);
      if (btnCache == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, which fails if bind is given any other root type.
      return new ActivityComicCacheBinding((LinearLayout) rootView, btnBack, btnSupport, tvReadProgress, tvQuota, rvChapters, btnSelectAll, btnCurrent, btnCache);
    }
    // The resource name of the first missing id becomes part of the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
