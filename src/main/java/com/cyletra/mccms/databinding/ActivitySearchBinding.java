/*
 * Binds an inflated activity_search tree to six final fields: the LinearLayout root, two View
 * controls, an EditText, a TextView and a RecyclerView. Callers inflate through either overload or
 * pass an existing root to bind. bind looks up the five children by ID in declaration order and
 * throws at the first one that is absent, so a built binding has every field set.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_search: the search bar, the empty state and the results.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Both btnBack and btnSearch are typed as View, so callers have only the View API on them unless
   * they cast to the widget the layout uses.
   */
  @NonNull
  public final View btnBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final View btnSearch;

  /**
   * tvEmpty and recyclerResults are separate fields, and nothing here links their visibility;
   * whatever shows one or the other lives with the caller.
   */
  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final RecyclerView recyclerResults;

  public ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull View btnBack, @NonNull EditText etSearch, @NonNull View btnSearch, @NonNull TextView tvEmpty, @NonNull RecyclerView recyclerResults) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etSearch = etSearch;
    this.btnSearch = btnSearch;
    this.tvEmpty = tvEmpty;
    this.recyclerResults = recyclerResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent with attach false gives the root parent's layout parameters. The
   * explicit addView attaches it only when asked, and a null parent with attachToParent true
   * throws NullPointerException.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search, so a break leaves it at the first missing child. With
    // btnBack and etSearch present but btnSearch absent, id is R.id.btnSearch, and tvEmpty and
    // recyclerResults are never searched.
    missingId: {
      id = R.id.btnBack;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      View btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerResults;
      RecyclerView recyclerResults = ViewBindings.findChildViewById(rootView, id);
      if (recyclerResults == null) {
        break missingId;
      }

      return new ActivitySearchBinding((LinearLayout) rootView, btnBack, etSearch, btnSearch, tvEmpty, recyclerResults);
    }
    // Only a break reaches this line. The exception message carries the resource name of the ID
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
