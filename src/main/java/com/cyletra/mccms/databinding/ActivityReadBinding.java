/*
 * Binds an inflated activity_read tree to four final fields: the LinearLayout root, a back
 * ImageView, a title TextView and a RecyclerView. inflate produces the tree, and bind looks up the
 * three children by ID in order. bind either returns a complete binding or throws naming the first
 * child it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_read: the chapter's title bar over its pages.
 */
public final class ActivityReadBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvChapterTitle;

  @NonNull
  public final RecyclerView rvPages;

  public ActivityReadBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvChapterTitle, @NonNull RecyclerView rvPages) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvChapterTitle = tvChapterTitle;
    this.rvPages = rvPages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached until the caller places it.
   */
  @NonNull
  public static ActivityReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break at the first null lookup, with id still holding that
    // child's ID. If tvChapterTitle is absent, rvPages is never searched and the error names
    // tvChapterTitle.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvChapterTitle;
      TextView tvChapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterTitle == null) {
        break missingId;
      }

      id = R.id.rvPages;
      RecyclerView rvPages = ViewBindings.findChildViewById(rootView, id);
      if (rvPages == null) {
        break missingId;
      }

      // Construction happens only after all three lookups succeed. The cast assumes the layout's
      // root is a LinearLayout and throws ClassCastException otherwise.
      return new ActivityReadBinding((LinearLayout) rootView, btnBack, tvChapterTitle, rvPages);
    }
    // getResourceName converts the numeric ID left by the break into its package:type/entry name,
    // so the exception text identifies which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
