/*
 * Binds the quote, the input field and the send button of dialog_reply_bottom_sheet. inflate
 * creates the layout and delegates to bind, which requires all three ids and a LinearLayout root,
 * so a returned binding always has every view.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Typed views of dialog_reply_bottom_sheet: the quoted text and the reply input.
 */
public final class DialogReplyBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvQuote;

  /**
   * Typed EditText so the typed reply can be read through getText and cleared or focused without a
   * cast.
   */
  @NonNull
  public final EditText etReply;

  /**
   * A TextView, so its label can change as well as receive clicks.
   */
  @NonNull
  public final TextView btnSend;

  public DialogReplyBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView tvQuote, @NonNull EditText etReply, @NonNull TextView btnSend) {
    this.rootView = rootView;
    this.tvQuote = tvQuote;
    this.etReply = etReply;
    this.btnSend = btnSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReplyBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReplyBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below attaches only when asked and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_reply_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplyBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvQuote;
      TextView tvQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvQuote == null) {
        break missingId;
      }

      id = R.id.etReply;
      EditText etReply = ViewBindings.findChildViewById(rootView, id);
      if (etReply == null) {
        break missingId;
      }

      id = R.id.btnSend;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a LinearLayout.
      return new DialogReplyBottomSheetBinding((LinearLayout) rootView, tvQuote, etReply, btnSend);
    }
    // If tvQuote is absent the message names it, and etReply and btnSend are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
