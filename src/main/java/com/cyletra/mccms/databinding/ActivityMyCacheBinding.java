/*
 * Binds the views of the my-cache screen: the top bar with its edit toggle, the summary line, a
 * container for the cached list and the bottom bar for editing. inflate and bind work together:
 * inflate always ends in bind. bind requires eleven child ids, which it checks in a fixed order,
 * and it throws on the first one missing. The binding shows no state beyond the view references it
 * holds.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_my_cache: the top bar with the edit toggle, the cache summary, the cached comics and the edit bar.
 */
public final class ActivityMyCacheBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * btnEdit is a plain View that works as the tap target, while ivEdit and tvEdit let the caller
   * change the toggle's icon and label separately.
   */
  @NonNull
  public final View btnEdit;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvCacheSummary;

  /**
   * This container is typed FrameLayout, so it can take child views or serve as a host view for
   * the caller's content.
   */
  @NonNull
  public final FrameLayout cacheFragmentContainer;

  /**
   * layoutBottomBar is typed View, so the caller can show or hide the whole edit bar through
   * setVisibility.
   */
  @NonNull
  public final View layoutBottomBar;

  @NonNull
  public final View btnSelectAll;

  /**
   * tvInvertSelect is typed as View here, so only View methods such as click listeners work on it
   * without a cast.
   */
  @NonNull
  public final View tvInvertSelect;

  /**
   * btnDelete is the tap target, and tvDelete is its label, which stays reachable on its own for
   * text changes.
   */
  @NonNull
  public final View btnDelete;

  @NonNull
  public final TextView tvDelete;

  /**
   * Every reference is stored without checks; through bind, each one was found under the root
   * first.
   */
  public ActivityMyCacheBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull View btnEdit, @NonNull ImageView ivEdit, @NonNull TextView tvEdit, @NonNull TextView tvCacheSummary, @NonNull FrameLayout cacheFragmentContainer, @NonNull View layoutBottomBar, @NonNull View btnSelectAll, @NonNull View tvInvertSelect, @NonNull View btnDelete, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.ivEdit = ivEdit;
    this.tvEdit = tvEdit;
    this.tvCacheSummary = tvCacheSummary;
    this.cacheFragmentContainer = cacheFragmentContainer;
    this.layoutBottomBar = layoutBottomBar;
    this.btnSelectAll = btnSelectAll;
    this.tvInvertSelect = tvInvertSelect;
    this.btnDelete = btnDelete;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates without attaching; when attachToParent is true the view is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_my_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCacheBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out with id still set to that view's id, which skips the
    // remaining lookups.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      View btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvCacheSummary;
      TextView tvCacheSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSummary == null) {
        break missingId;
      }

      id = R.id.cacheFragmentContainer;
      FrameLayout cacheFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cacheFragmentContainer == null) {
        break missingId;
      }

      id = R.id.layoutBottomBar;
      View layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      View btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.tvInvertSelect;
      View tvInvertSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvInvertSelect == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      View btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMyCacheBinding((LinearLayout) rootView, btnBack, btnEdit, ivEdit, tvEdit, tvCacheSummary, cacheFragmentContainer, layoutBottomBar, btnSelectAll, tvInvertSelect, btnDelete, tvDelete);
    }
    // The missing id is converted to its resource name so the message points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
