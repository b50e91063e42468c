/*
 * Wraps the discovery screen layout, whose only bound view is its FrameLayout root; inflate builds
 * it and bind wraps it without looking up any children.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyletra.mccms.R;

public final class FragmentDiscoveryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public FragmentDiscoveryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryBinding bind(@NonNull View rootView) {
    // With no children to check, the only failures are a null root, reported with the message
    // "rootView", and a root of another type, which fails the FrameLayout cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDiscoveryBinding((FrameLayout) rootView);
  }
}
