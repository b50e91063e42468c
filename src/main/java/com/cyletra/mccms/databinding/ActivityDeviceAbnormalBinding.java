/*
 * Wraps the device-abnormal layout, whose root is a ConstraintLayout, in typed fields for a
 * button, a card and two text views. The inflate methods inflate R.layout.activity_device_abnormal
 * and hand the root to bind. bind finds the four children in order, throws naming the first one it
 * cannot find, and otherwise builds the instance.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

public final class ActivityDeviceAbnormalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCloseApp;

  @NonNull
  public final CardView cardContent;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvOpenWebsite;

  /**
   * The two TextView parameters are adjacent and share a type, so swapping them still compiles but
   * binds each field to the other view.
   */
  public ActivityDeviceAbnormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCloseApp, @NonNull CardView cardContent,
      @NonNull TextView tvMessage, @NonNull TextView tvOpenWebsite) {
    this.rootView = rootView;
    this.btnCloseApp = btnCloseApp;
    this.cardContent = cardContent;
    this.tvMessage = tvMessage;
    this.tvOpenWebsite = tvOpenWebsite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceAbnormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ActivityDeviceAbnormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root, not the parent, comes back for bind to
    // cast.
    View root = inflater.inflate(R.layout.activity_device_abnormal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceAbnormalBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; on the first miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.btnCloseApp;
      // Typed AppCompatButton, so the layout's view with this id must be that class or a subclass
      // of it, or this assignment throws ClassCastException.
      AppCompatButton btnCloseApp = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseApp == null) {
        break missingId;
      }

      id = R.id.cardContent;
      CardView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvOpenWebsite;
      TextView tvOpenWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenWebsite == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityDeviceAbnormalBinding((ConstraintLayout) rootView, btnCloseApp, cardContent,
          tvMessage, tvOpenWebsite);
    }
    // Turns the failing id into its package:id/entry resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
