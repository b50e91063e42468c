/*
 * Shows the comics of one category, read from the "cid" argument, in a three-column grid, fetched
 * page by page from ComicRepository with the sort key "hits". loadPage serves the first load,
 * swipe-to-refresh and the scroll listener when the grid hits bottom: page 1 replaces the list and
 * later pages are appended to it. The fragment and ComicAdapter share one comics list, so after
 * each change only notifyDataSetChanged is needed. The loading flag and the page field together
 * stop overlapping requests and track the last page that arrived.
 */
package com.cyletra.mccms.ui.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.FragmentCategoryListBinding;
import com.cyletra.mccms.databinding.ItemComicBinding;
import com.cyletra.mccms.ui.base.BaseFragment;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.detail.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends BaseFragment<FragmentCategoryListBinding, BaseViewModel> {
    /**
     * Stays 0 when the fragment has no arguments, and is then passed to the repository as is.
     */
    public int categoryId;
    /**
     * The adapter holds this same instance, so it must be changed in place; assigning a new list
     * would leave the grid showing the old one.
     */
    public List<Comic> comics = new ArrayList<>();
    public ComicAdapter adapter;
    /**
     * Last page that loaded successfully; it is set only in onSuccess, so a failed next page is
     * asked for again with the same number on the next scroll.
     */
    public int page = 1;
    /**
     * True while a page request is pending; the scroll listener asks for no next page then.
     */
    public boolean loading;

    @NonNull
    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        if (getArguments() != null) {
            categoryId = getArguments().getInt("cid");
        }
        adapter = new ComicAdapter(comics);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.recyclerView.setAdapter(adapter);
        binding.swipeRefresh.setOnRefreshListener(this::refresh);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the grid is at its bottom; with page 2
                // loaded this asks for page 3, and the loading check keeps repeated scroll events
                // from firing duplicate requests.
                if (!loading && !recyclerView.canScrollVertically(1)) {
                    loadPage(page + 1);
                }
            }
        });
        loadPage(1);
    }

    @Override
    public FragmentCategoryListBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentCategoryListBinding.inflate(inflater, container, false);
    }

    private void refresh() {
        loadPage(1);
    }

    public final void loadPage(final int p) {
        // Returns before touching the binding when the view is gone, and then leaves loading
        // unchanged.
        if (!isAdded() || binding == null) return;
        // Only a page-1 load (first load or refresh) shows the refresh spinner; appended pages
        // load without it.
        if (p == 1) binding.swipeRefresh.setRefreshing(true);
        loading = true;
        ComicRepository.getInstance().loadComicList(categoryId, p, "hits", null, null, new UserRepository.DataCallback<List<Comic>>() {
            @Override
            public void onSuccess(List<Comic> data) {
                // Cleared before the attachment check, so a detached fragment does not stay
                // blocked from loading more.
                loading = false;
                if (!isAdded() || binding == null) return;
                binding.swipeRefresh.setRefreshing(false);
                // Page 1 clears first, so a refresh replaces the list instead of duplicating it.
                if (p == 1) comics.clear();
                if (data != null) comics.addAll(data);
                adapter.notifyDataSetChanged();
                // A successful refresh sets this back to 1, so the next scroll asks for page 2.
                page = p;
            }

            @Override
            public void onError(String msg) {
                loading = false;
                if (!isAdded() || binding == null) return;
                binding.swipeRefresh.setRefreshing(false);
                // The error text goes out through the view model's toast LiveData; the list and
                // page stay as they were.
                viewModel.getToastMessage().setValue(msg);
            }
        });
    }

    /**
     * Keeps the caller's list reference rather than a copy, and so sees every change the fragment
     * makes.
     */
    public class ComicAdapter extends RecyclerView.Adapter<ComicAdapter.ViewHolder> {
        public List<Comic> comics;

        public ComicAdapter(List<Comic> comics) {
            this.comics = comics;
        }

        @NonNull
        @Override
        public ComicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ComicAdapter.ViewHolder(ItemComicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ComicAdapter.ViewHolder holder, int position) {
            // Rows outside the list, and null entries, keep whatever the recycled view last
            // showed.
            if (comics != null && position >= 0 && position < comics.size()) {
                Comic data = comics.get(position);
                if (data == null) return;

                holder.binding.tvTitle.setText(data.getTitle());
                holder.binding.tvStatus.setText(data.getStatus());
                // Glide.with(itemView) ties the cover request to the row view, so the load follows
                // that view's lifecycle.
                Glide.with(holder.itemView).load(data.getCover()).into(holder.binding.ivCover);

                // Open the detail screen with both cover variants
                holder.itemView.setOnClickListener(v ->
                        DetailActivity.launchWithCover(
                                holder.itemView.getContext(),
                                data.getId(),
                                data.getCover(),
                                data.getCoverHorizontal(),
                                data.getTitle()
                        )
                );
            }
        }

        @Override
        public int getItemCount() {
            return comics == null ? 0 : comics.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemComicBinding binding;

            public ViewHolder(ItemComicBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
