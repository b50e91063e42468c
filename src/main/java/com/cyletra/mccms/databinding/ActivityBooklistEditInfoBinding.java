/*
 * Holds typed references to the views of activity_booklist_edit_info. inflate builds the layout
 * and hands its root to bind. bind looks up ten child views by id in the order they are declared
 * and builds the binding only when all are present. The first absent view stops the lookup with an
 * exception naming its resource, and getRoot returns the root LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_booklist_edit_info: the name, description and privacy of a booklist, and its comics.
 */
public final class ActivityBooklistEditInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so any view class can carry this id in the layout.
   */
  @NonNull
  public final View btnSave;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView tvNameCount;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final TextView tvDescCount;

  @NonNull
  public final ImageView ivCoverMode;

  @NonNull
  public final View btnAddComic;

  /**
   * The binding only finds this list; it sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvComics;

  /**
   * Stores the views as given; only bind checks that each was found.
   */
  public ActivityBooklistEditInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvTitle, @NonNull View btnSave, @NonNull EditText etName, @NonNull TextView tvNameCount, @NonNull EditText etDescription, @NonNull TextView tvDescCount, @NonNull ImageView ivCoverMode, @NonNull View btnAddComic, @NonNull RecyclerView rvComics) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.btnSave = btnSave;
    this.etName = etName;
    this.tvNameCount = tvNameCount;
    this.etDescription = etDescription;
    this.tvDescCount = tvDescCount;
    this.ivCoverMode = ivCoverMode;
    this.btnAddComic = btnAddComic;
    this.rvComics = rvComics;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBooklistEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBooklistEditInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only provides layout params; a true attachToParent then
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_booklist_edit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBooklistEditInfoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, leaving id set to that view's id. Example: a
    // layout without tvDescCount passes the first six checks, and the exception names tvDescCount.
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

      id = R.id.btnSave;
      View btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tvNameCount;
      TextView tvNameCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNameCount == null) {
        break missingId;
      }

      id = R.id.etDescription;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.tvDescCount;
      TextView tvDescCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDescCount == null) {
        break missingId;
      }

      id = R.id.ivCoverMode;
      ImageView ivCoverMode = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverMode == null) {
        break missingId;
      }

      id = R.id.btnAddComic;
      View btnAddComic = ViewBindings.findChildViewById(rootView, id);
      if (btnAddComic == null) {
        break missingId;
      }

      id = R.id.rvComics;
      RecyclerView rvComics = ViewBindings.findChildViewById(rootView, id);
      if (rvComics == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root must be a LinearLayout or this cast
      // throws.
      return new ActivityBooklistEditInfoBinding((LinearLayout) rootView, btnBack, tvTitle, btnSave, etName, tvNameCount, etDescription, tvDescCount, ivCoverMode, btnAddComic, rvComics);
    }
    // Only reached through a break, so the message names the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
