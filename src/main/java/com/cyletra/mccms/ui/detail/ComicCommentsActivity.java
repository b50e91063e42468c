/*
 * Shows one comic's comments as a paged list, and lets the user post, reply, like and report.
 * setupViews reads the comic id and title from the intent, wires the listeners and calls refresh.
 * refresh clears the list and loads page 1, and scrolling near the end calls loadMore for the next
 * page. The activity and its adapter share the comments list, so each change to it is followed by
 * an adapter notify call. Replies are fetched per root comment the first time its row binds, then
 * cached by root id. Row taps set the reply fields, which submitComment reads to send either a new
 * comment or a reply.
 */
package com.cyletra.mccms.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.model.Comment;
import com.cyletra.mccms.data.model.CommentListResponse;
import com.cyletra.mccms.data.model.CommentReplyListResponse;
import com.cyletra.mccms.data.model.CommentZanResponse;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityComicCommentsBinding;
import com.cyletra.mccms.databinding.ItemCommentBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.common.CivilitySpecActivity;
import com.cyletra.mccms.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The BaseViewModel is used here only for its toast message LiveData. The list, paging and reply
 * state all live in the activity's own fields.
 */
public class ComicCommentsActivity extends BaseActivity<ActivityComicCommentsBinding, BaseViewModel> {

    /**
     * Read from the "mid" extra and 0 when that extra is absent. A value of 0 or less makes
     * loadComments return at once, so the list stays empty.
     */
    public long comicId;

    public CommentAdapter adapter;

    /**
     * page is the last page the server reported as loaded, and pageCount is the total it reported.
     * loadMore stops once page is at least pageCount.
     */
    public int page = 1;
    public int pageCount = 1;
    /**
     * Set by loadComments and cleared only by the callback of the newest load, so scroll events
     * during a pending request do not start another one.
     */
    public boolean loading = false;
    /**
     * Raised by every load; an answer whose load is no longer the newest is dropped.
     */
    public int loadSeq = 0;

    // 当前回复用状态
    public long replyToId = 0L;
    /**
     * replyToId is the root comment being answered, and 0 means a new top-level comment.
     * replyToFid is the reply being answered inside that root's thread, or 0 when the root itself
     * is answered.
     */
    public long replyToFid = 0L;
    public String replyToName = "";

    /**
     * A null title is stored as an empty string. The id goes under "mid", the key setupViews
     * reads.
     */
    public static void start(Context context, long comicId, String title) {
        Intent intent = new Intent(context, ComicCommentsActivity.class);
        intent.putExtra("mid", comicId);
        intent.putExtra("title", title == null ? "" : title);
        context.startActivity(intent);
    }

    @Override
    public BaseViewModel createViewModel() {
        // ViewModelProvider scoped to this activity returns the same instance across configuration
        // changes.
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public ActivityComicCommentsBinding createBinding() {
        return ActivityComicCommentsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void setupViews() {
        comicId = getIntent().getLongExtra("mid", 0L);
        String title = getIntent().getStringExtra("title");
        if (title == null) title = "";

        // A null title extra has already become "", so the header shows only the prefix.
        binding.tvTitle.setText("书评：" + title);

        binding.btnBack.setOnClickListener(v -> finish());

        binding.etContent.setHint("分享该漫的看法吧~");
        binding.btnSend.setText("发表");

        binding.tvCivility.setOnClickListener(v -> onRulesClicked(v));

        // The adapter wraps this same comments list, not a copy, so every edit to comments must be
        // followed by an adapter notify call.
        adapter = new CommentAdapter(comments);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy <= 0) return;
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (!(lm instanceof LinearLayoutManager)) return;
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                int lastVisible = llm.findLastVisibleItemPosition();
                // With 20 rows, any last visible position of 16 or more triggers a load. loadMore
                // itself filters the repeated calls that further scroll events make.
                if (lastVisible >= adapter.getItemCount() - 4) {
                    loadMore();
                }
            }
        });

        // Pull-to-refresh restarts from page 1 and discards the rows already loaded.
        binding.swipeRefresh.setOnRefreshListener(() -> refresh());

        binding.btnSend.setOnClickListener(v -> onSubmitClicked(v));

        // Initial load, run after the adapter is attached so the callback can notify it.
        refresh();
    }

    private void onRulesClicked(View v) {
        CivilitySpecActivity.start(this);
    }

    private void onSubmitClicked(View v) {
        submitComment();
    }

    /**
     * Example: with page 1 loaded and pagejs 3, this loads page 2. After page 3 arrives, page >=
     * pageCount and nothing more is requested.
     */
    public final void loadMore() {
        if (loading) return;
        if (page >= pageCount) return;
        loadComments(page + 1);
    }

    /**
     * pageCount goes back to 1 so loadMore stays idle until page 1 reports the real total.
     * Clearing before the load makes page 1 the start of the new list.
     */
    public final void refresh() {
        page = 1;
        pageCount = 1;
        comments.clear();
        adapter.notifyDataSetChanged();
        loadComments(page);
    }

    /**
     * Requests pages of 20. An early return for a missing comic id leaves loading untouched.
     */
    public final void loadComments(int targetPage) {
        if (comicId <= 0) return;
        loading = true;
        // Only the newest load is taken: a refresh drops the answer of a next page still pending.
        final int seq = ++loadSeq;
        // Only the first page shows the pull-to-refresh spinner. Further pages load silently.
        if (targetPage == 1) {
            binding.swipeRefresh.setRefreshing(true);
        }

        ComicRepository.getInstance().loadComments(comicId, targetPage, 20,
                new UserRepository.DataCallback<CommentListResponse>() {
                    @Override
                    public void onSuccess(CommentListResponse result) {
                        // A stale answer returns without clearing loading, because the newer load
                        // still in flight owns that flag.
                        if (!isAlive() || seq != loadSeq) return;
                        loading = false;
                        binding.swipeRefresh.setRefreshing(false);
                        if (result == null) return;

                        // If the server gives no page, the requested page is used. A total of 0 or
                        // less counts as one page, which stops further paging.
                        page = result.getPage() > 0 ? result.getPage() : targetPage;
                        pageCount = result.getPagejs() > 0 ? result.getPagejs() : 1;

                        List<Comment> list = result.getList();
                        // An empty page adds no rows, though page and pageCount have already been
                        // updated above.
                        if (list == null || list.isEmpty()) return;

                        // Rows are appended after the existing ones. For example, 20 rows plus 20
                        // new gives notifyItemRangeInserted(20, 20).
                        int start = comments.size();
                        comments.addAll(list);
                        adapter.notifyItemRangeInserted(start, list.size());
                    }

                    @Override
                    public void onError(String message) {
                        if (!isAlive() || seq != loadSeq) return;
                        loading = false;
                        binding.swipeRefresh.setRefreshing(false);
                        viewModel.getToastMessage()
                                .setValue(message == null ? "加载失败" : message);
                    }
                });
    }

    /**
     * Rounds to the nearest pixel. For example, 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, so
     * 14.
     */
    private int dpToPx(View anchor, int dp) {
        float density = anchor.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Initialized at construction, so it is already non-null when setupViews runs.
     */
    public final List<Comment> comments = new ArrayList<>();

    /**
     * A linear search by id that returns -1 for ids of 0 or less, or when no row matches.
     * Callbacks use it instead of positions taken earlier, since inserts and refreshes shift rows.
     */
    private int findCommentIndex(long commentId) {
        if (commentId <= 0) return -1;
        for (int i = 0; i < comments.size(); i++) {
            Comment c = comments.get(i);
            if (c != null && c.getId() == commentId) return i;
        }
        return -1;
    }

    /**
     * Reply mode is keyed only on replyToId. A blank name gives a generic hint instead of "回复 @".
     */
    public final void updateInputHint() {
        boolean replying = replyToId > 0;
        if (replying) {
            String name = replyToName == null ? "" : replyToName.trim();
            binding.etContent.setHint(name.isEmpty() ? "说点什么~" : ("回复 @" + name));
            binding.btnSend.setText("评论");
        } else {
            binding.etContent.setHint("分享该漫的看法吧~");
            binding.btnSend.setText("发表");
        }
    }

    /**
     * Negative ids are clamped to 0, so a missing comment id leaves reply mode off and the default
     * hint back in place.
     */
    public final void setReplyTarget(long commentId, long fid, String name) {
        replyToId = Math.max(0L, commentId);
        replyToFid = Math.max(0L, fid);
        replyToName = name == null ? "" : name;
        updateInputHint();
        binding.etContent.requestFocus();
        showKeyboard();
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it, and any failure is ignored.
     */
    public final void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(binding.etContent, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception ignore) { }
    }

    /**
     * Uses the focused view's window token, and does nothing when no view has focus.
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (imm != null && focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } catch (Exception ignore) { }
    }

/**
 * Content is trimmed, and whitespace-only input shows a toast and sends nothing. The send button
 * stays disabled until a callback runs, which stops duplicate submits.
 */
private void submitComment() {
        String content = binding.etContent.getText() != null ? binding.etContent.getText().toString().trim() : "";
        if (content.isEmpty()) {
            viewModel.getToastMessage()
                    .setValue("请输入内容");
            return;
        }
        binding.btnSend.setEnabled(false);
        // Captured at send time, so the success branch follows the kind of request actually sent
        // and the comment it was sent to.
        boolean replying = replyToId > 0;
        long rootId = replyToId;
        UserRepository.DataCallback<Comment> cb = new UserRepository.DataCallback<Comment>() {
            @Override public void onSuccess(Comment created) {
                if (!isAlive()) return;
                binding.btnSend.setEnabled(true);
                binding.etContent.setText("");
                hideKeyboard();
                if (replying) {
                    // reset, unless another target was chosen while the reply was pending
                    if (replyToId == rootId) {
                        replyToId = 0L;
                        replyToFid = 0L;
                        replyToName = "";
                        updateInputHint();
                    }
                    // The cached list is copied and then replaced, so a list already handed out is
                    // not changed in place.
                    if (created != null && rootId > 0) {
                        List<Comment> old = repliesByCommentId.get(rootId);
                        List<Comment> next = old == null ? new ArrayList<>() : new ArrayList<>(old);
                        // 新回复插到最前
                        next.add(0, created);
                        repliesByCommentId.put(rootId, next);
                        int idx = findCommentIndex(rootId);
                        // The root may no longer be in the list after a refresh. In that case only
                        // the cache is updated. Its reply count grows, so bindReplies shows the reply.
                        if (idx >= 0) {
                            // Raising replyNum keeps bindReplies from hiding the reply block once
                            // the row is rebound.
                            comments.get(idx).setReplyNum(comments.get(idx).getReplyNum() + 1);
                            adapter.notifyItemChanged(idx);
                        }
                    }
                } else {
                    if (created != null) {
                        // A new top-level comment goes to the top, and the list scrolls there so
                        // it is visible.
                        comments.add(0, created);
                        adapter.notifyItemInserted(0);
                        binding.recyclerView.scrollToPosition(0);
                    }
                }
            }
            // On failure the text stays in the input so the user can send again.
            @Override public void onError(String msg) {
                if (!isAlive()) return;
                binding.btnSend.setEnabled(true);
                viewModel.getToastMessage()
                        .setValue(msg == null ? "发布失败" : msg);
            }
        };

        // The request reads the reply fields as they are now, the same moment replying and rootId
        // were captured.
        if (replying) {
            ComicRepository.getInstance().addReplyComment(comicId, replyToId, replyToFid, content, cb);
        } else {
            ComicRepository.getInstance().addComment(comicId, content, cb);
        }
    }

    /**
     * An inner class, so binding calls the activity's reply, like, report and reply-list methods
     * directly.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.VH> {

        public final List<Comment> items;

        public CommentAdapter(List<Comment> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(ItemCommentBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH h, int position) {
            // Each field falls back to "" when the comment or the value is null.
            Comment c = items.get(position);
            h.binding.tvUserName.setText(c != null && c.getUserName() != null ? c.getUserName() : "");
            h.binding.tvTime.setText(c != null && c.getTime() != null ? c.getTime() : "");
            h.binding.tvContent.setText(c != null && c.getContent() != null ? c.getContent() : "");

            String avatar = c != null ? c.getUserAvatar() : "";
            // The avatar is center-cropped and then given 5 dp rounded corners. The launcher icon
            // shows while loading and on failure.
            Glide.with(h.itemView)
                    .load(avatar)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners(dpToPx(h.itemView, 5))))
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(h.binding.ivAvatar);

            h.binding.llActions.setVisibility(View.VISIBLE);

            // Listeners are set again on every bind and capture this position's comment, because
            // ViewHolders are reused for other rows.
            h.binding.tvMore.setOnClickListener(v -> onMoreClicked(c, v));

            // 点击回复按钮或内容都设置回复目标
            h.binding.tvReply.setOnClickListener(v -> onUserClicked(c, v));

            h.binding.tvContent.setOnClickListener(v -> onContentClicked(c, v));

            // A negative count is shown as 0, and only isZan == 1 counts as liked for the color.
            int zan = c != null ? c.getZan() : 0;
            int isZan = c != null && c.getIsZan() == 1 ? 1 : 0;
            h.binding.tvZanCount.setText(String.valueOf(Math.max(0, zan)));
            int colorZan = isZan == 1 ? 0xFF3B82F6 : ContextCompat.getColor(h.itemView.getContext(), R.color.text_secondary);
            h.binding.ivZan.setColorFilter(colorZan);
            h.binding.tvZanCount.setTextColor(colorZan);
            // The icon and the count text share one listener, so a tap on either toggles the like.
            View.OnClickListener zanClick = v -> onZanClicked(c, h, v);
            h.binding.ivZan.setOnClickListener(zanClick);
            h.binding.tvZanCount.setOnClickListener(zanClick);

            // Runs last, because it may hide the reply container or refill it.
            bindReplies(h, c);
        }

        private void onMoreClicked(Comment c, View v) {
            showReportDialog(c);
        }

        /**
         * Answers the root comment, so fid is 0.
         */
        private void onUserClicked(Comment c, View v) {
            setReplyTarget(c != null ? c.getId() : 0L, 0L, c != null ? c.getUserName() : "");
        }

        private void onContentClicked(Comment c, View v) {
            setReplyTarget(c != null ? c.getId() : 0L, 0L, c != null ? c.getUserName() : "");
        }

        /**
         * The position is read at click time. It can be -1 while the row is being removed, and
         * toggleZan then returns.
         */
        private void onZanClicked(Comment c, VH h, View v) {
            toggleZan(c, h.getAdapterPosition());
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return items == null ? 0 : items.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public ItemCommentBinding binding;
            public VH(ItemCommentBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * A map entry, even an empty list, means that root's replies were fetched, and a missing entry
     * means not yet. loadingReplyIds stops a root from being fetched twice while several binds
     * happen before the answer.
     */
    public final Map<Long, List<Comment>> repliesByCommentId = new HashMap<>();
    public final Set<Long> loadingReplyIds = new HashSet<>();

    /**
     * Shows at most the first fetched page of 20 replies per root comment.
     */
    public final void bindReplies(CommentAdapter.VH holder, @Nullable Comment root) {
        if (holder == null) return;
        // A root with no replies never triggers a fetch.
        if (root == null || root.getReplyNum() <= 0) {
            holder.binding.layoutReplies.setVisibility(View.GONE);
            holder.binding.layoutReplies.removeAllViews();
            return;
        }

        List<Comment> replies = repliesByCommentId.get(root.getId());
        // The first bind only starts the request and hides the block. The notify in the callback
        // rebinds the row, which then finds the cache entry.
        if (replies == null) {
            // lazy load
            if (!loadingReplyIds.contains(root.getId())) {
                loadingReplyIds.add(root.getId());
                ComicRepository.getInstance().loadCommentReplies(root.getId(), 1, 20, new UserRepository.DataCallback<CommentReplyListResponse>() {
                    @Override
                    public void onSuccess(CommentReplyListResponse result) {
                        // Removed before the isAlive check so the flag is always cleared. On error
                        // no cache entry is written, so the next bind tries again.
                        loadingReplyIds.remove(root.getId());
                        if (!isAlive()) return;
                        List<Comment> list = result != null ? result.getList() : null;
                        repliesByCommentId.put(root.getId(), list == null ? new ArrayList<>() : list);
                        // Found by object, not id. After a refresh has replaced the objects the
                        // row is not notified, but the cache entry by id still serves a later
                        // bind.
                        int idx = comments.indexOf(root);
                        if (idx >= 0) adapter.notifyItemChanged(idx);
                    }

                    @Override
                    public void onError(String message) {
                        loadingReplyIds.remove(root.getId());
                    }
                });
            }
            holder.binding.layoutReplies.setVisibility(View.GONE);
            holder.binding.layoutReplies.removeAllViews();
            return;
        }

        // A reused holder may still hold reply views from another comment, so they are cleared
        // first.
        holder.binding.layoutReplies.removeAllViews();
        if (replies.isEmpty()) {
            holder.binding.layoutReplies.setVisibility(View.GONE);
            return;
        }
        holder.binding.layoutReplies.setVisibility(View.VISIBLE);

        String rootUser = root.getUserName() != null ? root.getUserName().trim() : "";
        for (Comment r : replies) {
            String text = r != null && r.getContent() != null ? r.getContent() : "";
            long replyFid = r != null ? r.getFid() : 0L;
            // The target defaults to the root's author. If fid matches another reply in this list
            // with a non-blank name, that name is used. Example: fid 42, and reply 42 is by A,
            // gives "@A ".
            String replyToUser = rootUser;
            if (replyFid > 0) {
                for (Comment other : replies) {
                    if (other != null && other.getId() == replyFid) {
                        if (other.getUserName() != null && !other.getUserName().trim().isEmpty()) replyToUser = other.getUserName().trim();
                        break;
                    }
                }
            }
            // The colored span covers the prefix without its trailing space. "@A " has length 3,
            // so the span covers 0 to 2.
            String prefix = (replyToUser == null || replyToUser.isEmpty()) ? "" : ("@" + replyToUser + " ");
            SpannableString out = new SpannableString(prefix + text);
            if (!prefix.isEmpty()) {
                out.setSpan(new ForegroundColorSpan(0xFF3B82F6), 0, Math.max(0, prefix.length() - 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView tv = new TextView(holder.itemView.getContext());
            tv.setText(out);
            tv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_primary));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setLineSpacing(0f, 1.1f);
            tv.setBackgroundResource(R.drawable.bg_comment_preview);
            // Truncates 10 dp to whole pixels, unlike dpToPx, which rounds.
            int pad = (int) (10 * holder.itemView.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) (6 * holder.itemView.getResources().getDisplayMetrics().density);
            holder.binding.layoutReplies.addView(tv, lp);
            // Tapping a reply answers inside the same root: the root id goes to replyToId and the
            // reply's id to replyToFid.
            tv.setOnClickListener(v -> {
                setReplyTarget(root.getId(), r != null ? r.getId() : 0L, r != null ? r.getUserName() : "");
            });
        }
    }

    /**
     * The row is updated at once, before the server answers, and the callbacks correct it or undo
     * it.
     */
    public final void toggleZan(@Nullable Comment c, int adapterPos) {
        if (c == null) return;
        if (adapterPos < 0) return;
        // A user who is not logged in is sent to login, and the comment is left as it was.
        if (UserRepository.getInstance().getCurrentUser() == null) {
            LoginActivity.start(this);
            return;
        }

        int beforeZan = c.getZan();
        int beforeIsZan = c.getIsZan();
        int nextType = beforeIsZan == 1 ? 0 : 1; // 1=赞，0=取消
        c.setIsZan(nextType);
        // Example: count 5 not liked becomes liked with 6. Liked with count 0 becomes not liked
        // with max(0, -1) = 0.
        c.setZan(Math.max(0, beforeZan + (nextType == 1 ? 1 : -1)));
        adapter.notifyItemChanged(adapterPos);

        // No target state is sent. The type in the answer decides the final state.
        ComicRepository.getInstance().likeCommentDefault(c.getId(),
                new UserRepository.DataCallback<CommentZanResponse>() {
                    @Override
                    public void onSuccess(CommentZanResponse result) {
                        if (!isAlive()) return;
                        if (result != null) {
                            // The liked flag follows the server's type. The count is changed below
                            // only if it still equals its value before the click.
                            c.setIsZan(result.getType() == 1 ? 1 : 0);
                            int m = c.getZan();
                            if (result.getType() == 1 && beforeIsZan != 1 && m == beforeZan) c.setZan(beforeZan + 1);
                            if (result.getType() == 0 && beforeIsZan == 1 && m == beforeZan) c.setZan(Math.max(0, beforeZan - 1));
                            // The comment's current row, which an insert or refresh may have moved.
                            int idx = findCommentIndex(c.getId());
                            if (idx >= 0) adapter.notifyItemChanged(idx);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (!isAlive()) return;
                        // Both pre-click values are restored, and the row is refreshed if it is
                        // still in the list.
                        c.setIsZan(beforeIsZan);
                        c.setZan(beforeZan);
                        int idx = findCommentIndex(c.getId());
                        if (idx >= 0) adapter.notifyItemChanged(idx);
                        viewModel.getToastMessage()
                                .setValue(message == null ? "操作失败" : message);
                    }
                });
    }

    /**
     * Requires a logged-in user. Otherwise it opens login and shows no dialog.
     */
    public final void showReportDialog(@Nullable Comment c) {
        if (c == null) return;
        if (UserRepository.getInstance().getCurrentUser() == null) {
            LoginActivity.start(this);
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_quanzi_report, null, false);
        TextView title = view.findViewById(R.id.tvTitle);
        View btnCancel = view.findViewById(R.id.btnCancel);
        View btnConfirm = view.findViewById(R.id.btnConfirm);

        title.setText("你是否要举报该贴子？");

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the inflated layout's own background show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnConfirm.setOnClickListener(v -> {
            // The dialog closes before the request is sent. A non-empty server message replaces
            // the default success toast.
            dialog.dismiss();
            ComicRepository.getInstance().reportComment(c.getId(), 0, "",
                    new UserRepository.DataCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (!isAlive()) return;
                            viewModel.getToastMessage()
                                    .setValue(result == null || result.isEmpty() ? "举报成功" : result);
                        }

                        @Override
                        public void onError(String message) {
                            if (!isAlive()) return;
                            viewModel.getToastMessage()
                                    .setValue(message == null ? "举报失败" : message);
                        }
                    });
        });

        dialog.show();
    }
}
