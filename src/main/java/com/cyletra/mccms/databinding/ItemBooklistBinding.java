/*
 * Binds the booklist row layout to ten final fields: the root, a placeholder with its initial,
 * three stacked cover images and four text views. inflate creates the row from item_booklist and
 * hands it to bind, which checks every child in a fixed order and throws on the first absent one,
 * so a returned binding never holds a null field. The fields are set once in the constructor, so
 * one binding stays tied to the single view tree it was built from.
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

import com.cyletra.mccms.R;

/**
 * Typed views of item_booklist: a booklist: its stacked covers or placeholder, title, intro, counts and collect badge.
 */
public final class ItemBooklistBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as plain View, so callers get only View methods such as setVisibility unless they
   * cast.
   */
  @NonNull
  public final View llBooklistPlaceholder;

  @NonNull
  public final TextView tvInitial;

  /**
   * Back, middle and front covers are separate ImageViews, so each can be loaded or hidden on its
   * own.
   */
  @NonNull
  public final ImageView ivBooklistBack;

  @NonNull
  public final ImageView ivBooklistMiddle;

  @NonNull
  public final ImageView ivBooklistFront;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvBooklistMeta;

  @NonNull
  public final TextView tvBooklistBadge;

  public ItemBooklistBinding(@NonNull LinearLayout rootView, @NonNull View llBooklistPlaceholder, @NonNull TextView tvInitial, @NonNull ImageView ivBooklistBack, @NonNull ImageView ivBooklistMiddle, @NonNull ImageView ivBooklistFront, @NonNull TextView tvTitle, @NonNull TextView tvIntro, @NonNull TextView tvBooklistMeta, @NonNull TextView tvBooklistBadge) {
    this.rootView = rootView;
    this.llBooklistPlaceholder = llBooklistPlaceholder;
    this.tvInitial = tvInitial;
    this.ivBooklistBack = ivBooklistBack;
    this.ivBooklistMiddle = ivBooklistMiddle;
    this.ivBooklistFront = ivBooklistFront;
    this.tvTitle = tvTitle;
    this.tvIntro = tvIntro;
    this.tvBooklistMeta = tvBooklistMeta;
    this.tvBooklistBadge = tvBooklistBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBooklistBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout params are not applied at inflate time and nothing
    // is attached; the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBooklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps attaching under this method's control
    // instead of the inflater's, and bind always gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_booklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBooklistBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order; with both tvTitle and tvIntro absent, id still holds R.id.tvTitle
    // at the break, so the message names tvTitle only.
    missingId: {
      id = R.id.llBooklistPlaceholder;
      View llBooklistPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llBooklistPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvInitial;
      TextView tvInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvInitial == null) {
        break missingId;
      }

      id = R.id.ivBooklistBack;
      ImageView ivBooklistBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBooklistBack == null) {
        break missingId;
      }

      id = R.id.ivBooklistMiddle;
      ImageView ivBooklistMiddle = ViewBindings.findChildViewById(rootView, id);
      if (ivBooklistMiddle == null) {
        break missingId;
      }

      id = R.id.ivBooklistFront;
      ImageView ivBooklistFront = ViewBindings.findChildViewById(rootView, id);
      if (ivBooklistFront == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvIntro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tvBooklistMeta;
      TextView tvBooklistMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvBooklistMeta == null) {
        break missingId;
      }

      id = R.id.tvBooklistBadge;
      TextView tvBooklistBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBooklistBadge == null) {
        break missingId;
      }

      return new ItemBooklistBinding((LinearLayout) rootView, llBooklistPlaceholder, tvInitial, ivBooklistBack, ivBooklistMiddle, ivBooklistFront, tvTitle, tvIntro, tvBooklistMeta, tvBooklistBadge);
    }
    // getResourceName turns the int id into its full resource name for the message, and the
    // exception replaces a binding that would hold null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
