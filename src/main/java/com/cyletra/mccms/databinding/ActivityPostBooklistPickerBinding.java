/*
 * Binds the booklist picker's views: back, a loading view, an empty-state view and the booklist
 * list. inflate produces the root and delegates to bind. bind requires four child ids, checks them
 * in order and throws with the name of the first one missing. The binding holds the views only,
 * and switching between the loading, empty and list states is left to the caller.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_post_booklist_picker: my booklists to pick one from.
 */
public final class ActivityPostBooklistPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * loadingView and layoutEmpty are plain Views; the binding sets no visibility on them, so their
   * starting state comes from the layout.
   */
  @NonNull
  public final View loadingView;

  @NonNull
  public final View layoutEmpty;

  @NonNull
  public final RecyclerView rvBooklists;

  /**
   * The references are kept exactly as passed in; bind supplies only views it has located.
   */
  public ActivityPostBooklistPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull View loadingView, @NonNull View layoutEmpty, @NonNull RecyclerView rvBooklists) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.loadingView = loadingView;
    this.layoutEmpty = layoutEmpty;
    this.rvBooklists = rvBooklists;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostBooklistPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostBooklistPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; a true value instead leads to addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_post_booklist_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostBooklistPickerBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is btnBack, loadingView, layoutEmpty, rvBooklists, and a miss on any of
    // them skips the rest.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rvBooklists;
      RecyclerView rvBooklists = ViewBindings.findChildViewById(rootView, id);
      if (rvBooklists == null) {
        break missingId;
      }

      // This builds the binding once all four lookups succeed; it requires the root to be a
      // LinearLayout.
      return new ActivityPostBooklistPickerBinding((LinearLayout) rootView, btnBack, loadingView, layoutEmpty, rvBooklists);
    }
    // The failed id's resource name goes into the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
