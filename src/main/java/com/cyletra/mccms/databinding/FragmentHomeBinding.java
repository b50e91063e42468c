/*
 * Gives typed access to the home screen layout's two ImageViews, two tab TextViews and a
 * ViewPager2. inflate turns the layout into a view tree and passes it to bind, which resolves each
 * child by ID in a fixed order and throws a NullPointerException naming the first absent one. A
 * returned binding holds every view in a final field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cyletra.mccms.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final TextView tvTabDiscovery;

  @NonNull
  public final TextView tvTabRecommend;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHistory,
      @NonNull ImageView ivSearch, @NonNull TextView tvTabDiscovery,
      @NonNull TextView tvTabRecommend, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivHistory = ivHistory;
    this.ivSearch = ivSearch;
    this.tvTabDiscovery = tvTabDiscovery;
    this.tvTabRecommend = tvTabRecommend;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach but still takes layout params from a non-null parent; attaching
    // is left to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so at a break id names exactly the view that
      // was not found.
      id = R.id.ivHistory;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.tvTabDiscovery;
      TextView tvTabDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDiscovery == null) {
        break missingId;
      }

      id = R.id.tvTabRecommend;
      TextView tvTabRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRecommend == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The lookup takes its result type from the variable, so a view with this ID of another
      // class throws ClassCastException instead of being reported missing.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The LinearLayout cast comes after every lookup, so a wrong root type surfaces as
      // ClassCastException only once all five children were found.
      return new FragmentHomeBinding((LinearLayout) rootView, ivHistory, ivSearch, tvTabDiscovery,
          tvTabRecommend, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
