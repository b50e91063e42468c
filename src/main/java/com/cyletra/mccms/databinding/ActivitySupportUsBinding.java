/*
 * Binds an inflated activity_support_us tree to fifteen final fields: the LinearLayout root and
 * fourteen children, mixing an ImageView, TextViews and plain Views. Either inflate overload
 * creates the tree and hands it to bind. bind looks up the fourteen children by ID in declaration
 * order, stops at the first one it cannot find and throws naming it. The constructor therefore
 * runs only when every field has a view. Which panel or tab is visible at a time is not tracked
 * here; callers change that through these fields.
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

import com.cyletra.mccms.R;

/**
 * Typed views of activity_support_us: the two tabs, the subscription page and the ad-support page.
 */
public final class ActivitySupportUsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Typed as View, so the container is reachable only through the View API. Its children
   * tabSubscription and tabReward are still found by their own IDs, not through this field.
   */
  @NonNull
  public final View tabContainer;

  @NonNull
  public final TextView tabSubscription;

  @NonNull
  public final TextView tabReward;

  /**
   * A plain View with its own ID. Nothing in this class ties its position or size to which tab is
   * selected.
   */
  @NonNull
  public final View tabIndicator;

  /**
   * llSubContent and llAdContent are both typed as View, so callers have only the View API, such
   * as setVisibility, unless they cast. Each is found independently of the TextViews inside its
   * area.
   */
  @NonNull
  public final View llSubContent;

  @NonNull
  public final TextView tvSubscriptionStatus;

  @NonNull
  public final TextView tvSubscriptionDesc;

  @NonNull
  public final TextView btnSubscribe;

  @NonNull
  public final TextView btnRefreshPay;

  @NonNull
  public final View llAdContent;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvNoAdUntil;

  @NonNull
  public final TextView btnWatchAd;

  /**
   * Parameter order matches the field order and the lookup order in bind. Two arguments of the
   * same type, such as the TextViews, can be swapped without any compile error, so the argument
   * list in bind must keep this order.
   */
  public ActivitySupportUsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull View tabContainer, @NonNull TextView tabSubscription, @NonNull TextView tabReward, @NonNull View tabIndicator, @NonNull View llSubContent, @NonNull TextView tvSubscriptionStatus, @NonNull TextView tvSubscriptionDesc, @NonNull TextView btnSubscribe, @NonNull TextView btnRefreshPay, @NonNull View llAdContent, @NonNull TextView tvProgress, @NonNull TextView tvNoAdUntil, @NonNull TextView btnWatchAd) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tabContainer = tabContainer;
    this.tabSubscription = tabSubscription;
    this.tabReward = tabReward;
    this.tabIndicator = tabIndicator;
    this.llSubContent = llSubContent;
    this.tvSubscriptionStatus = tvSubscriptionStatus;
    this.tvSubscriptionDesc = tvSubscriptionDesc;
    this.btnSubscribe = btnSubscribe;
    this.btnRefreshPay = btnRefreshPay;
    this.llAdContent = llAdContent;
    this.tvProgress = tvProgress;
    this.tvNoAdUntil = tvNoAdUntil;
    this.btnWatchAd = btnWatchAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is left to the manual addView so bind always receives the inflated root. With
   * attachToParent true and a null parent, addView throws NullPointerException.
   */
  @NonNull
  public static ActivitySupportUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_support_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportUsBinding bind(@NonNull View rootView) {
    int id;
    // Fourteen lookups run in field order, each writing id first. If the first thirteen are found
    // and btnWatchAd is absent, id holds R.id.btnWatchAd when the block is left. If tabReward is
    // the first one absent, tabIndicator and the ten lookups after it are never performed. A view
    // with the right ID but an incompatible class throws ClassCastException at its assignment
    // instead.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      View tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tabSubscription;
      TextView tabSubscription = ViewBindings.findChildViewById(rootView, id);
      if (tabSubscription == null) {
        break missingId;
      }

      id = R.id.tabReward;
      TextView tabReward = ViewBindings.findChildViewById(rootView, id);
      if (tabReward == null) {
        break missingId;
      }

      id = R.id.tabIndicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.llSubContent;
      View llSubContent = ViewBindings.findChildViewById(rootView, id);
      if (llSubContent == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionStatus;
      TextView tvSubscriptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionStatus == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionDesc;
      TextView tvSubscriptionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionDesc == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      TextView btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.btnRefreshPay;
      TextView btnRefreshPay = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshPay == null) {
        break missingId;
      }

      id = R.id.llAdContent;
      View llAdContent = ViewBindings.findChildViewById(rootView, id);
      if (llAdContent == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvNoAdUntil;
      TextView tvNoAdUntil = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAdUntil == null) {
        break missingId;
      }

      id = R.id.btnWatchAd;
      TextView btnWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchAd == null) {
        break missingId;
      }

      // Reached only after all fourteen checks pass. The root is cast to LinearLayout here, so a
      // layout with another root class fails with ClassCastException.
      return new ActivitySupportUsBinding((LinearLayout) rootView, btnBack, tabContainer, tabSubscription, tabReward, tabIndicator, llSubContent, tvSubscriptionStatus, tvSubscriptionDesc, btnSubscribe, btnRefreshPay, llAdContent, tvProgress, tvNoAdUntil, btnWatchAd);
    }
    // Only a break gets here. The resource name of the last ID searched becomes part of the
    // message, which makes the missing view identifiable among the fourteen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
