/*
 * Click handler for one reply line under a comment row. It keeps the activity, the tapped reply,
 * the mid value and the parent comment, and passes all four, plus the clicked view, to the
 * activity's onReplyClick.
 */
package com.cyletra.mccms.ui.message;

import android.view.View;

import com.cyletra.mccms.data.model.Comment;

/**
 * 回复行点击。
 */
public final class ReplyClickListener implements View.OnClickListener {
    public final ReviewRepliesActivity activity;
    public final Comment reply;
    public final long mid;
    public final Comment comment;

    public ReplyClickListener(ReviewRepliesActivity activity, Comment reply, long mid, Comment comment) {
        this.activity = activity;
        this.reply = reply;
        this.mid = mid;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        activity.onReplyClick(reply, mid, comment, v);
    }
}
