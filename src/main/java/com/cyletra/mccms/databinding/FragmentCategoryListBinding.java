/*
 * Binds eight views of fragment_category_list: a filter bar, a login prompt, an empty state with
 * its text and action, and a list inside a pull-to-refresh container. inflate creates the layout
 * and passes it to bind, which checks the ids in field order and throws on the first missing one.
 * A binding is therefore returned only when every one of these views exists, including the login
 * and empty groups, and the root is a LinearLayout.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Typed views of fragment_category_list: a list with pull to refresh, a filter bar, a login prompt and an empty state with an action.
 */
public final class FragmentCategoryListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View flFilterBar;

  /**
   * The login group and the empty container are both required children; nothing here toggles them,
   * so the code using this binding decides which one shows.
   */
  @NonNull
  public final View loginGroup;

  @NonNull
  public final View btnLogin;

  @NonNull
  public final View emptyContainer;

  @NonNull
  public final TextView tvEmpty;

  /**
   * A TextView, so the action's label can be set per list as well as listened to.
   */
  @NonNull
  public final TextView btnCreate;

  /**
   * Typed SwipeRefreshLayout so its refresh listener and refreshing state are reachable directly.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentCategoryListBinding(@NonNull LinearLayout rootView, @NonNull View flFilterBar, @NonNull View loginGroup, @NonNull View btnLogin, @NonNull View emptyContainer, @NonNull TextView tvEmpty, @NonNull TextView btnCreate, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.flFilterBar = flFilterBar;
    this.loginGroup = loginGroup;
    this.btnLogin = btnLogin;
    this.emptyContainer = emptyContainer;
    this.tvEmpty = tvEmpty;
    this.btnCreate = btnCreate;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true makes the addView below attach
    // the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryListBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.flFilterBar;
      View flFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (flFilterBar == null) {
        break missingId;
      }

      id = R.id.loginGroup;
      View loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      View btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      View emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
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

      // The cast throws ClassCastException when the layout's root is not a LinearLayout.
      return new FragmentCategoryListBinding((LinearLayout) rootView, flFilterBar, loginGroup, btnLogin, emptyContainer, tvEmpty, btnCreate, swipeRefresh, recyclerView);
    }
    // With loginGroup and recyclerView both absent, the break happens at loginGroup, so only that
    // name is reported and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
