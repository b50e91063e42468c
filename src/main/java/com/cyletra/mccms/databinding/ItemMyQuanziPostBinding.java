/*
 * Gives typed access to the three TextViews of item_my_quanzi_post. Both inflate overloads end in
 * bind, which checks tvModule, tvContent and tvMeta in that order. It builds the binding only when
 * all three exist.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of item_my_quanzi_post: one of my posts: its module, text and counts.
 */
public final class ItemMyQuanziPostBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvModule;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMeta;

  /**
   * The constructor does not check its arguments; going through bind is what guarantees none of
   * them is missing.
   */
  public ItemMyQuanziPostBinding(@NonNull LinearLayout rootView, @NonNull TextView tvModule, @NonNull TextView tvContent, @NonNull TextView tvMeta) {
    this.rootView = rootView;
    this.tvModule = tvModule;
    this.tvContent = tvContent;
    this.tvMeta = tvMeta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyQuanziPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyQuanziPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the root manually keeps the return value the layout root.
    // Inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.item_my_quanzi_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyQuanziPostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvModule;
      TextView tvModule = ViewBindings.findChildViewById(rootView, id);
      if (tvModule == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      return new ItemMyQuanziPostBinding((LinearLayout) rootView, tvModule, tvContent, tvMeta);
    }
    // Only reached after a break; id then holds the first missing view's id. For example, it is
    // R.id.tvContent if tvModule was found but tvContent was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
