/*
 * Shows one of three booklist lists in a RecyclerView: the user's own, their favourites, or public
 * ones, picked by a mode from the arguments or from setMode. loadBooklists fills the shared
 * booklists list, then notifies the adapter and swaps in the empty view when needed. Public lists
 * and logged-in users load from the server, while logged-out users load from local BooklistStore
 * storage. The inner adapter binds each row straight from that list. In favourite mode a long
 * press asks for confirmation, removes the favourite and reloads.
 */
package com.cyletra.mccms.ui.shelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyletra.mccms.data.repository.BooklistRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.FragmentCategoryListBinding;
import com.cyletra.mccms.databinding.ItemBooklistBinding;
import com.cyletra.mccms.ui.base.BaseFragment;
import com.cyletra.mccms.ui.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The BaseViewModel is used here only for its toast message LiveData.
 */
public class NovelListFragment extends BaseFragment<FragmentCategoryListBinding, BaseViewModel> {

    public static final int MODE_MY = 0;              // 我的书单
    public static final int MODE_FAVORITE = 1;        // 收藏的书单
    public static final int MODE_PUBLIC = 2;          // 公开书单

    private static final String ARG_MODE = "mode";

    /**
     * Backing list shared by the adapter and every load path. It is cleared and refilled in place,
     * never replaced, so the adapter reads the current contents after each notify.
     */
    private final List<BooklistStore.Booklist> booklists = new ArrayList<>();
    private final BooklistRepository repository = BooklistRepository.getInstance();
    private BooklistAdapter adapter;
    /**
     * Stays MODE_MY until setupViews reads the arguments or setMode changes it.
     */
    private int mode = MODE_MY;

    /**
     * The mode is kept in the arguments Bundle, so it survives fragment recreation and is read
     * back in setupViews.
     */
    public static NovelListFragment newInstance(int mode) {
        NovelListFragment fragment = new NovelListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseViewModel createViewModel() {
        // Scoped to this fragment, so the same view model instance is returned for this fragment
        // across configuration changes.
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public FragmentCategoryListBinding createBinding(android.view.LayoutInflater inflater, ViewGroup container) {
        return FragmentCategoryListBinding.inflate(inflater, container, false);
    }

    @Override
    public void setupViews() {
        if (getArguments() != null) {
            // When arguments exist, the value read here replaces any mode set through setMode
            // before the views were set up. A missing key falls back to MODE_MY.
            mode = getArguments().getInt(ARG_MODE, MODE_MY);
        }
        adapter = new BooklistAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // Pull-to-refresh reruns the same load that the current mode selects.
        binding.swipeRefresh.setOnRefreshListener(this::loadBooklists);
        binding.btnCreate.setOnClickListener(this::onCreateButtonClick);
        loadBooklists();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads again on every resume, on top of the load at the end of setupViews, so entries
        // created or edited while the fragment was paused show up.
        loadBooklists();
    }

    // ── 数据加载 ──────────────────────────────────────────────────

    private void onCreateButtonClick(android.view.View v) {
        BooklistEditInfoActivity.start(getContext());
    }

    private void loadBooklists() {
        // Needs both the binding and a context below, so it does nothing before the view exists,
        // after it is gone, or while the fragment is detached.
        if (binding == null || getContext() == null) return;

        // ── 公开书单 ──
        if (mode == MODE_PUBLIC) {
            // Public booklists come from the server whether or not the user is logged in. The
            // spinner stays on until one of the callbacks turns it off.
            binding.swipeRefresh.setRefreshing(true);
            repository.loadPublicBooklists(new UserRepository.DataCallback<List<BooklistStore.Booklist>>() {
                @Override
                public void onSuccess(List<BooklistStore.Booklist> data) {
                    // A response can arrive after the view is destroyed, and this check drops it
                    // then.
                    if (binding == null) return;
                    binding.swipeRefresh.setRefreshing(false);
                    booklists.clear();
                    // A null result is treated as an empty list.
                    if (data != null) booklists.addAll(data);
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }

                @Override
                public void onError(String message) {
                    if (binding == null) return;
                    binding.swipeRefresh.setRefreshing(false);
                    // A blank message is replaced by a generic text. The list is then emptied so
                    // entries from an earlier load are not left on screen under the error.
                    viewModel.getToastMessage().setValue(message == null || message.trim().isEmpty() ? "加载书单失败" : message);
                    booklists.clear();
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            });
            return;
        }

        // ── 未登录：加载本地存储 ──
        if (!repository.isLoggedIn()) {
            // Logged out, own and favourite booklists are read synchronously from BooklistStore,
            // so the spinner is switched off at once.
            binding.swipeRefresh.setRefreshing(false);
            booklists.clear();
            if (mode == MODE_FAVORITE) {
                booklists.addAll(BooklistStore.getCollectedBooklists(requireContext()));
            } else {
                booklists.addAll(BooklistStore.getMyBooklists(requireContext()));
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();
            return;
        }

        // ── 已登录：从服务器加载 ──
        binding.swipeRefresh.setRefreshing(true);
        // One callback serves both server requests below and behaves exactly like the public-list
        // callback.
        UserRepository.DataCallback<List<BooklistStore.Booklist>> callback = new UserRepository.DataCallback<List<BooklistStore.Booklist>>() {
            @Override
            public void onSuccess(List<BooklistStore.Booklist> data) {
                if (binding == null) return;
                binding.swipeRefresh.setRefreshing(false);
                booklists.clear();
                if (data != null) booklists.addAll(data);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }

            @Override
            public void onError(String message) {
                if (binding == null) return;
                binding.swipeRefresh.setRefreshing(false);
                viewModel.getToastMessage().setValue(message == null || message.trim().isEmpty() ? "加载书单失败" : message);
                booklists.clear();
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        };
        // Public mode returned earlier, so the else branch here loads the user's own booklists for
        // MODE_MY.
        if (mode == MODE_FAVORITE) {
            repository.loadFavoriteBooklists(callback);
        } else {
            repository.loadMyBooklists(callback);
        }
    }

    private void updateEmptyState() {
        if (binding == null) return;
        // The list and the empty container swap visibility on every call. The empty text and the
        // create button are only changed when the list is empty.
        boolean empty = booklists.isEmpty();
        binding.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.emptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            if (mode == MODE_PUBLIC) {
                binding.tvEmpty.setText("还没有公开书单");
                binding.btnCreate.setVisibility(View.GONE);
            } else if (mode == MODE_MY) {
                binding.tvEmpty.setText("还没有我的书单");
                // Only the own-booklist empty state offers the create button.
                binding.btnCreate.setVisibility(View.VISIBLE);
                binding.btnCreate.setText("创建书单");
            } else {
                binding.tvEmpty.setText("还没有收藏书单");
                binding.btnCreate.setVisibility(View.GONE);
            }
        }
    }

    // ── 取消收藏 ──────────────────────────────────────────────────

    private void unfavoriteBooklist(BooklistStore.Booklist booklist) {
        // Does nothing for a null entry or when the fragment is detached.
        if (booklist == null || getContext() == null) return;
        if (repository.isLoggedIn()) {
            // A non-blank sourceId takes precedence over the local id. The same rule picks the
            // favourite-count key in onBindViewHolder.
            String targetId = booklist.sourceId == null || booklist.sourceId.trim().isEmpty()
                    ? booklist.id
                    : booklist.sourceId;
            // Logged in, the removal goes to the server. On success a toast is shown and the list
            // is reloaded. On failure only the toast is shown, and the list stays as it was.
            repository.uncollectBooklist(targetId, new UserRepository.DataCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    viewModel.getToastMessage().setValue(data == null || data.trim().isEmpty() ? "已取消收藏" : data);
                    loadBooklists();
                }

                @Override
                public void onError(String message) {
                    viewModel.getToastMessage().setValue(message == null || message.trim().isEmpty()
                            ? "取消收藏失败"
                            : message);
                }
            });
            return;
        }
        // Logged out, the favourite is removed locally by booklist.id only, never by sourceId.
        BooklistStore.removeCollectedBooklist(requireContext(), booklist.id);
        viewModel.getToastMessage().setValue("已取消收藏");
        // The reload reads the updated local store, so the removed entry disappears from the list.
        loadBooklists();
    }

    // ── 切换模式 ──────────────────────────────────────────────────

    public void setMode(int mode) {
        // Only MODE_FAVORITE is kept, and every other value becomes MODE_MY, MODE_PUBLIC included.
        // For example, setMode(2) sets MODE_MY.
        int normalizedMode = mode == MODE_FAVORITE ? MODE_FAVORITE : MODE_MY;
        // If the mode is unchanged and an adapter is already attached, only the empty view is
        // refreshed and no load runs.
        if (this.mode == normalizedMode && binding != null && binding.recyclerView.getAdapter() != null) {
            updateEmptyState();
            return;
        }
        this.mode = normalizedMode;
        // Before setupViews has run, the binding is null, so this load returns at once and only
        // the stored mode takes effect.
        loadBooklists();
    }

    public void openCreateBooklist() {
        BooklistEditInfoActivity.start(getContext());
    }

    /**
     * Both delete accessors return the same view model, so DeleteCallback's success and error
     * messages go to the same toast LiveData.
     */
    BaseViewModel getDeleteSuccessViewModel() {
        return viewModel;
    }

    BaseViewModel getDeleteErrorViewModel() {
        return viewModel;
    }

    /**
     * Package-private so DeleteCallback can trigger the mode-dependent load.
     */
    void reloadBooklists() {
        loadBooklists();
    }

    private void confirmRemoveBooklist(BooklistStore.Booklist booklist) {
        if (booklist == null || getContext() == null) return;
        // The positive button performs the removal. The negative button has no listener and only
        // closes the dialog.
        new AlertDialog.Builder(requireContext())
                .setTitle("移除书单")
                .setMessage("是否确定移除该书单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> unfavoriteBooklist(booklist))
                .show();
    }

    // ── Adapter ───────────────────────────────────────────────────

    private class BooklistAdapter extends RecyclerView.Adapter<BooklistAdapter.BooklistViewHolder> {

        @NonNull
        @Override
        public BooklistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BooklistViewHolder(ItemBooklistBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BooklistViewHolder holder, int position) {
            BooklistStore.Booklist booklist = booklists.get(position);
            // A null title shows a default, otherwise the title is trimmed. For example, "  Sci-fi
            // " becomes "Sci-fi", and tvInitial below shows "S".
            String title = booklist.title == null ? "书单" : booklist.title.trim();
            holder.binding.tvTitle.setText(title);
            holder.binding.tvIntro.setText(booklist.intro == null ? "暂未填写简介" : booklist.intro);
            holder.binding.tvBooklistMeta.setText(booklist.comicCount + "部作品 · " + booklist.updateTime + " 更新");
            // A title that trims to empty gets a fixed initial, so charAt(0) is never called on an
            // empty string.
            holder.binding.tvInitial.setText(title.isEmpty() ? "书" : String.valueOf(title.charAt(0)));
            bindComics(holder.binding, booklist);
            // Captured for the click lambda from the mode at bind time.
            final boolean isMine = mode == MODE_MY;
            String storeId = booklist.sourceId == null || booklist.sourceId.trim().isEmpty()
                    ? booklist.id
                    : booklist.sourceId;
            // Logged in, the row shows the server count stored on the entry. Logged out, it shows
            // the number of local favourites that match storeId.
            int favCount = repository.isLoggedIn()
                    ? booklist.collectCount
                    : BooklistStore.countCollectedBySource(holder.itemView.getContext(), storeId);
            holder.binding.tvBooklistBadge.setText("收藏：" + favCount);
            // Both branches open the editor with booklist.id, so a tap behaves the same in every
            // mode.
            holder.itemView.setOnClickListener(v -> {
                if (isMine) {
                    // 我的书单：用编辑器打开
                    BooklistEditorActivity.launch(v.getContext(), booklist.id);
                } else {
                    BooklistEditorActivity.launch(v.getContext(), booklist.id);
                }
            });
            // Long-press removal exists only in favourite mode. Other modes clear the listener
            // because a recycled holder may still carry one from an earlier favourite-mode bind.
            if (mode == MODE_FAVORITE) {
                holder.itemView.setOnLongClickListener(v -> {
                    confirmRemoveBooklist(booklist);
                    return true;
                });
            } else {
                holder.itemView.setOnLongClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return booklists.size();
        }

        /**
         * The covers of the first three comics fill the stacked images, and the placeholder shows
         * only when none of the three has text. For example, with one comic that has a cover, the
         * placeholder and the middle and back images are hidden.
         */
        private void bindComics(ItemBooklistBinding binding, BooklistStore.Booklist booklist) {
            java.util.List<BooklistStore.BooklistComic> comics = booklist == null ? null : booklist.comics;
            String first = comics != null && comics.size() > 0 ? comics.get(0).cover : null;
            String second = comics != null && comics.size() > 1 ? comics.get(1).cover : null;
            String third = comics != null && comics.size() > 2 ? comics.get(2).cover : null;
            boolean hasAnyCover = hasText(first) || hasText(second) || hasText(third);
            binding.llBooklistPlaceholder.setVisibility(hasAnyCover ? View.GONE : View.VISIBLE);
            loadCover(binding.ivBooklistFront, first, 8);
            loadCover(binding.ivBooklistMiddle, second, 8);
            loadCover(binding.ivBooklistBack, third, 8);
        }

        private void loadCover(ImageView imageView, String coverUrl, int radiusDp) {
            // A blank URL hides the view and clears its drawable, so a recycled holder does not
            // keep an earlier cover.
            if (!hasText(coverUrl)) {
                imageView.setVisibility(View.GONE);
                imageView.setImageDrawable(null);
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            // The crop is applied before the rounding, so the corners are cut on the final cropped
            // bitmap.
            Glide.with(imageView)
                    .load(coverUrl)
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation(
                            new CenterCrop(),
                            new RoundedCorners(toPx(radiusDp))
                    )))
                    .into(imageView);
        }

        private int toPx(int dp) {
            // Without a context the dp value is returned unscaled. Otherwise 8 dp at density 2.75
            // gives round(22.0) = 22 px.
            if (getContext() == null) return dp;
            return Math.round(dp * getResources().getDisplayMetrics().density);
        }

        private boolean hasText(String value) {
            // Null and whitespace-only strings both count as empty.
            return value != null && !value.trim().isEmpty();
        }

        class BooklistViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds the item binding so binds reach the row's views directly.
             */
            final ItemBooklistBinding binding;

            BooklistViewHolder(@NonNull ItemBooklistBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
