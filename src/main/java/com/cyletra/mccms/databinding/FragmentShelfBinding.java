/*
 * Binds the twenty-three views of fragment_shelf to fields: the two top tabs and edit toggle, the
 * sort tabs with their dividers and indicator, the display-mode control, the page container and
 * the edit toolbar. inflate creates the layout and hands its root to bind, which looks up every id
 * in the same order as the fields and throws on the first one missing. A returned binding
 * therefore always holds all twenty-three views and a LinearLayout root; the constructor only
 * stores what bind found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cyletra.mccms.R;

/**
 * Typed views of fragment_shelf: the shelf and booklist tabs with the edit toggle, the sort tabs and display mode, the pages, and the edit bar.
 */
public final class FragmentShelfBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvShelfTab;

  @NonNull
  public final TextView tvNovelTab;

  /**
   * Typed View, while ivEdit and tvEdit beside it keep their widget types, so the toggle's icon
   * and label can be changed without casts but the toggle itself only offers View methods.
   */
  @NonNull
  public final View btnEdit;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final View controlsCard;

  @NonNull
  public final View llFilterContainer;

  /**
   * Typed LinearLayout, unlike the controls around it, so its orientation and child views can be
   * reached without a cast.
   */
  @NonNull
  public final LinearLayout sortTabContainer;

  @NonNull
  public final TextView tvSortFirst;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final TextView tvSortSecond;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final TextView tvSortThird;

  /**
   * A plain View, so only View properties such as position, size and visibility are available on
   * it without a cast.
   */
  @NonNull
  public final View sortIndicator;

  @NonNull
  public final View btnDisplayMode;

  @NonNull
  public final TextView tvDisplayMode;

  @NonNull
  public final ImageView ivDisplayModeArrow;

  /**
   * Typed ViewPager2 so an adapter and the current page can be set directly.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View editToolbar;

  @NonNull
  public final View btnSelectAll;

  /**
   * Declared as View despite its tv prefix, so setText and other TextView calls on it need a cast.
   */
  @NonNull
  public final View tvInvertSelect;

  @NonNull
  public final View btnUnfavorite;

  @NonNull
  public final TextView tvUnfavorite;

  /**
   * Many parameters share a type, so two swapped View or TextView arguments would still compile;
   * bind passes them in declaration order.
   */
  public FragmentShelfBinding(@NonNull LinearLayout rootView, @NonNull TextView tvShelfTab, @NonNull TextView tvNovelTab, @NonNull View btnEdit, @NonNull ImageView ivEdit, @NonNull TextView tvEdit, @NonNull View controlsCard, @NonNull View llFilterContainer, @NonNull LinearLayout sortTabContainer, @NonNull TextView tvSortFirst, @NonNull View dividerFirst, @NonNull TextView tvSortSecond, @NonNull View dividerSecond, @NonNull TextView tvSortThird, @NonNull View sortIndicator, @NonNull View btnDisplayMode, @NonNull TextView tvDisplayMode, @NonNull ImageView ivDisplayModeArrow, @NonNull ViewPager2 viewPager, @NonNull View editToolbar, @NonNull View btnSelectAll, @NonNull View tvInvertSelect, @NonNull View btnUnfavorite, @NonNull TextView tvUnfavorite) {
    this.rootView = rootView;
    this.tvShelfTab = tvShelfTab;
    this.tvNovelTab = tvNovelTab;
    this.btnEdit = btnEdit;
    this.ivEdit = ivEdit;
    this.tvEdit = tvEdit;
    this.controlsCard = controlsCard;
    this.llFilterContainer = llFilterContainer;
    this.sortTabContainer = sortTabContainer;
    this.tvSortFirst = tvSortFirst;
    this.dividerFirst = dividerFirst;
    this.tvSortSecond = tvSortSecond;
    this.dividerSecond = dividerSecond;
    this.tvSortThird = tvSortThird;
    this.sortIndicator = sortIndicator;
    this.btnDisplayMode = btnDisplayMode;
    this.tvDisplayMode = tvDisplayMode;
    this.ivDisplayModeArrow = ivDisplayModeArrow;
    this.viewPager = viewPager;
    this.editToolbar = editToolbar;
    this.btnSelectAll = btnSelectAll;
    this.tvInvertSelect = tvInvertSelect;
    this.btnUnfavorite = btnUnfavorite;
    this.tvUnfavorite = tvUnfavorite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; the addView below attaches on request and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShelfBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each of the twenty-three lookups, so after a break it names the view
    // that was absent.
    missingId: {
      id = R.id.tvShelfTab;
      TextView tvShelfTab = ViewBindings.findChildViewById(rootView, id);
      if (tvShelfTab == null) {
        break missingId;
      }

      id = R.id.tvNovelTab;
      TextView tvNovelTab = ViewBindings.findChildViewById(rootView, id);
      if (tvNovelTab == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      View btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.controlsCard;
      View controlsCard = ViewBindings.findChildViewById(rootView, id);
      if (controlsCard == null) {
        break missingId;
      }

      id = R.id.llFilterContainer;
      View llFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFilterContainer == null) {
        break missingId;
      }

      id = R.id.sortTabContainer;
      LinearLayout sortTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortTabContainer == null) {
        break missingId;
      }

      id = R.id.tvSortFirst;
      TextView tvSortFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvSortFirst == null) {
        break missingId;
      }

      id = R.id.dividerFirst;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.tvSortSecond;
      TextView tvSortSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSortSecond == null) {
        break missingId;
      }

      id = R.id.dividerSecond;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.tvSortThird;
      TextView tvSortThird = ViewBindings.findChildViewById(rootView, id);
      if (tvSortThird == null) {
        break missingId;
      }

      id = R.id.sortIndicator;
      View sortIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sortIndicator == null) {
        break missingId;
      }

      id = R.id.btnDisplayMode;
      View btnDisplayMode = ViewBindings.findChildViewById(rootView, id);
      if (btnDisplayMode == null) {
        break missingId;
      }

      id = R.id.tvDisplayMode;
      TextView tvDisplayMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayMode == null) {
        break missingId;
      }

      id = R.id.ivDisplayModeArrow;
      ImageView ivDisplayModeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDisplayModeArrow == null) {
        break missingId;
      }

      // Looked up after the sort and display-mode controls, so if any of those is missing,
      // viewPager is never searched and cannot be the one reported.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.editToolbar;
      View editToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editToolbar == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      View btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.tvInvertSelect;
      View tvInvertSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvInvertSelect == null) {
        break missingId;
      }

      id = R.id.btnUnfavorite;
      View btnUnfavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnUnfavorite == null) {
        break missingId;
      }

      id = R.id.tvUnfavorite;
      TextView tvUnfavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvUnfavorite == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new FragmentShelfBinding((LinearLayout) rootView, tvShelfTab, tvNovelTab, btnEdit, ivEdit, tvEdit, controlsCard, llFilterContainer, sortTabContainer, tvSortFirst, dividerFirst, tvSortSecond, dividerSecond, tvSortThird, sortIndicator, btnDisplayMode, tvDisplayMode, ivDisplayModeArrow, viewPager, editToolbar, btnSelectAll, tvInvertSelect, btnUnfavorite, tvUnfavorite);
    }
    // Reports only the first missing view in lookup order: with dividerFirst and editToolbar both
    // absent, id is R.id.dividerFirst at the break, so that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
