/*
 * Binds the recommend page layout: a banner ViewPager2, three LinearLayouts named btnCategory,
 * btnRank and btnSchedule, a categories container, an indicator row and a SwipeRefreshLayout.
 * inflate creates the view tree and hands it to bind, which checks the children in declaration
 * order and throws on the first absent one. A returned binding therefore has a non-null reference
 * in every field. Nothing here fills the banner, indicators or categories; callers work through
 * the exposed containers for that.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cyletra.mccms.R;

public final class FragmentHomeRecommendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewPager2 bannerPager;

  /**
   * Typed LinearLayout rather than a button class, so click handling is set on the layout itself.
   */
  @NonNull
  public final LinearLayout btnCategory;

  @NonNull
  public final LinearLayout btnRank;

  @NonNull
  public final LinearLayout btnSchedule;

  /**
   * Exposed as a plain LinearLayout, so whatever children it gets at runtime are added by callers,
   * not by this binding.
   */
  @NonNull
  public final LinearLayout categoriesContainer;

  @NonNull
  public final LinearLayout llIndicators;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public FragmentHomeRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 bannerPager, @NonNull LinearLayout btnCategory,
      @NonNull LinearLayout btnRank, @NonNull LinearLayout btnSchedule,
      @NonNull LinearLayout categoriesContainer, @NonNull LinearLayout llIndicators,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.btnCategory = btnCategory;
    this.btnRank = btnRank;
    this.btnSchedule = btnSchedule;
    this.categoriesContainer = categoriesContainer;
    this.llIndicators = llIndicators;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attach happens inside the inflater; when attachToParent is true the root is added by
    // addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_home_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeRecommendBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.bannerPager;
      // The lookup casts to the declared variable type; a view with this ID of another class
      // throws ClassCastException rather than the missing-view message.
      ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      // Reassigning id before each lookup keeps the break pointing at the right view: if btnRank
      // is absent, id holds R.id.btnRank when control leaves the block.
      id = R.id.btnCategory;
      LinearLayout btnCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnCategory == null) {
        break missingId;
      }

      id = R.id.btnRank;
      LinearLayout btnRank = ViewBindings.findChildViewById(rootView, id);
      if (btnRank == null) {
        break missingId;
      }

      id = R.id.btnSchedule;
      LinearLayout btnSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnSchedule == null) {
        break missingId;
      }

      id = R.id.categoriesContainer;
      LinearLayout categoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoriesContainer == null) {
        break missingId;
      }

      id = R.id.llIndicators;
      LinearLayout llIndicators = ViewBindings.findChildViewById(rootView, id);
      if (llIndicators == null) {
        break missingId;
      }

      // The last check; passing it means all seven children exist and the root cast below is the
      // only remaining failure point.
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even though
      // every child was found.
      return new FragmentHomeRecommendBinding((LinearLayout) rootView, bannerPager, btnCategory,
          btnRank, btnSchedule, categoriesContainer, llIndicators, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "com.cyletra.mccms:id/bannerPager".
    // Throwing rather than returning null means callers never hold a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
