/*
 * Wraps the feedback layout in typed fields for its thirteen children, which include two text
 * inputs, a type selector with a dropdown and arrow, two Lottie animation views and a success
 * overlay. The inflate methods inflate R.layout.activity_feedback into a FrameLayout root, attach
 * it to a parent only on request, and pass it to bind. bind looks up the children one by one in
 * alphabetical order of their field names. The first one missing stops the process with an
 * exception naming it. Only a full set reaches the constructor.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cyletra.mccms.R;

/**
 * Holds references only; any state of the views, such as the text typed into the inputs, lives in
 * the views themselves.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
    /**
     * Root view, typed FrameLayout because bind casts the layout root to that class.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final AppCompatButton btnSubmit;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final EditText etEmail;

    @NonNull
    public final ImageView ivTypeArrow;

    @NonNull
    public final LinearLayout llTypeDropdown;

    @NonNull
    public final LinearLayout llTypeSelector;

    /**
     * lottieHeader and lottieSubmitted share the LottieAnimationView type, as do etContent and
     * etEmail. The compiler cannot catch a mix-up between either pair in bind or the constructor.
     */
    @NonNull
    public final LottieAnimationView lottieHeader;

    @NonNull
    public final LottieAnimationView lottieSubmitted;

    /**
     * Also a FrameLayout, but a child found by id, separate from rootView.
     */
    @NonNull
    public final FrameLayout successOverlay;

    @NonNull
    public final TextView tvDeviceInfo;

    @NonNull
    public final TextView tvSelectedType;

    @NonNull
    public final TextView tvTitle;

    public ActivityFeedbackBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
            @NonNull AppCompatButton btnSubmit, @NonNull EditText etContent,
            @NonNull EditText etEmail, @NonNull ImageView ivTypeArrow,
            @NonNull LinearLayout llTypeDropdown, @NonNull LinearLayout llTypeSelector,
            @NonNull LottieAnimationView lottieHeader, @NonNull LottieAnimationView lottieSubmitted,
            @NonNull FrameLayout successOverlay, @NonNull TextView tvDeviceInfo,
            @NonNull TextView tvSelectedType, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnSubmit = btnSubmit;
        this.etContent = etContent;
        this.etEmail = etEmail;
        this.ivTypeArrow = ivTypeArrow;
        this.llTypeDropdown = llTypeDropdown;
        this.llTypeSelector = llTypeSelector;
        this.lottieHeader = lottieHeader;
        this.lottieSubmitted = lottieSubmitted;
        this.successOverlay = successOverlay;
        this.tvDeviceInfo = tvDeviceInfo;
        this.tvSelectedType = tvSelectedType;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params until it is added to a container.
     */
    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because addView is called on it.
     */
    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root itself, which bind needs.
        // Passing parent still lets layout params be built from it.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every child is required; there is no optional view, so one absent id fails the whole bind.
     */
    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; on the first miss, id holds the missing view's id.
        int id;
        // Any break out of this labeled block skips the return and reaches the error code below,
        // with id still naming the lookup that failed.
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.etContent;
            EditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.etEmail;
            EditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.ivTypeArrow;
            ImageView ivTypeArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeArrow == null) {
                break missingId;
            }

            id = R.id.llTypeDropdown;
            LinearLayout llTypeDropdown = ViewBindings.findChildViewById(rootView, id);
            if (llTypeDropdown == null) {
                break missingId;
            }

            id = R.id.llTypeSelector;
            LinearLayout llTypeSelector = ViewBindings.findChildViewById(rootView, id);
            if (llTypeSelector == null) {
                break missingId;
            }

            id = R.id.lottieHeader;
            // LottieAnimationView comes from the Lottie library, so the view with this id must be
            // that class or a subclass, or the generic cast at this assignment throws
            // ClassCastException.
            LottieAnimationView lottieHeader = ViewBindings.findChildViewById(rootView, id);
            if (lottieHeader == null) {
                break missingId;
            }

            id = R.id.lottieSubmitted;
            LottieAnimationView lottieSubmitted = ViewBindings.findChildViewById(rootView, id);
            if (lottieSubmitted == null) {
                break missingId;
            }

            id = R.id.successOverlay;
            FrameLayout successOverlay = ViewBindings.findChildViewById(rootView, id);
            if (successOverlay == null) {
                break missingId;
            }

            id = R.id.tvDeviceInfo;
            TextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceInfo == null) {
                break missingId;
            }

            id = R.id.tvSelectedType;
            TextView tvSelectedType = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedType == null) {
                break missingId;
            }

            // Last lookup, so if both btnBack and tvTitle were missing, the error would name
            // btnBack, which is checked first.
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a FrameLayout.
            return new ActivityFeedbackBinding((FrameLayout) rootView, btnBack, btnSubmit, etContent,
                    etEmail, ivTypeArrow, llTypeDropdown, llTypeSelector, lottieHeader,
                    lottieSubmitted, successOverlay, tvDeviceInfo, tvSelectedType, tvTitle);
        }
        // getResourceName gives the package:id/entry form of the failing id for the message below.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException with that name, so the caller never gets a binding with
        // a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
