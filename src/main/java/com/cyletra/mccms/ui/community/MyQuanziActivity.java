/*
 * Shows the signed-in user's own posts and lets them delete one. Each time the screen resumes it
 * asks MyQuanziViewModel to reload, and the LiveData result goes to showPosts, which refills the
 * posts list in place. The adapter holds that same list by reference, so every change is made to
 * the list first and the adapter is notified after. A long press on a post's content opens a
 * confirmation dialog. Confirming sends the delete request, and only on success is the matching
 * row found by id and removed.
 */
package com.cyletra.mccms.ui.community;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.mccms.R;
import com.cyletra.mccms.data.model.QuanziPost;
import com.cyletra.mccms.databinding.ActivityMyQuanziBinding;
import com.cyletra.mccms.databinding.ItemMyQuanziPostBinding;
import com.cyletra.mccms.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的圈子页。
 */
public class MyQuanziActivity extends BaseActivity<ActivityMyQuanziBinding, MyQuanziViewModel> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyQuanziActivity.class));
    }

    /**
     * The adapter holds this same instance, so it is only ever cleared, refilled or shrunk in
     * place, and each change is followed by an adapter notification.
     */
    public final List<QuanziPost> posts = new ArrayList<>();
    public MyQuanziAdapter adapter;

    @Override
    public ActivityMyQuanziBinding createBinding() {
        return ActivityMyQuanziBinding.inflate(getLayoutInflater());
    }

    @Override
    public MyQuanziViewModel createViewModel() {
        return new ViewModelProvider(this).get(MyQuanziViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClicked);
        // showPosts and confirmDelete both dereference adapter, so they depend on this assignment
        // having run before any data or delete result arrives.
        adapter = new MyQuanziAdapter(posts, this::onDeleteRequested);
        binding.rvPosts.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPosts.setAdapter(adapter);
    }

    @Override
    public void observeViewModel() {
        // The observer is tied to this activity's lifecycle, so results are delivered only while
        // the screen is at least started.
        viewModel.getPostsLiveData().observe(this, this::showPosts);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the list is fetched again after returning
        // from a post detail screen.
        viewModel.loadPosts();
    }

    /**
     * A null list is treated as empty, so the empty layout appears instead of stale rows.
     */
    public final void showPosts(List<QuanziPost> data) {
        posts.clear();
        if (data != null) {
            posts.addAll(data);
        }
        // The whole list was replaced, so a full refresh is used rather than per-item
        // notifications.
        adapter.notifyDataSetChanged();
        binding.layoutEmpty.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void onDeleteRequested(QuanziPost post) {
        showDeleteDialog(post);
    }

    public final void showDeleteDialog(QuanziPost post) {
        if (post == null) {
            return;
        }
        // The dialog reuses the dialog_quanzi_report layout and replaces only its title text.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_quanzi_report, null, false);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView btnCancel = dialogView.findViewById(R.id.btnCancel);
        TextView btnConfirm = dialogView.findViewById(R.id.btnConfirm);

        tvTitle.setText("你确定要删除这个贴子吗？");

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        // The dialog is passed along so confirmDelete can dismiss it before the request starts.
        btnConfirm.setOnClickListener(v -> confirmDelete(dialog, post, v));
        dialog.show();
    }

    public final void confirmDelete(AlertDialog dialog, QuanziPost post, View v) {
        dialog.dismiss();

        // This callback runs only when the view model reports success. The row is looked up by id
        // at that moment, not by the position it had when it was tapped, because a resume reload
        // may have reordered the list in between. For example, post 42 tapped at index 3 but
        // reloaded to index 1 is removed at index 1. If it is no longer present, nothing is
        // removed.
        viewModel.deletePost(post.getId(), new Runnable() {
            @Override
            public void run() {
                int position = findPostIndex(post.getId());
                if (position >= 0) {
                    posts.remove(position);
                    adapter.notifyItemRemoved(position);
                    binding.layoutEmpty.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Linear scan that skips null entries and returns -1 when no post has this id.
     */
    public final int findPostIndex(long postId) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i) != null && posts.get(i).getId() == postId) {
                return i;
            }
        }
        return -1;
    }

    private void onBackClicked(View v) {
        finish();
    }

    // ==================== Adapter ====================

    public static class MyQuanziAdapter extends RecyclerView.Adapter<MyQuanziAdapter.VH> {

        public interface DeleteListener {
            void onDelete(QuanziPost post);
        }

        public final List<QuanziPost> posts;
        public final DeleteListener listener;
        /**
         * A single formatter per adapter, reused on each bind, in the device's default locale.
         */
        public final SimpleDateFormat dateFormat =
                new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        public MyQuanziAdapter(List<QuanziPost> posts, DeleteListener listener) {
            this.posts = posts;
            this.listener = listener;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(ItemMyQuanziPostBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Null entries are tolerated: they bind as empty content, a bare "#" label, zero
            // replies and no time.
            QuanziPost post = posts.get(position);
            holder.binding.tvContent.setText(post != null && post.getContent() != null ? post.getContent() : "");
            holder.binding.tvModule.setText("#" + toModuleLabel(post != null ? post.getModule() : null));
            long addTime = post != null ? post.getAddTime() : 0;
            int replyNum = post != null ? post.getReplyNum() : 0;
            // addTime is in seconds and is multiplied to milliseconds, so 60 becomes 60000. A
            // value of zero or below leaves the time blank, and the meta text still ends with the
            // separator.
            String timeText = addTime > 0
                    ? dateFormat.format(new Date(addTime * 1000L))
                    : "";
            holder.binding.tvMeta.setText(
                    "共" + replyNum + "条回复"
                            + " | " + timeText
            );
            // Long-pressing the content asks to delete; tapping anywhere on the row opens the post
            // detail. The long-clickable content takes its own taps, so it opens the detail too.
            holder.binding.tvContent.setOnLongClickListener(v -> onPostLongClick(post, v));
            holder.binding.tvContent.setOnClickListener(v -> openPostDetail(post, v));
            holder.binding.getRoot().setOnClickListener(v -> openPostDetail(post, v));
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return posts == null ? 0 : posts.size();
        }

        public final boolean onPostLongClick(QuanziPost post, View v) {
            if (listener != null && post != null) {
                listener.onDelete(post);
            }
            // Returns true even when nothing was sent, so the long press is consumed and no click
            // follows it.
            return true;
        }

        /**
         * Static, so it takes its context from the tapped view rather than from the activity.
         */
        public static void openPostDetail(QuanziPost post, View view) {
            if (post == null) {
                return;
            }
            PostDetailActivity.startByPostId(view.getContext(), post.getId());
        }

        /**
         * Known module keys map to fixed labels, unknown keys are shown unchanged, and null
         * becomes an empty string.
         */
        public static String toModuleLabel(String module) {
            if (module == null) {
                return "";
            }
            switch (module) {
                case "mood":
                    return "心情";
                case "rants":
                    return "吐槽";
                case "find_anime":
                    return "找番";
                case "content":
                    return "内容";
                case "recommend":
                    return "推荐";
                default:
                    return module;
            }
        }

        public static class VH extends RecyclerView.ViewHolder {
            public final ItemMyQuanziPostBinding binding;

            public VH(ItemMyQuanziPostBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
