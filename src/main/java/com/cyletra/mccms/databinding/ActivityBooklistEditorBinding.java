/*
 * Binds the views of the activity_booklist_editor layout, whose root is a LinearLayout, to
 * seventeen typed final fields so callers can reach them without their own lookups. Either inflate
 * overload inflates the layout and hands the root to bind. bind looks up each of the sixteen child
 * views by id in a fixed order and builds the binding only when all are found. The first id not
 * found is turned into its resource name and reported in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyletra.mccms.R;
import com.cyletra.mccms.ui.widget.ExpandHeightRecyclerView;

/**
 * Instances hold no state beyond the view references set once in the constructor.
 */
public final class ActivityBooklistEditorBinding implements ViewBinding {
  /**
   * Same object bind received, cast to LinearLayout, and the value getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final CardView cardSummary;

  @NonNull
  public final ShapeableImageView ivDecorCover1;

  @NonNull
  public final ShapeableImageView ivDecorCover2;

  @NonNull
  public final ShapeableImageView ivDecorCover3;

  /**
   * The lookup in bind assigns to this custom RecyclerView type, so a view of another class under
   * that id fails with a ClassCastException, not the missing-view error.
   */
  @NonNull
  public final ExpandHeightRecyclerView rvSelectedComics;

  @NonNull
  public final TextView tvBooklistDesc;

  @NonNull
  public final TextView tvBooklistName;

  @NonNull
  public final TextView tvComicHint;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvCreator;

  @NonNull
  public final TextView tvEmptyComics;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvMineTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references as given, with no null or type checks; only bind guarantees every field
   * was actually found in the layout.
   */
  public ActivityBooklistEditorBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnEdit, @NonNull CardView cardSummary,
      @NonNull ShapeableImageView ivDecorCover1, @NonNull ShapeableImageView ivDecorCover2,
      @NonNull ShapeableImageView ivDecorCover3, @NonNull ExpandHeightRecyclerView rvSelectedComics,
      @NonNull TextView tvBooklistDesc, @NonNull TextView tvBooklistName,
      @NonNull TextView tvComicHint, @NonNull TextView tvCreatedAt, @NonNull TextView tvCreator,
      @NonNull TextView tvEmptyComics, @NonNull TextView tvMeta, @NonNull TextView tvMineTag,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.cardSummary = cardSummary;
    this.ivDecorCover1 = ivDecorCover1;
    this.ivDecorCover2 = ivDecorCover2;
    this.ivDecorCover3 = ivDecorCover3;
    this.rvSelectedComics = rvSelectedComics;
    this.tvBooklistDesc = tvBooklistDesc;
    this.tvBooklistName = tvBooklistName;
    this.tvComicHint = tvComicHint;
    this.tvCreatedAt = tvCreatedAt;
    this.tvCreator = tvCreator;
    this.tvEmptyComics = tvEmptyComics;
    this.tvMeta = tvMeta;
    this.tvMineTag = tvMineTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container.
   */
  @NonNull
  public static ActivityBooklistEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBooklistEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; the parent is used only to build layout params, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_booklist_editor, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBooklistEditorBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Any break jumps past the return to the exception code after the block, so the constructor
    // runs only once every lookup succeeds.
    missingId: {
      // The id is stored before each lookup, so a later break reports exactly this view.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.cardSummary;
      CardView cardSummary = ViewBindings.findChildViewById(rootView, id);
      if (cardSummary == null) {
        break missingId;
      }

      id = R.id.ivDecorCover1;
      ShapeableImageView ivDecorCover1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDecorCover1 == null) {
        break missingId;
      }

      id = R.id.ivDecorCover2;
      ShapeableImageView ivDecorCover2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDecorCover2 == null) {
        break missingId;
      }

      id = R.id.ivDecorCover3;
      ShapeableImageView ivDecorCover3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDecorCover3 == null) {
        break missingId;
      }

      id = R.id.rvSelectedComics;
      ExpandHeightRecyclerView rvSelectedComics = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedComics == null) {
        break missingId;
      }

      id = R.id.tvBooklistDesc;
      TextView tvBooklistDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBooklistDesc == null) {
        break missingId;
      }

      id = R.id.tvBooklistName;
      TextView tvBooklistName = ViewBindings.findChildViewById(rootView, id);
      if (tvBooklistName == null) {
        break missingId;
      }

      id = R.id.tvComicHint;
      TextView tvComicHint = ViewBindings.findChildViewById(rootView, id);
      if (tvComicHint == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvCreator;
      TextView tvCreator = ViewBindings.findChildViewById(rootView, id);
      if (tvCreator == null) {
        break missingId;
      }

      id = R.id.tvEmptyComics;
      TextView tvEmptyComics = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyComics == null) {
        break missingId;
      }

      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tvMineTag;
      TextView tvMineTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMineTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting is where a root of a type other than LinearLayout fails, with a
      // ClassCastException.
      return new ActivityBooklistEditorBinding((LinearLayout) rootView, btnBack, btnEdit, cardSummary,
          ivDecorCover1, ivDecorCover2, ivDecorCover3, rvSelectedComics, tvBooklistDesc,
          tvBooklistName, tvComicHint, tvCreatedAt, tvCreator, tvEmptyComics, tvMeta, tvMineTag,
          tvTitle);
    }
    // Example: if btnBack through tvCreatedAt are found but tvCreator is not, id still holds
    // R.id.tvCreator, and the message ends with a name of the form package:id/tvCreator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
