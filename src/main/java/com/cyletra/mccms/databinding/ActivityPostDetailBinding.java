/*
 * Holds typed references to the views of an inflated activity_post_detail tree: the LinearLayout
 * root plus six children found by ID. Both inflate overloads end in bind, and a caller that
 * already has the root can call bind directly. bind searches for the children in a fixed order and
 * throws on the first one it cannot find, so a binding is only built when every field has a view.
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
 * Typed views of activity_post_detail: the post with its comments, and the comment bar.
 */
public final class ActivityPostDetailBinding implements ViewBinding {
  /**
   * bind casts whatever view it receives to LinearLayout, so a root of any other class fails with
   * ClassCastException before any field is set.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvCivility;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final TextView btnSend;

  /**
   * Stores the arguments as given and checks none of them; bind is the path that confirms all six
   * children exist first.
   */
  public ActivityPostDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvCivility, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView rvList, @NonNull EditText etComment, @NonNull TextView btnSend) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvCivility = tvCivility;
    this.swipeRefresh = swipeRefresh;
    this.rvList = rvList;
    this.etComment = etComment;
    this.btnSend = btnSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Handing parent to the inflater while passing false lets the root take its layout parameters
   * from parent without being attached. The attach happens by hand below, so attachToParent true
   * with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_post_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the first absent child. For
    // example, with btnBack and tvCivility found but swipeRefresh absent, id is R.id.swipeRefresh,
    // and rvList, etComment and btnSend are never searched.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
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

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.btnSend;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      return new ActivityPostDetailBinding((LinearLayout) rootView, btnBack, tvCivility, swipeRefresh, rvList, etComment, btnSend);
    }
    // Reached only by a break; getResourceName turns the integer id into its package:type/entry
    // name so the message names the view, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
