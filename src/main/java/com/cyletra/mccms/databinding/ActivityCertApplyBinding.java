/*
 * Binds the views of the certification application form so the caller can fill its labels, read
 * the inputs and react to submit. Either overload of inflate builds the layout and passes it to
 * bind. bind then checks fourteen child ids one after another, stops at the first one missing and
 * throws. When all are present it builds the binding, and every reference stays fixed afterwards.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_cert_apply: the application form for one certification type.
 */
public final class ActivityCertApplyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvContentLabel;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvPlatformLabel;

  @NonNull
  public final EditText etPlatform;

  /**
   * groupLinks and groupNote are typed as plain View, so the caller can show or hide each group
   * with setVisibility without a cast.
   */
  @NonNull
  public final View groupLinks;

  @NonNull
  public final TextView tvLinksLabel;

  /**
   * Each EditText pairs with the label field just above it, which makes it easy to read the text
   * with getText when submitting.
   */
  @NonNull
  public final EditText etLinks;

  @NonNull
  public final View groupNote;

  @NonNull
  public final TextView tvNoteLabel;

  @NonNull
  public final EditText etNote;

  /**
   * The submit control is a TextView, so its click handling goes through the ordinary View
   * listener.
   */
  @NonNull
  public final TextView btnSubmit;

  /**
   * This constructor keeps the given references as they are; bind is the caller that ensures none
   * of them is absent.
   */
  public ActivityCertApplyBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvTitle, @NonNull TextView tvDescription, @NonNull TextView tvContentLabel, @NonNull EditText etContent, @NonNull TextView tvPlatformLabel, @NonNull EditText etPlatform, @NonNull View groupLinks, @NonNull TextView tvLinksLabel, @NonNull EditText etLinks, @NonNull View groupNote, @NonNull TextView tvNoteLabel, @NonNull EditText etNote, @NonNull TextView btnSubmit) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.tvDescription = tvDescription;
    this.tvContentLabel = tvContentLabel;
    this.etContent = etContent;
    this.tvPlatformLabel = tvPlatformLabel;
    this.etPlatform = etPlatform;
    this.groupLinks = groupLinks;
    this.tvLinksLabel = tvLinksLabel;
    this.etLinks = etLinks;
    this.groupNote = groupNote;
    this.tvNoteLabel = tvNoteLabel;
    this.etNote = etNote;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails in addView, because inflation itself
   * never attaches the view.
   */
  @NonNull
  public static ActivityCertApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets this method decide on attaching below, after it has
    // the root in hand.
    View root = inflater.inflate(R.layout.activity_cert_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertApplyBinding bind(@NonNull View rootView) {
    int id;
    // The lookups follow field order, so when several ids are missing the earliest one in this
    // order is the one named in the error.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvContentLabel;
      TextView tvContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvContentLabel == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tvPlatformLabel;
      TextView tvPlatformLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatformLabel == null) {
        break missingId;
      }

      id = R.id.etPlatform;
      EditText etPlatform = ViewBindings.findChildViewById(rootView, id);
      if (etPlatform == null) {
        break missingId;
      }

      id = R.id.groupLinks;
      View groupLinks = ViewBindings.findChildViewById(rootView, id);
      if (groupLinks == null) {
        break missingId;
      }

      id = R.id.tvLinksLabel;
      TextView tvLinksLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLinksLabel == null) {
        break missingId;
      }

      id = R.id.etLinks;
      EditText etLinks = ViewBindings.findChildViewById(rootView, id);
      if (etLinks == null) {
        break missingId;
      }

      id = R.id.groupNote;
      View groupNote = ViewBindings.findChildViewById(rootView, id);
      if (groupNote == null) {
        break missingId;
      }

      id = R.id.tvNoteLabel;
      TextView tvNoteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteLabel == null) {
        break missingId;
      }

      id = R.id.etNote;
      EditText etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Reaching this point means all fourteen lookups succeeded; the root must still be a
      // LinearLayout or the cast throws.
      return new ActivityCertApplyBinding((LinearLayout) rootView, btnBack, tvTitle, tvDescription, tvContentLabel, etContent, tvPlatformLabel, etPlatform, groupLinks, tvLinksLabel, etLinks, groupNote, tvNoteLabel, etNote, btnSubmit);
    }
    // id still holds the failed lookup's value, and it becomes a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
