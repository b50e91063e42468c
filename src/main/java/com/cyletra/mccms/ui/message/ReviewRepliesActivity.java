/*
 * Lists the comments returned by loadMyComments in a refreshable list and shows each comment's
 * replies under it; the user can answer any reply from a bottom sheet. loadComments fills
 * comments. Each bound row then goes through bindReplies, which fetches that comment's replies
 * once, caches them in repliesByComment and rebinds the row by its index. Tapping a reply line
 * goes through ReplyClickListener to onReplyClick and showReplyDialog. submitReply posts the text,
 * and its callback, appendReply, puts the new reply first in that comment's cache and rebinds the
 * row.
 */
package com.cyletra.mccms.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.model.Comment;
import com.cyletra.mccms.data.model.CommentListResponse;
import com.cyletra.mccms.data.model.CommentReplyListResponse;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityReviewRepliesBinding;
import com.cyletra.mccms.databinding.DialogReplyBottomSheetBinding;
import com.cyletra.mccms.databinding.ItemReviewReplyBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.detail.ComicCommentsActivity;
import com.cyletra.mccms.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 评价管理页面。
 */
public class ReviewRepliesActivity extends BaseActivity<ActivityReviewRepliesBinding, BaseViewModel> {

    /**
     * Created in setupViews; the data callbacks use it, so it is always set before they can fire.
     */
    public Adapter adapter;
    /**
     * Rows of the list, in adapter position order; indexOfComment searches this list to find a row
     * again after an async result.
     */
    public final List<Comment> comments = new ArrayList<>();
    /**
     * Replies keyed by comment id. A missing key means not loaded yet, so bindReplies starts a
     * fetch; an empty list means loaded with no replies, so the row stays hidden and is not
     * fetched again.
     */
    public final Map<Long, List<Comment>> repliesByComment = new HashMap<>();
    /**
     * Comment ids with a reply request in flight, so a row that is rebound or recycled before the
     * response arrives does not send a second request.
     */
    public final Set<Long> loadingIds = new HashSet<>();

    /**
     * Created on the first showReplyDialog call and reused after that; replyBinding is its content
     * and is set together with it.
     */
    public BottomSheetDialog replyDialog;
    public DialogReplyBottomSheetBinding replyBinding;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReviewRepliesActivity.class));
    }

    @Override
    public ActivityReviewRepliesBinding createBinding() {
        return ActivityReviewRepliesBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        adapter = new Adapter();
        binding.recyclerView.setAdapter(adapter);
        binding.swipeRefresh.setOnRefreshListener(this::loadComments);
        loadComments();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Clears the rows and their cached replies before the request so old data is not shown during
     * the refresh, and each row fetches its replies anew. Only the first page of 50 is requested.
     */
    private void loadComments() {
        binding.swipeRefresh.setRefreshing(true);
        comments.clear();
        repliesByComment.clear();
        adapter.notifyDataSetChanged();
        ComicRepository.getInstance().loadMyComments(1, 50, new UserRepository.DataCallback<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse data) {
                // Returns early unless isAlive() holds, so a response that arrives after the
                // screen is gone does not touch the views.
                if (!isAlive()) return;
                binding.swipeRefresh.setRefreshing(false);
                List<Comment> list = data != null ? data.getList() : null;
                if (list != null) comments.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                if (!isAlive()) return;
                binding.swipeRefresh.setRefreshing(false);
                // A null error message falls back to the fixed "加载失败" text.
                viewModel.getToastMessage().setValue(message == null ? "加载失败" : message);
            }
        });
    }

    /**
     * Linear search by id that returns -1 when the comment is no longer listed, for example after
     * a refresh cleared the list while a reply request was still running.
     */
    private int indexOfComment(long commentId) {
        for (int i = 0; i < comments.size(); i++) {
            Comment c = comments.get(i);
            if (c != null && c.getId() == commentId) return i;
        }
        return -1;
    }

    /**
     * A null reply gives reply id 0 and an empty name and quote. The parent comment's id becomes
     * fid and the reply's id becomes lastFid, and the added reply is routed to this comment's
     * cache.
     */
    public final void onReplyClick(Comment reply, long mid, Comment comment, View view) {
        long replyId = reply != null ? reply.getId() : 0L;
        String replyNickname = reply != null ? reply.getUserName() : "";
        String content = reply != null ? reply.getContent() : "";
        showReplyDialog(mid, comment.getId(), replyId, replyNickname, content, added -> appendReply(comment, added));
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.VH> {

        private Adapter() {
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(ItemReviewReplyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            Comment comment = comments.get(position);
            holder.binding.tvContent.setText(comment != null && comment.getContent() != null ? comment.getContent() : "");
            holder.binding.tvComicName.setText(comment != null && comment.getComicName() != null ? comment.getComicName() : "");
            holder.binding.tvTime.setText(comment != null && comment.getTime() != null ? comment.getTime() : "");

            // mid and comicName are read once here for the click lambda; a row whose mid is 0 or
            // less does nothing when tapped.
            long mid = comment != null ? comment.getMid() : 0L;
            String comicName = comment != null ? comment.getComicName() : "";
            holder.itemView.setOnClickListener(view -> {
                if (mid > 0) {
                    ComicCommentsActivity.start(view.getContext(), mid, comicName);
                }
            });
            bindReplies(holder, comment);
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public final ItemReviewReplyBinding binding;

            public VH(@NonNull ItemReviewReplyBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Handles three cases: no comment or replyNum <= 0 hides the block; no cache entry starts a
     * fetch and hides the block until it returns; a cached list is drawn as one styled TextView
     * per reply.
     */
    public final void bindReplies(final Adapter.VH holder, final Comment comment) {
        if (holder == null) {
            return;
        }
        final ItemReviewReplyBinding b = holder.binding;
        if (comment == null || comment.getReplyNum() <= 0) {
            b.llReplies.setVisibility(View.GONE);
            b.llReplies.removeAllViews();
            return;
        }

        // A missing entry here comes either from the first bind or from a refresh that cleared the
        // map.
        List<Comment> cached = repliesByComment.get(comment.getId());
        if (cached == null) {
            // 首次绑定时异步加载回复，加载完成后刷新对应条目
            if (!loadingIds.contains(comment.getId())) {
                loadingIds.add(comment.getId());
                ComicRepository.getInstance().loadCommentReplies(comment.getId(), 1, 20,
                        new UserRepository.DataCallback<CommentReplyListResponse>() {
                            @Override
                            public void onSuccess(CommentReplyListResponse data) {
                                // The id is removed before the isAlive check, so a late response
                                // still clears the in-flight mark. On error nothing is cached, so
                                // the next bind of this row tries again.
                                loadingIds.remove(comment.getId());
                                if (!isAlive()) return;
                                List<Comment> list = data != null ? data.getList() : null;
                                repliesByComment.put(comment.getId(), list != null ? list : new ArrayList<>());
                                int idx = indexOfComment(comment.getId());
                                // Rebinding through notifyItemChanged lands back in this method,
                                // which now finds the cached list.
                                if (idx >= 0) adapter.notifyItemChanged(idx);
                            }

                            @Override
                            public void onError(String message) {
                                loadingIds.remove(comment.getId());
                            }
                        });
            }
            b.llReplies.setVisibility(View.GONE);
            b.llReplies.removeAllViews();
            return;
        }

        // Old reply views are removed first because recycled holders still carry the lines of the
        // row they showed before.
        b.llReplies.removeAllViews();
        if (cached.isEmpty()) {
            b.llReplies.setVisibility(View.GONE);
            return;
        }

        b.llReplies.setVisibility(View.VISIBLE);
        // The comment's mid is passed on through ReplyClickListener as the mid value for the reply
        // request.
        final long parentId = comment.getMid();
        final String hostName = comment.getUserName() != null ? comment.getUserName().trim() : "";

        for (Comment r : cached) {
            String text = (r != null && r.getContent() != null) ? r.getContent() : "";
            // The @name shown is the author of the reply that r answers (found by matching r's fid
            // to an id in the same list), falling back to the comment's own author. Example: r has
            // fid 7 and reply 7 is by "Bo", giving "@Bo "; with fid 0, or no reply 7 in the list,
            // the host name is used.
            String quoteName = hostName;
            long fid = r != null ? r.getFid() : 0L;
            if (fid > 0) {
                for (Comment p : cached) {
                    if (p != null && p.getId() == fid) {
                        if (p.getUserName() != null && !p.getUserName().trim().isEmpty()) {
                            quoteName = p.getUserName().trim();
                        }
                        break;
                    }
                }
            }
            String prefix = (quoteName != null && !quoteName.isEmpty()) ? ("@" + quoteName + " ") : "";
            SpannableString ssb = new SpannableString(prefix + text);
            if (!prefix.isEmpty()) {
                // The span ends one character before the prefix ends, so only "@name" is colored
                // and the trailing space is not. Example: "@Bo " has length 4, so the span covers
                // 0..3, which is "@Bo".
                ssb.setSpan(new ForegroundColorSpan(0xFF3B82F6), 0, prefix.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            TextView line = new TextView(holder.itemView.getContext());
            line.setText(ssb);
            line.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_primary));
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            line.setLineSpacing(0f, 1.1f);
            line.setBackgroundResource(R.drawable.bg_comment_preview);
            // Padding and margin are given in dp and turned into pixels with the screen density;
            // at density 2, 10 dp becomes 20 px.
            int p = (int) (10 * holder.itemView.getResources().getDisplayMetrics().density);
            line.setPadding(p, p, p, p);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) (6 * holder.itemView.getResources().getDisplayMetrics().density);
            b.llReplies.addView(line, lp);

            line.setOnClickListener(new ReplyClickListener(this, r, parentId, comment));
        }
    }

    /**
     * Receives the comment the server returns for a posted reply; that value can be null.
     */
    public interface ReplyCallback {
        void onReply(Comment reply);
    }

    /**
     * Copies the cached list instead of changing it in place, then puts the new reply at position
     * 0 so it shows first. A null reply leaves the list unchanged, but the copy is still stored
     * under the id.
     */
    public final void appendReply(Comment comment, Comment reply) {
        if (!isAlive()) return;
        List<Comment> list = repliesByComment.get(comment.getId());
        List<Comment> next = list == null ? new ArrayList<>() : new ArrayList<>(list);
        if (reply != null) next.add(0, reply);
        repliesByComment.put(comment.getId(), next);
        int idx = indexOfComment(comment.getId());
        if (idx >= 0) adapter.notifyItemChanged(idx);
    }

    /**
     * Without a current user, opens login and shows nothing. The dialog is built once, but the
     * quote, hint and send listener are set again on every call, so Send always uses this call's
     * ids and callback.
     */
    public final void showReplyDialog(long mid, long fid, long lastFid, String authorNickname,
                                      String quoteContent, ReplyCallback callback) {
        if (UserRepository.getInstance().getCurrentUser() == null) {
            LoginActivity.start(this);
            return;
        }
        String nickname = authorNickname != null ? authorNickname.trim() : "";
        if (replyDialog == null) {
            replyDialog = new BottomSheetDialog(this);
            replyBinding = DialogReplyBottomSheetBinding.inflate(getLayoutInflater());
            replyDialog.setContentView(replyBinding.getRoot());
            replyDialog.setOnShowListener(this::onSheetShow);
            replyDialog.setOnDismissListener(this::onSheetDismiss);
        }
        if (replyBinding != null) {
            replyBinding.tvQuote.setText(quoteContent != null ? quoteContent : "");
            replyBinding.etReply.setHint(nickname.isEmpty() ? "说点什么…" : "回复 @" + nickname);
            replyBinding.etReply.requestFocus();
            replyBinding.btnSend.setOnClickListener(view -> submitReply(mid, fid, lastFid, callback, view));
        }
        // The soft-input mode is set on the dialog's window after show so the keyboard is
        // requested and the sheet resizes above it.
        replyDialog.show();
        if (replyDialog.getWindow() != null) {
            replyDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        try {
            if (replyBinding != null) {
                // Posted to the edit text's queue so the keyboard request runs after the show call
                // has finished.
                replyBinding.etReply.post(this::showKeyboard);
            }
        } catch (Exception ignored) {
        }
    }

    public final void onSheetShow(DialogInterface dialog) {
        FrameLayout bottomSheet = replyDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            // Opens the sheet fully expanded; with skipCollapsed, dragging it down dismisses it
            // instead of stopping at the collapsed height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
        }
    }

    public final void onSheetDismiss(DialogInterface dialog) {
        if (replyBinding != null) {
            // Clearing on dismiss means the next open starts empty; this also runs after a
            // successful send, because onSuccess dismisses the dialog.
            replyBinding.etReply.setText("");
        }
    }

    public final void submitReply(long mid, long fid, long lastFid, ReplyCallback callback, View view) {
        // The text is trimmed, so input made only of whitespace counts as empty and no request is
        // sent.
        String content = replyBinding.etReply.getText() != null ? replyBinding.etReply.getText().toString().trim() : "";
        if (content.isEmpty()) {
            viewModel.getToastMessage().setValue("请输入内容");
            return;
        }
        ComicRepository.getInstance().addReplyComment(mid, fid, lastFid, content, new UserRepository.DataCallback<Comment>() {
            @Override
            public void onSuccess(Comment data) {
                if (!isAlive()) return;
                // Only success closes the sheet. On error the typed text stays in place so the
                // user can send it again.
                replyDialog.dismiss();
                if (callback != null) callback.onReply(data);
            }

            @Override
            public void onError(String message) {
                if (!isAlive()) return;
                viewModel.getToastMessage().setValue(message == null ? "发表失败" : message);
            }
        });
    }

    public final void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT asks for the keyboard as an implicit request; any exception from
                // the call is ignored.
                imm.showSoftInput(replyBinding.etReply, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception ignored) {
        }
    }
}
