/*
 * Keeps direct references to the views of the community screen layout, so callers can reach them
 * without repeated ID searches. inflate builds the view tree from the layout and passes its root
 * to bind. bind finds each required child by ID and stops with a NullPointerException at the first
 * one that is absent. If all are found, it hands them to the constructor, and getRoot exposes the
 * LinearLayout root.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Every field is final and set once, so a binding stays tied to the view tree it was built from; a
 * new tree needs a new binding.
 */
public final class FragmentCommunityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnLoginNow;

  @NonNull
  public final ImageView btnMyQuanzi;

  @NonNull
  public final ImageView btnPublish;

  @NonNull
  public final LinearLayout llLoginContainer;

  @NonNull
  public final RecyclerView rvCommunity;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvRecommend;

  public FragmentCommunityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnLoginNow, @NonNull ImageView btnMyQuanzi,
      @NonNull ImageView btnPublish, @NonNull LinearLayout llLoginContainer,
      @NonNull RecyclerView rvCommunity, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvRecommend) {
    this.rootView = rootView;
    this.btnLoginNow = btnLoginNow;
    this.btnMyQuanzi = btnMyQuanzi;
    this.btnPublish = btnPublish;
    this.llLoginContainer = llLoginContainer;
    this.rvCommunity = rvCommunity;
    this.swipeRefresh = swipeRefresh;
    this.tvRecommend = tvRecommend;
  }

  /**
   * Narrows the ViewBinding return type, so callers get the LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, but a non-null parent still supplies layout params.
    // Attaching happens through addView only when attachToParent is true, and then parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnLoginNow;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // rootView is not a ViewGroup, so such a root is reported as missing btnLoginNow.
      AppCompatButton btnLoginNow = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginNow == null) {
        break missingId;
      }

      id = R.id.btnMyQuanzi;
      ImageView btnMyQuanzi = ViewBindings.findChildViewById(rootView, id);
      if (btnMyQuanzi == null) {
        break missingId;
      }

      id = R.id.btnPublish;
      ImageView btnPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.llLoginContainer;
      LinearLayout llLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLoginContainer == null) {
        break missingId;
      }

      id = R.id.rvCommunity;
      RecyclerView rvCommunity = ViewBindings.findChildViewById(rootView, id);
      if (rvCommunity == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      // The cast runs only after all seven children are found, so a root of another class throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentCommunityBinding((LinearLayout) rootView, btnLoginNow, btnMyQuanzi,
          btnPublish, llLoginContainer, rvCommunity, swipeRefresh, tvRecommend);
    }
    // Reached only through a break, where id still holds the ID that failed; if btnPublish and
    // rvCommunity are both absent, only btnPublish is named.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives "package:type/entry", e.g. "com.cyletra.mccms:id/btnLoginNow".
    // Throwing here means callers never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
