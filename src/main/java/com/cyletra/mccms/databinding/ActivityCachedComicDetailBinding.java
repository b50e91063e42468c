/*
 * Binds the activity_cached_comic_detail layout, whose root is a ConstraintLayout, to typed fields
 * for a back button, a summary row with two text views, a title, a top bar and a chapter
 * RecyclerView. inflate creates the view tree and passes it to bind. bind looks up the seven
 * children by id in order and throws a NullPointerException naming the first one absent.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

public final class ActivityCachedComicDetailBinding implements ViewBinding {
  /**
   * Unlike the other bindings, the root here is a ConstraintLayout, so bind casts to that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout llSummary;

  @NonNull
  public final RecyclerView rvChapters;

  /**
   * Typed as RelativeLayout; the lookup in bind fails with a ClassCastException if the layout uses
   * another view class under this id.
   */
  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tvSummaryLeft;

  @NonNull
  public final TextView tvSummaryRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the references as given with no checks; bind supplies verified ones.
   */
  public ActivityCachedComicDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull LinearLayout llSummary,
      @NonNull RecyclerView rvChapters, @NonNull RelativeLayout topBar,
      @NonNull TextView tvSummaryLeft, @NonNull TextView tvSummaryRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llSummary = llSummary;
    this.rvChapters = rvChapters;
    this.topBar = topBar;
    this.tvSummaryLeft = tvSummaryLeft;
    this.tvSummaryRight = tvSummaryRight;
    this.tvTitle = tvTitle;
  }

  /**
   * The return type narrows ViewBinding's getRoot to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCachedComicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCachedComicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a non-null parent is required when attachToParent is true, because it is
    // then added with addView.
    View root = inflater.inflate(R.layout.activity_cached_comic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCachedComicDetailBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in this order; a break on a null result skips the constructor and
    // reaches the throw.
    missingId: {
      // id is set before each lookup so it identifies the failing view after a break.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.llSummary;
      LinearLayout llSummary = ViewBindings.findChildViewById(rootView, id);
      if (llSummary == null) {
        break missingId;
      }

      id = R.id.rvChapters;
      RecyclerView rvChapters = ViewBindings.findChildViewById(rootView, id);
      if (rvChapters == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvSummaryLeft;
      TextView tvSummaryLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryLeft == null) {
        break missingId;
      }

      id = R.id.tvSummaryRight;
      TextView tvSummaryRight = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only with all seven views found; a root that is not a ConstraintLayout fails this
      // cast.
      return new ActivityCachedComicDetailBinding((ConstraintLayout) rootView, btnBack, llSummary,
          rvChapters, topBar, tvSummaryLeft, tvSummaryRight, tvTitle);
    }
    // Example: if tvSummaryRight is missing, id is R.id.tvSummaryRight and the message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
