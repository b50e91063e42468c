/*
 * Binds an inflated activity_simple_page tree to four final fields: the LinearLayout root, a back
 * ImageView and two TextViews. inflate builds the tree and passes it to bind. bind finds the three
 * children by ID in order and returns a full binding, or throws naming the first one missing.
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
 * Typed views of activity_simple_page: a title and a text.
 */
public final class ActivitySimplePageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * A separate view from tvTitle, found by its own ID; the two text fields are set independently
   * by whoever uses this binding.
   */
  @NonNull
  public final TextView tvContent;

  public ActivitySimplePageBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvTitle, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimplePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters during inflation but is attached only by the addView
   * below. That call needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ActivitySimplePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_simple_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimplePageBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup leaves the block at once with id on that child. If tvTitle is absent,
    // tvContent is never searched and the error names tvTitle.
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

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ActivitySimplePageBinding((LinearLayout) rootView, btnBack, tvTitle, tvContent);
    }
    // Reached only after a break. Using getResourceName makes the message show the ID's
    // package:type/entry name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
