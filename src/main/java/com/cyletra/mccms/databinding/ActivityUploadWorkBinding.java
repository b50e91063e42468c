/*
 * Binds an inflated activity_upload_work tree to eight final fields: the LinearLayout root, a back
 * ImageView, five EditTexts and a TextView. Callers reach bind through an inflate overload or
 * directly with an existing root. bind looks up the seven children by ID in declaration order,
 * constructs the binding when all exist, and otherwise throws naming the first missing ID. Reading
 * the form's text is left to callers through the EditText fields.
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
 * Typed views of activity_upload_work: the form for uploading a work.
 */
public final class ActivityUploadWorkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Five EditTexts are found by separate IDs and share one type. Any mix-up between them, such as
   * reading etSelfAuthor for a name, goes unnoticed by the compiler, so callers must pick fields
   * by name.
   */
  @NonNull
  public final EditText etSelfName;

  @NonNull
  public final EditText etSelfAuthor;

  @NonNull
  public final EditText etSelfCoverUrl;

  @NonNull
  public final EditText etSelfImageLinks;

  @NonNull
  public final EditText etSelfNote;

  /**
   * Typed as TextView rather than a button class, so it offers TextView and View methods,
   * including a click listener, without a cast.
   */
  @NonNull
  public final TextView btnSubmit;

  /**
   * The five EditText parameters sit next to each other and have the same type. Swapping two of
   * them compiles without error, so calls must follow this exact order, as the call at the end of
   * bind does.
   */
  public ActivityUploadWorkBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull EditText etSelfName, @NonNull EditText etSelfAuthor, @NonNull EditText etSelfCoverUrl, @NonNull EditText etSelfImageLinks, @NonNull EditText etSelfNote, @NonNull TextView btnSubmit) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etSelfName = etSelfName;
    this.etSelfAuthor = etSelfAuthor;
    this.etSelfCoverUrl = etSelfCoverUrl;
    this.etSelfImageLinks = etSelfImageLinks;
    this.etSelfNote = etSelfNote;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given parent for layout parameters but not allowed to attach. The addView
   * below attaches only when asked and needs a non-null parent in that case.
   */
  @NonNull
  public static ActivityUploadWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upload_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadWorkBinding bind(@NonNull View rootView) {
    int id;
    // Each search sets id first, so the break reports the first missing child in field order. With
    // btnBack, etSelfName and etSelfAuthor found and etSelfCoverUrl absent, id is
    // R.id.etSelfCoverUrl, and etSelfImageLinks, etSelfNote and btnSubmit are not searched.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.etSelfName;
      EditText etSelfName = ViewBindings.findChildViewById(rootView, id);
      if (etSelfName == null) {
        break missingId;
      }

      id = R.id.etSelfAuthor;
      EditText etSelfAuthor = ViewBindings.findChildViewById(rootView, id);
      if (etSelfAuthor == null) {
        break missingId;
      }

      id = R.id.etSelfCoverUrl;
      EditText etSelfCoverUrl = ViewBindings.findChildViewById(rootView, id);
      if (etSelfCoverUrl == null) {
        break missingId;
      }

      id = R.id.etSelfImageLinks;
      EditText etSelfImageLinks = ViewBindings.findChildViewById(rootView, id);
      if (etSelfImageLinks == null) {
        break missingId;
      }

      id = R.id.etSelfNote;
      EditText etSelfNote = ViewBindings.findChildViewById(rootView, id);
      if (etSelfNote == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Built only after all seven lookups return non-null. The cast requires the root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityUploadWorkBinding((LinearLayout) rootView, btnBack, etSelfName, etSelfAuthor, etSelfCoverUrl, etSelfImageLinks, etSelfNote, btnSubmit);
    }
    // Reached only through a break. getResourceName gives the message the ID's package:type/entry
    // name, for example one ending in :id/etSelfCoverUrl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
