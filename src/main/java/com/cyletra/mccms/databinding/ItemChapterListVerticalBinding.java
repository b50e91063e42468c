/*
 * Binds item_chapter_list_vertical to typed fields: the same ivCover, tvTitle and tvDate ids as
 * the chapter card binding, plus ivCurrentIndicator. inflate creates the row and passes it to
 * bind, which resolves the four children in order and throws on the first missing one, so every
 * field of a returned binding is set.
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
 * Typed views of item_chapter_list_vertical: a chapter in the full list, with the mark of the chapter being read.
 */
public final class ItemChapterListVerticalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDate;

  /**
   * Separate ImageView from the cover, so it can be shown or hidden per row without touching the
   * cover.
   */
  @NonNull
  public final ImageView ivCurrentIndicator;

  public ItemChapterListVerticalBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull TextView tvTitle, @NonNull TextView tvDate, @NonNull ImageView ivCurrentIndicator) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvDate = tvDate;
    this.ivCurrentIndicator = ivCurrentIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChapterListVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChapterListVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the parent gives layout params only, then attaches by hand;
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_chapter_list_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChapterListVerticalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The last check; if it passes, all four children exist and the holder is built below.
      id = R.id.ivCurrentIndicator;
      ImageView ivCurrentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentIndicator == null) {
        break missingId;
      }

      // Cast to LinearLayout, which throws ClassCastException if the root is another type.
      return new ItemChapterListVerticalBinding((LinearLayout) rootView, ivCover, tvTitle, tvDate, ivCurrentIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
