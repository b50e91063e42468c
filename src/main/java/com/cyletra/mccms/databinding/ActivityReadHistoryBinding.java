/*
 * Binds an inflated activity_read_history tree to four final fields: the LinearLayout root, two
 * View controls and a RecyclerView. Either inflate overload builds the tree and hands it to bind.
 * bind looks up the three children by ID in order and returns the binding only when all are
 * present; otherwise it throws with the name of the first missing ID.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_read_history: the back and clear buttons over the history list.
 */
public final class ActivityReadHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Both controls are typed as plain View, so callers get only the View API, such as click
   * listeners, without a cast.
   */
  @NonNull
  public final View btnBack;

  @NonNull
  public final View btnClearHistory;

  @NonNull
  public final RecyclerView rvHistory;

  public ActivityReadHistoryBinding(@NonNull LinearLayout rootView, @NonNull View btnBack, @NonNull View btnClearHistory, @NonNull RecyclerView rvHistory) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClearHistory = btnClearHistory;
    this.rvHistory = rvHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach set to false gives the root parent's layout parameters without
   * attaching it. The manual addView then attaches it only on request, and a null parent at that
   * point throws NullPointerException.
   */
  @NonNull
  public static ActivityReadHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_read_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first null. With btnBack found and
    // btnClearHistory absent, id holds R.id.btnClearHistory when the block is left, and rvHistory
    // is not searched.
    missingId: {
      id = R.id.btnBack;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClearHistory;
      View btnClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnClearHistory == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      return new ActivityReadHistoryBinding((LinearLayout) rootView, btnBack, btnClearHistory, rvHistory);
    }
    // Reached only after a break. The ID's resource name is put into the message, and the
    // NullPointerException is the only failure bind reports for a missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
