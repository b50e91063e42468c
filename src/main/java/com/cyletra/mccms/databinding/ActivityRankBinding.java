/*
 * Binds an inflated activity_rank tree to six final fields: the LinearLayout root, a back control,
 * three tab TextViews and a RecyclerView. inflate creates the tree and passes it to bind. bind
 * looks up the five children by ID in declaration order, then builds the object, or throws naming
 * the first missing ID.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_rank: the three ranking tabs and the ranked list.
 */
public final class ActivityRankBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed only as View, so whatever widget the layout uses here is reachable only through the View
   * API unless the caller casts it.
   */
  @NonNull
  public final View btnBack;

  @NonNull
  public final TextView tabMonthly;

  @NonNull
  public final TextView tabWeekly;

  @NonNull
  public final TextView tabTotal;

  @NonNull
  public final RecyclerView rvResult;

  public ActivityRankBinding(@NonNull LinearLayout rootView, @NonNull View btnBack, @NonNull TextView tabMonthly, @NonNull TextView tabWeekly, @NonNull TextView tabTotal, @NonNull RecyclerView rvResult) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tabMonthly = tabMonthly;
    this.tabWeekly = tabWeekly;
    this.tabTotal = tabTotal;
    this.rvResult = rvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout parameters and is told not to attach. addView below
   * does the attaching, and it needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup returns the type of the variable it is assigned to, so a view with the right ID
    // but an incompatible class fails with ClassCastException here, not with the missing-view
    // error. If only tabWeekly is absent, the block exits with id equal to R.id.tabWeekly and
    // tabTotal is never searched.
    missingId: {
      id = R.id.btnBack;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tabMonthly;
      TextView tabMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tabMonthly == null) {
        break missingId;
      }

      id = R.id.tabWeekly;
      TextView tabWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tabWeekly == null) {
        break missingId;
      }

      id = R.id.tabTotal;
      TextView tabTotal = ViewBindings.findChildViewById(rootView, id);
      if (tabTotal == null) {
        break missingId;
      }

      id = R.id.rvResult;
      RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      return new ActivityRankBinding((LinearLayout) rootView, btnBack, tabMonthly, tabWeekly, tabTotal, rvResult);
    }
    // Only a break reaches this line. The resource name gives the message a readable ID in
    // package:type/entry form, for example one ending in :id/tabWeekly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
