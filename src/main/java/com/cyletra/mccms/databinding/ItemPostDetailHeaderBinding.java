/*
 * Resolves nineteen child views of item_post_detail_header and keeps them as final fields
 * alongside the LinearLayout root. The fields follow the lookup order in bind: avatar and nickname
 * first, then the booklist views and cover1 to cover3, then likeIcon, likeCount and the two button
 * views. Callers get an instance from either inflate overload or by passing an existing root to
 * bind. A missing id ends in a NullPointerException that names it.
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
 * Typed views of item_post_detail_header: the post: author, time, text, linked comic or booklist, likes, collect and refresh.
 */
public final class ItemPostDetailHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView identityBadge;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView contentText;

  /**
   * booklistSection and coversRow are held as plain View. Callers can toggle a whole group with
   * setVisibility and still set its children through their own fields.
   */
  @NonNull
  public final View booklistSection;

  @NonNull
  public final View coversRow;

  @NonNull
  public final ImageView cover1;

  @NonNull
  public final ImageView cover2;

  @NonNull
  public final ImageView cover3;

  @NonNull
  public final TextView coverFallback;

  @NonNull
  public final TextView booklistName;

  @NonNull
  public final TextView booklistDesc;

  @NonNull
  public final TextView booklistCount;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likeCount;

  /**
   * collectButton and refreshButton are typed View, so attaching click listeners needs no cast.
   */
  @NonNull
  public final View collectButton;

  @NonNull
  public final View refreshButton;

  /**
   * Twenty parameters in lookup order. Many share a type, so a reordered call would still compile
   * and assign views to the wrong fields.
   */
  public ItemPostDetailHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView nickname, @NonNull ImageView identityBadge, @NonNull TextView timeText, @NonNull TextView subtitle, @NonNull TextView contentText, @NonNull View booklistSection, @NonNull View coversRow, @NonNull ImageView cover1, @NonNull ImageView cover2, @NonNull ImageView cover3, @NonNull TextView coverFallback, @NonNull TextView booklistName, @NonNull TextView booklistDesc, @NonNull TextView booklistCount, @NonNull ImageView likeIcon, @NonNull TextView likeCount, @NonNull View collectButton, @NonNull View refreshButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickname = nickname;
    this.identityBadge = identityBadge;
    this.timeText = timeText;
    this.subtitle = subtitle;
    this.contentText = contentText;
    this.booklistSection = booklistSection;
    this.coversRow = coversRow;
    this.cover1 = cover1;
    this.cover2 = cover2;
    this.cover3 = cover3;
    this.coverFallback = coverFallback;
    this.booklistName = booklistName;
    this.booklistDesc = booklistDesc;
    this.booklistCount = booklistCount;
    this.likeIcon = likeIcon;
    this.likeCount = likeCount;
    this.collectButton = collectButton;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, returning a detached header.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, so the call returns the header's root and not the parent. When
    // attachToParent is true the root is added afterwards via addView, and a null parent then
    // throws.
    View root = inflater.inflate(R.layout.item_post_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each block sets id, looks the view up and breaks on null, so the first absent view in this
    // order is the one reported. Example: with subtitle and likeCount both missing, control leaves
    // at subtitle and the message names subtitle alone.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.identityBadge;
      ImageView identityBadge = ViewBindings.findChildViewById(rootView, id);
      if (identityBadge == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.booklistSection;
      // Checked like every other id. If the layout drops booklistSection, bind fails here even
      // when cover1 to cover3 are still present.
      View booklistSection = ViewBindings.findChildViewById(rootView, id);
      if (booklistSection == null) {
        break missingId;
      }

      id = R.id.coversRow;
      View coversRow = ViewBindings.findChildViewById(rootView, id);
      if (coversRow == null) {
        break missingId;
      }

      id = R.id.cover1;
      ImageView cover1 = ViewBindings.findChildViewById(rootView, id);
      if (cover1 == null) {
        break missingId;
      }

      id = R.id.cover2;
      ImageView cover2 = ViewBindings.findChildViewById(rootView, id);
      if (cover2 == null) {
        break missingId;
      }

      id = R.id.cover3;
      ImageView cover3 = ViewBindings.findChildViewById(rootView, id);
      if (cover3 == null) {
        break missingId;
      }

      id = R.id.coverFallback;
      TextView coverFallback = ViewBindings.findChildViewById(rootView, id);
      if (coverFallback == null) {
        break missingId;
      }

      id = R.id.booklistName;
      TextView booklistName = ViewBindings.findChildViewById(rootView, id);
      if (booklistName == null) {
        break missingId;
      }

      id = R.id.booklistDesc;
      TextView booklistDesc = ViewBindings.findChildViewById(rootView, id);
      if (booklistDesc == null) {
        break missingId;
      }

      id = R.id.booklistCount;
      TextView booklistCount = ViewBindings.findChildViewById(rootView, id);
      if (booklistCount == null) {
        break missingId;
      }

      id = R.id.likeIcon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.likeCount;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.collectButton;
      View collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      View refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The LinearLayout cast fails with
      // ClassCastException if the layout root changes type.
      return new ItemPostDetailHeaderBinding((LinearLayout) rootView, avatar, nickname, identityBadge, timeText, subtitle, contentText, booklistSection, coversRow, cover1, cover2, cover3, coverFallback, booklistName, booklistDesc, booklistCount, likeIcon, likeCount, collectButton, refreshButton);
    }
    // Converts the stored id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
