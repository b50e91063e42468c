/*
 * Gives typed, ready-made references to every view in the category screen layout, so callers need
 * no findViewById calls of their own. Both inflate overloads end in bind. bind looks up nineteen
 * child ids in a fixed order and stops at the first one it cannot find. The private constructor
 * path then stores each found view in a public final field, which stays fixed for the life of the
 * binding. getRoot hands back the LinearLayout that bind received.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_category: the top bar, three filter tabs with their chip panel, the filter summary and the comic list.
 */
public final class ActivityCategoryBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field is declared only as View, so listeners and visibility work on it directly, but
   * widget-specific calls need a cast by the caller.
   */
  @NonNull
  public final View btnBack;

  @NonNull
  public final View btnSearch;

  /**
   * The three tabs are plain Views, and each has a matching label (tvCategory, tvType, tvStatus)
   * and icon field in the same genre, type, status order.
   */
  @NonNull
  public final View tabGenre;

  @NonNull
  public final View tabType;

  @NonNull
  public final View tabStatus;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final ImageView ivTabGenre;

  @NonNull
  public final ImageView ivTypeArrow;

  @NonNull
  public final ImageView ivTabStatus;

  @NonNull
  public final View cardFilterOverlay;

  /**
   * There is one ChipGroup per tab, so the caller gets the Material check and selection API
   * without a cast.
   */
  @NonNull
  public final ChipGroup chipGroupCategory;

  @NonNull
  public final ChipGroup chipGroupType;

  @NonNull
  public final ChipGroup chipGroupStatus;

  @NonNull
  public final TextView tvSelectedFilters;

  @NonNull
  public final View hiddenView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The references are stored exactly as given, with no null or id check; only bind guarantees
   * that each one was actually found under the root.
   */
  public ActivityCategoryBinding(@NonNull LinearLayout rootView, @NonNull View btnBack, @NonNull View btnSearch, @NonNull View tabGenre, @NonNull View tabType, @NonNull View tabStatus, @NonNull TextView tvCategory, @NonNull TextView tvType, @NonNull TextView tvStatus, @NonNull ImageView ivTabGenre, @NonNull ImageView ivTypeArrow, @NonNull ImageView ivTabStatus, @NonNull View cardFilterOverlay, @NonNull ChipGroup chipGroupCategory, @NonNull ChipGroup chipGroupType, @NonNull ChipGroup chipGroupStatus, @NonNull TextView tvSelectedFilters, @NonNull View hiddenView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSearch = btnSearch;
    this.tabGenre = tabGenre;
    this.tabType = tabType;
    this.tabStatus = tabStatus;
    this.tvCategory = tvCategory;
    this.tvType = tvType;
    this.tvStatus = tvStatus;
    this.ivTabGenre = ivTabGenre;
    this.ivTypeArrow = ivTypeArrow;
    this.ivTabStatus = ivTabStatus;
    this.cardFilterOverlay = cardFilterOverlay;
    this.chipGroupCategory = chipGroupCategory;
    this.chipGroupType = chipGroupType;
    this.chipGroupStatus = chipGroupStatus;
    this.tvSelectedFilters = tvSelectedFilters;
    this.hiddenView = hiddenView;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
  }

  /**
   * This narrows ViewBinding's View return type, so LinearLayout methods can be called on the root
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This form suits an activity's own content view: there is no parent, so the root gets no layout
   * params from one.
   */
  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; a non-null parent still lets the inflater build
    // layout params that match the parent's type.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This works on a root already inflated from activity_category, and it fails if any required id
   * is absent.
   */
  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    // This holds the id of the latest lookup, so after an early exit it names the view that was
    // not found.
    int id;
    // Breaking out of this block is the only way to reach the error path; a full pass ends in the
    // return instead.
    missingId: {
      // If several ids are missing, only the first one in this order is reported: with tabType and
      // recyclerView both absent, the message names tabType.
      id = R.id.btnBack;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      View btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.tabGenre;
      View tabGenre = ViewBindings.findChildViewById(rootView, id);
      if (tabGenre == null) {
        break missingId;
      }

      id = R.id.tabType;
      View tabType = ViewBindings.findChildViewById(rootView, id);
      if (tabType == null) {
        break missingId;
      }

      id = R.id.tabStatus;
      View tabStatus = ViewBindings.findChildViewById(rootView, id);
      if (tabStatus == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.ivTabGenre;
      ImageView ivTabGenre = ViewBindings.findChildViewById(rootView, id);
      if (ivTabGenre == null) {
        break missingId;
      }

      id = R.id.ivTypeArrow;
      ImageView ivTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeArrow == null) {
        break missingId;
      }

      id = R.id.ivTabStatus;
      ImageView ivTabStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivTabStatus == null) {
        break missingId;
      }

      id = R.id.cardFilterOverlay;
      View cardFilterOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cardFilterOverlay == null) {
        break missingId;
      }

      id = R.id.chipGroupCategory;
      ChipGroup chipGroupCategory = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCategory == null) {
        break missingId;
      }

      id = R.id.chipGroupType;
      ChipGroup chipGroupType = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupType == null) {
        break missingId;
      }

      id = R.id.chipGroupStatus;
      ChipGroup chipGroupStatus = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupStatus == null) {
        break missingId;
      }

      id = R.id.tvSelectedFilters;
      TextView tvSelectedFilters = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedFilters == null) {
        break missingId;
      }

      id = R.id.hiddenView;
      View hiddenView = ViewBindings.findChildViewById(rootView, id);
      if (hiddenView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root given to bind is not a LinearLayout.
      return new ActivityCategoryBinding((LinearLayout) rootView, btnBack, btnSearch, tabGenre, tabType, tabStatus, tvCategory, tvType, tvStatus, ivTabGenre, ivTypeArrow, ivTabStatus, cardFilterOverlay, chipGroupCategory, chipGroupType, chipGroupStatus, tvSelectedFilters, hiddenView, swipeRefresh, recyclerView);
    }
    // The numeric id is turned into its resource name, which ends in id/ and the view's name, so
    // the error shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
