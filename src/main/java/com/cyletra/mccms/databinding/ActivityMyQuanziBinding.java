/*
 * Binds the three child views of the my-posts screen: back, an empty-state view and the post list.
 * inflate builds the layout and passes it to bind. bind finds each id in turn and throws naming
 * the first one that is absent.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_my_quanzi: the list of my posts and its empty state.
 */
public final class ActivityMyQuanziBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * layoutEmpty is typed as View; the caller toggles its visibility against rvPosts, since the
   * binding does neither.
   */
  @NonNull
  public final View layoutEmpty;

  @NonNull
  public final RecyclerView rvPosts;

  /**
   * The references are assigned without checks; bind supplies only views it has found.
   */
  public ActivityMyQuanziBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull View layoutEmpty, @NonNull RecyclerView rvPosts) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.layoutEmpty = layoutEmpty;
    this.rvPosts = rvPosts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyQuanziBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyQuanziBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; attaching, when requested, happens in the next branch and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_quanzi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyQuanziBinding bind(@NonNull View rootView) {
    int id;
    // The order is btnBack, layoutEmpty, rvPosts, and the first missing one decides the error
    // message.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rvPosts;
      RecyclerView rvPosts = ViewBindings.findChildViewById(rootView, id);
      if (rvPosts == null) {
        break missingId;
      }

      // This runs only when all three lookups succeed, and the root must be a LinearLayout for the
      // cast.
      return new ActivityMyQuanziBinding((LinearLayout) rootView, btnBack, layoutEmpty, rvPosts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
