/*
 * Holds typed references to the views of the activity_ads_demo layout. inflate builds the layout
 * and passes its root to bind. bind looks up each required child by id in a fixed order and
 * returns the binding only when all are found. The first missing view ends the lookup with an
 * exception that names its resource.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_ads_demo: the back button and the four ad demo buttons.
 */
public final class ActivityAdsDemoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final View btnLoadInterstitial;

  @NonNull
  public final View btnShowInterstitial;

  @NonNull
  public final View btnLoadBanner;

  @NonNull
  public final View btnLoadNative;

  /**
   * Stores the views as given without checks; bind is the path that verifies they exist.
   */
  public ActivityAdsDemoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull View btnLoadInterstitial, @NonNull View btnShowInterstitial, @NonNull View btnLoadBanner, @NonNull View btnLoadNative) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLoadInterstitial = btnLoadInterstitial;
    this.btnShowInterstitial = btnShowInterstitial;
    this.btnLoadBanner = btnLoadBanner;
    this.btnLoadNative = btnLoadNative;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdsDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdsDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params, with attaching done separately
    // below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ads_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdsDemoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id.
    // Example: if btnLoadBanner is absent, the three earlier checks pass and the exception names
    // btnLoadBanner.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLoadInterstitial;
      View btnLoadInterstitial = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadInterstitial == null) {
        break missingId;
      }

      id = R.id.btnShowInterstitial;
      View btnShowInterstitial = ViewBindings.findChildViewById(rootView, id);
      if (btnShowInterstitial == null) {
        break missingId;
      }

      id = R.id.btnLoadBanner;
      View btnLoadBanner = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadBanner == null) {
        break missingId;
      }

      id = R.id.btnLoadNative;
      View btnLoadNative = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadNative == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityAdsDemoBinding((LinearLayout) rootView, btnBack, btnLoadInterstitial, btnShowInterstitial, btnLoadBanner, btnLoadNative);
    }
    // Reached only through a break, so id is the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
