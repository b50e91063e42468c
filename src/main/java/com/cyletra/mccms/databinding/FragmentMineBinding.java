/*
 * Collects the views of the mine screen layout, whose root is a NestedScrollView. The layout holds
 * a support card, avatar and crown images, text labels, two dot views and many LinearLayout rows.
 * inflate produces the view tree and passes it to bind, which looks up 27 children by ID in a
 * fixed order and throws a NullPointerException naming the first absent one. When all are found,
 * the constructor stores them with the root in public final fields, so a returned binding never
 * holds a null view.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyletra.mccms.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, so getRoot hands back the scroll container itself rather than
   * the content inside it.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Named as a button but typed TextView; bind looks it up as a TextView, so the view under this
   * ID must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnSupportUs;

  @NonNull
  public final CardView cardSupportUs;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Typed ShapeableImageView from Material Components; a plain ImageView under this ID would fail
   * the cast during bind.
   */
  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivCrown;

  /**
   * The ll-prefixed fields are all LinearLayout rows, and bind requires every one of them to
   * exist; none of them is optional.
   */
  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llAdsDemo;

  @NonNull
  public final LinearLayout llAppearance;

  @NonNull
  public final LinearLayout llClearCache;

  @NonNull
  public final LinearLayout llFeedbackOpinion;

  @NonNull
  public final LinearLayout llFeedbackRequest;

  @NonNull
  public final LinearLayout llMyCache;

  @NonNull
  public final LinearLayout llMyMessages;

  @NonNull
  public final LinearLayout llMyQuanzi;

  @NonNull
  public final LinearLayout llOfficialGroup;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llRewardVideo;

  @NonNull
  public final LinearLayout llUserAgreement;

  @NonNull
  public final LinearLayout llUserCert;

  /**
   * These TextViews are only located here; their text is whatever the layout sets until a caller
   * changes it.
   */
  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvAppearance;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOfficialGroupStatus;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Typed as plain View, so a widget of any class under this ID passes the lookup; only its
   * absence makes bind fail.
   */
  @NonNull
  public final View viewMessageDot;

  @NonNull
  public final View viewQuanziDot;

  /**
   * Stores the 28 views as given without checks; only bind guarantees none is null, so direct
   * callers of the constructor must supply non-null views themselves.
   */
  public FragmentMineBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnSupportUs,
      @NonNull CardView cardSupportUs, @NonNull ImageView ivArrow,
      @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivCrown,
      @NonNull LinearLayout llAbout, @NonNull LinearLayout llAdsDemo,
      @NonNull LinearLayout llAppearance, @NonNull LinearLayout llClearCache,
      @NonNull LinearLayout llFeedbackOpinion, @NonNull LinearLayout llFeedbackRequest,
      @NonNull LinearLayout llMyCache, @NonNull LinearLayout llMyMessages,
      @NonNull LinearLayout llMyQuanzi, @NonNull LinearLayout llOfficialGroup,
      @NonNull LinearLayout llPrivacyPolicy, @NonNull LinearLayout llRewardVideo,
      @NonNull LinearLayout llUserAgreement, @NonNull LinearLayout llUserCert,
      @NonNull TextView tvAppVersion, @NonNull TextView tvAppearance,
      @NonNull TextView tvCacheSize, @NonNull TextView tvNickname,
      @NonNull TextView tvOfficialGroupStatus, @NonNull TextView tvSubtitle,
      @NonNull View viewMessageDot, @NonNull View viewQuanziDot) {
    this.rootView = rootView;
    this.btnSupportUs = btnSupportUs;
    this.cardSupportUs = cardSupportUs;
    this.ivArrow = ivArrow;
    this.ivAvatar = ivAvatar;
    this.ivCrown = ivCrown;
    this.llAbout = llAbout;
    this.llAdsDemo = llAdsDemo;
    this.llAppearance = llAppearance;
    this.llClearCache = llClearCache;
    this.llFeedbackOpinion = llFeedbackOpinion;
    this.llFeedbackRequest = llFeedbackRequest;
    this.llMyCache = llMyCache;
    this.llMyMessages = llMyMessages;
    this.llMyQuanzi = llMyQuanzi;
    this.llOfficialGroup = llOfficialGroup;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llRewardVideo = llRewardVideo;
    this.llUserAgreement = llUserAgreement;
    this.llUserCert = llUserCert;
    this.tvAppVersion = tvAppVersion;
    this.tvAppearance = tvAppearance;
    this.tvCacheSize = tvCacheSize;
    this.tvNickname = tvNickname;
    this.tvOfficialGroupStatus = tvOfficialGroupStatus;
    this.tvSubtitle = tvSubtitle;
    this.viewMessageDot = viewMessageDot;
    this.viewQuanziDot = viewQuanziDot;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The order of these lookups decides which ID the message names when several are absent;
      // with btnSupportUs and tvNickname both missing, only btnSupportUs is reported.
      id = R.id.btnSupportUs;
      TextView btnSupportUs = ViewBindings.findChildViewById(rootView, id);
      if (btnSupportUs == null) {
        break missingId;
      }

      id = R.id.cardSupportUs;
      // CardView from the androidx cardview library; the lookup casts to it, so a different class
      // under this ID throws ClassCastException instead of the missing-view message.
      CardView cardSupportUs = ViewBindings.findChildViewById(rootView, id);
      if (cardSupportUs == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // Here a type mismatch shows up as ClassCastException at this assignment, not through the
      // break path below.
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivCrown;
      ImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.llAbout;
      LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      // Each row lookup follows the same pattern: id is reassigned first, so a break leaves it
      // holding this row's ID.
      id = R.id.llAdsDemo;
      LinearLayout llAdsDemo = ViewBindings.findChildViewById(rootView, id);
      if (llAdsDemo == null) {
        break missingId;
      }

      id = R.id.llAppearance;
      LinearLayout llAppearance = ViewBindings.findChildViewById(rootView, id);
      if (llAppearance == null) {
        break missingId;
      }

      id = R.id.llClearCache;
      LinearLayout llClearCache = ViewBindings.findChildViewById(rootView, id);
      if (llClearCache == null) {
        break missingId;
      }

      id = R.id.llFeedbackOpinion;
      LinearLayout llFeedbackOpinion = ViewBindings.findChildViewById(rootView, id);
      if (llFeedbackOpinion == null) {
        break missingId;
      }

      id = R.id.llFeedbackRequest;
      LinearLayout llFeedbackRequest = ViewBindings.findChildViewById(rootView, id);
      if (llFeedbackRequest == null) {
        break missingId;
      }

      id = R.id.llMyCache;
      LinearLayout llMyCache = ViewBindings.findChildViewById(rootView, id);
      if (llMyCache == null) {
        break missingId;
      }

      id = R.id.llMyMessages;
      LinearLayout llMyMessages = ViewBindings.findChildViewById(rootView, id);
      if (llMyMessages == null) {
        break missingId;
      }

      id = R.id.llMyQuanzi;
      LinearLayout llMyQuanzi = ViewBindings.findChildViewById(rootView, id);
      if (llMyQuanzi == null) {
        break missingId;
      }

      id = R.id.llOfficialGroup;
      LinearLayout llOfficialGroup = ViewBindings.findChildViewById(rootView, id);
      if (llOfficialGroup == null) {
        break missingId;
      }

      id = R.id.llPrivacyPolicy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.llRewardVideo;
      LinearLayout llRewardVideo = ViewBindings.findChildViewById(rootView, id);
      if (llRewardVideo == null) {
        break missingId;
      }

      id = R.id.llUserAgreement;
      LinearLayout llUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llUserAgreement == null) {
        break missingId;
      }

      id = R.id.llUserCert;
      LinearLayout llUserCert = ViewBindings.findChildViewById(rootView, id);
      if (llUserCert == null) {
        break missingId;
      }

      // From here the lookups switch to TextViews; any view under these IDs that is not a TextView
      // fails with ClassCastException.
      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvAppearance;
      TextView tvAppearance = ViewBindings.findChildViewById(rootView, id);
      if (tvAppearance == null) {
        break missingId;
      }

      id = R.id.tvCacheSize;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvOfficialGroupStatus;
      TextView tvOfficialGroupStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialGroupStatus == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // As plain View lookups, these last two cannot fail on type, only on absence.
      id = R.id.viewMessageDot;
      View viewMessageDot = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageDot == null) {
        break missingId;
      }

      // The final check; passing it means all 27 children were found.
      id = R.id.viewQuanziDot;
      View viewQuanziDot = ViewBindings.findChildViewById(rootView, id);
      if (viewQuanziDot == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after every child is found, so a root of another class
      // throws ClassCastException here.
      return new FragmentMineBinding((NestedScrollView) rootView, btnSupportUs, cardSupportUs,
          ivArrow, ivAvatar, ivCrown, llAbout, llAdsDemo, llAppearance, llClearCache,
          llFeedbackOpinion, llFeedbackRequest, llMyCache, llMyMessages, llMyQuanzi,
          llOfficialGroup, llPrivacyPolicy, llRewardVideo, llUserAgreement, llUserCert,
          tvAppVersion, tvAppearance, tvCacheSize, tvNickname, tvOfficialGroupStatus, tvSubtitle,
          viewMessageDot, viewQuanziDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "com.cyletra.mccms:id/tvNickname". A
    // missing view fails here instead of leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
