/*
 * Binds the comment screen's views, so the caller can fill the list, handle pull to refresh and
 * send new text. Both inflate forms produce a root and hand it to bind. bind looks up seven child
 * ids one after another and throws naming the first id that is absent. All fields are public and
 * final once built.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of activity_comic_comments: the title, the civility link, the comment list and the input bar.
 */
public final class ActivityComicCommentsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * tvCivility is a TextView, so the caller can set its text and click listener directly.
   */
  @NonNull
  public final TextView tvCivility;

  /**
   * swipeRefresh drives the refresh gesture and indicator, while the list itself is reached
   * through the separate recyclerView field.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * etContent is the input whose text is read on send; the binding itself adds no length or empty
   * check.
   */
  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView btnSend;

  /**
   * The references are taken unchecked; use bind or inflate to get the guarantee that each view
   * exists.
   */
  public ActivityComicCommentsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvTitle, @NonNull TextView tvCivility, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView, @NonNull EditText etContent, @NonNull TextView btnSend) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.tvCivility = tvCivility;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.etContent = etContent;
    this.btnSend = btnSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComicCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComicCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when a parent is given, so attaching happens only in
    // the branch below.
    View root = inflater.inflate(R.layout.activity_comic_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComicCommentsBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in field order; a layout missing both tvTitle and etContent reports
    // tvTitle.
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

      id = R.id.tvCivility;
      TextView tvCivility = ViewBindings.findChildViewById(rootView, id);
      if (tvCivility == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.btnSend;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // This line runs only when all seven views were found, and it casts the root to
      // LinearLayout.
      return new ActivityComicCommentsBinding((LinearLayout) rootView, btnBack, tvTitle, tvCivility, swipeRefresh, recyclerView, etContent, btnSend);
    }
    // id was left at the failed lookup, so its resource name identifies the missing view in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
