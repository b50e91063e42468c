/*
 * Holds the views of activity_user_cert in fields, each found once by id, so callers use the
 * fields instead of searching the view tree again. Both inflate overloads build the layout and
 * pass its root to bind, which checks every id in a fixed order. A binding therefore exists only
 * when all ten views were found and the root is a LinearLayout; otherwise bind throws with the
 * missing view's resource name instead of returning a partial binding.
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
 * Typed views of activity_user_cert: the certification status and code, the upload entry and the three ways to apply.
 */
public final class ActivityUserCertBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to LinearLayout; getRoot returns this exact instance
   * rather than looking anything up again.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvCertStatus;

  @NonNull
  public final TextView tvCertCode;

  /**
   * Declared as plain View, like the upload and apply entries below, so click and visibility
   * methods are available directly but anything specific to the widget's real class needs a cast.
   */
  @NonNull
  public final View btnCopyCode;

  @NonNull
  public final View btnUploadWork;

  @NonNull
  public final View layoutCertApply;

  @NonNull
  public final View btnApplyCarry;

  @NonNull
  public final View btnApplyTranslate;

  @NonNull
  public final View btnApplyOriginal;

  @NonNull
  public final View layoutApplyTip;

  public ActivityUserCertBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvCertStatus, @NonNull TextView tvCertCode, @NonNull View btnCopyCode, @NonNull View btnUploadWork, @NonNull View layoutCertApply, @NonNull View btnApplyCarry, @NonNull View btnApplyTranslate, @NonNull View btnApplyOriginal, @NonNull View layoutApplyTip) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvCertStatus = tvCertStatus;
    this.tvCertCode = tvCertCode;
    this.btnCopyCode = btnCopyCode;
    this.btnUploadWork = btnUploadWork;
    this.layoutCertApply = layoutCertApply;
    this.btnApplyCarry = btnApplyCarry;
    this.btnApplyTranslate = btnApplyTranslate;
    this.btnApplyOriginal = btnApplyOriginal;
    this.layoutApplyTip = layoutApplyTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCertBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, even when a parent is given, so the parent only supplies layout
    // params and the addView below attaches on request; attachToParent true requires a non-null
    // parent because addView is called on it.
    View root = inflater.inflate(R.layout.activity_user_cert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCertBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a null result breaks out of this labelled
    // block, id still names the view that was not found; running to the end of the block returns
    // instead.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvCertStatus;
      TextView tvCertStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCertStatus == null) {
        break missingId;
      }

      id = R.id.tvCertCode;
      TextView tvCertCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCertCode == null) {
        break missingId;
      }

      id = R.id.btnCopyCode;
      View btnCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyCode == null) {
        break missingId;
      }

      id = R.id.btnUploadWork;
      View btnUploadWork = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadWork == null) {
        break missingId;
      }

      id = R.id.layoutCertApply;
      View layoutCertApply = ViewBindings.findChildViewById(rootView, id);
      if (layoutCertApply == null) {
        break missingId;
      }

      id = R.id.btnApplyCarry;
      View btnApplyCarry = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyCarry == null) {
        break missingId;
      }

      id = R.id.btnApplyTranslate;
      View btnApplyTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyTranslate == null) {
        break missingId;
      }

      id = R.id.btnApplyOriginal;
      View btnApplyOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyOriginal == null) {
        break missingId;
      }

      id = R.id.layoutApplyTip;
      View layoutApplyTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutApplyTip == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityUserCertBinding((LinearLayout) rootView, btnBack, tvCertStatus, tvCertCode, btnCopyCode, btnUploadWork, layoutCertApply, btnApplyCarry, btnApplyTranslate, btnApplyOriginal, layoutApplyTip);
    }
    // Only the first absent view in lookup order is reported: with btnBack and tvCertCode both
    // missing, id is R.id.btnBack at the break, so the message names btnBack and tvCertCode is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
