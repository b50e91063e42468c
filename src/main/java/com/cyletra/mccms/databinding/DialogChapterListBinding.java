/*
 * Binds the five views of dialog_chapter_list to fields in one pass over their ids. Both inflate
 * overloads create the layout and delegate to bind, so every route applies the same checks and
 * yields a binding only when each view exists and the root is a LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of dialog_chapter_list: the chapter count, the sort toggle and the chapter list.
 */
public final class DialogChapterListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvChapterCount;

  /**
   * Kept as a plain View, unlike tvSort and ivSort inside the same sort control, so only View
   * methods such as click listeners are reachable without a cast.
   */
  @NonNull
  public final View llSort;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final ImageView ivSort;

  /**
   * Typed RecyclerView so an adapter and layout manager can be set on it directly.
   */
  @NonNull
  public final RecyclerView rvChapterList;

  public DialogChapterListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvChapterCount, @NonNull View llSort, @NonNull TextView tvSort, @NonNull ImageView ivSort, @NonNull RecyclerView rvChapterList) {
    this.rootView = rootView;
    this.tvChapterCount = tvChapterCount;
    this.llSort = llSort;
    this.tvSort = tvSort;
    this.ivSort = ivSort;
    this.rvChapterList = rvChapterList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChapterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChapterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the addView below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_chapter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChapterListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id pointing at the view that was absent.
    missingId: {
      id = R.id.tvChapterCount;
      TextView tvChapterCount = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterCount == null) {
        break missingId;
      }

      id = R.id.llSort;
      View llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.ivSort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.rvChapterList;
      RecyclerView rvChapterList = ViewBindings.findChildViewById(rootView, id);
      if (rvChapterList == null) {
        break missingId;
      }

      return new DialogChapterListBinding((LinearLayout) rootView, tvChapterCount, llSort, tvSort, ivSort, rvChapterList);
    }
    // If tvSort is absent, the break happens with id equal to R.id.tvSort, so the message carries
    // that name and ivSort and rvChapterList are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
