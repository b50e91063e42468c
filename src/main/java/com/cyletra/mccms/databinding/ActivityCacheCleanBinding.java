/*
 * Binds the activity_cache_clean layout, with a LinearLayout root, to final fields: a back button,
 * a clean button, four MaterialCheckBox views, four LinearLayout rows and two size text views.
 * inflate creates the view tree and passes it to bind. bind resolves each of the twelve children
 * by id in declaration order and builds the binding only when all are present. Otherwise it throws
 * a NullPointerException naming the first missing id, and it sets no listeners or state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.cyletra.mccms.R;

public final class ActivityCacheCleanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Typed as AppCompatButton, so the view under this id must be that class or a subclass.
   */
  @NonNull
  public final AppCompatButton btnClean;

  /**
   * Four MaterialCheckBox fields, found by separate ids and held independently of the row layouts
   * declared below.
   */
  @NonNull
  public final MaterialCheckBox cbCookies;

  @NonNull
  public final MaterialCheckBox cbFileCache;

  @NonNull
  public final MaterialCheckBox cbImageCache;

  @NonNull
  public final MaterialCheckBox cbWebStorage;

  /**
   * Four LinearLayout row references, separate from the checkbox fields; nothing here ties a row
   * to its checkbox.
   */
  @NonNull
  public final LinearLayout itemCookies;

  @NonNull
  public final LinearLayout itemFileCache;

  @NonNull
  public final LinearLayout itemImageCache;

  @NonNull
  public final LinearLayout itemWebStorage;

  @NonNull
  public final TextView tvFileCacheSize;

  @NonNull
  public final TextView tvImageCacheSize;

  /**
   * Assigns the thirteen references as given; bind is the path that checks each one was found.
   */
  public ActivityCacheCleanBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull AppCompatButton btnClean, @NonNull MaterialCheckBox cbCookies,
      @NonNull MaterialCheckBox cbFileCache, @NonNull MaterialCheckBox cbImageCache,
      @NonNull MaterialCheckBox cbWebStorage, @NonNull LinearLayout itemCookies,
      @NonNull LinearLayout itemFileCache, @NonNull LinearLayout itemImageCache,
      @NonNull LinearLayout itemWebStorage, @NonNull TextView tvFileCacheSize,
      @NonNull TextView tvImageCacheSize) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClean = btnClean;
    this.cbCookies = cbCookies;
    this.cbFileCache = cbFileCache;
    this.cbImageCache = cbImageCache;
    this.cbWebStorage = cbWebStorage;
    this.itemCookies = itemCookies;
    this.itemFileCache = itemFileCache;
    this.itemImageCache = itemImageCache;
    this.itemWebStorage = itemWebStorage;
    this.tvFileCacheSize = tvFileCacheSize;
    this.tvImageCacheSize = tvImageCacheSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false.
   */
  @NonNull
  public static ActivityCacheCleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCacheCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false; adding to the parent happens manually just below.
    View root = inflater.inflate(R.layout.activity_cache_clean, parent, false);
    // If attachToParent is true, parent must not be null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCacheCleanBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id survives the break.
    int id;
    // Any break leaves this block early and skips the return.
    missingId: {
      // Each id is assigned first, then looked up; the first lookup that returns null stops the
      // sequence.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClean;
      AppCompatButton btnClean = ViewBindings.findChildViewById(rootView, id);
      if (btnClean == null) {
        break missingId;
      }

      // A view of another type under this id causes a ClassCastException on assignment, not the
      // missing-view error.
      id = R.id.cbCookies;
      MaterialCheckBox cbCookies = ViewBindings.findChildViewById(rootView, id);
      if (cbCookies == null) {
        break missingId;
      }

      id = R.id.cbFileCache;
      MaterialCheckBox cbFileCache = ViewBindings.findChildViewById(rootView, id);
      if (cbFileCache == null) {
        break missingId;
      }

      id = R.id.cbImageCache;
      MaterialCheckBox cbImageCache = ViewBindings.findChildViewById(rootView, id);
      if (cbImageCache == null) {
        break missingId;
      }

      id = R.id.cbWebStorage;
      MaterialCheckBox cbWebStorage = ViewBindings.findChildViewById(rootView, id);
      if (cbWebStorage == null) {
        break missingId;
      }

      id = R.id.itemCookies;
      LinearLayout itemCookies = ViewBindings.findChildViewById(rootView, id);
      if (itemCookies == null) {
        break missingId;
      }

      id = R.id.itemFileCache;
      LinearLayout itemFileCache = ViewBindings.findChildViewById(rootView, id);
      if (itemFileCache == null) {
        break missingId;
      }

      id = R.id.itemImageCache;
      LinearLayout itemImageCache = ViewBindings.findChildViewById(rootView, id);
      if (itemImageCache == null) {
        break missingId;
      }

      id = R.id.itemWebStorage;
      LinearLayout itemWebStorage = ViewBindings.findChildViewById(rootView, id);
      if (itemWebStorage == null) {
        break missingId;
      }

      id = R.id.tvFileCacheSize;
      TextView tvFileCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileCacheSize == null) {
        break missingId;
      }

      id = R.id.tvImageCacheSize;
      TextView tvImageCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCacheSize == null) {
        break missingId;
      }

      // The constructor runs only after all twelve lookups succeed; the root must be a
      // LinearLayout for the cast.
      return new ActivityCacheCleanBinding((LinearLayout) rootView, btnBack, btnClean, cbCookies,
          cbFileCache, cbImageCache, cbWebStorage, itemCookies, itemFileCache, itemImageCache,
          itemWebStorage, tvFileCacheSize, tvImageCacheSize);
    }
    // Example: if itemWebStorage is missing, id equals R.id.itemWebStorage and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
