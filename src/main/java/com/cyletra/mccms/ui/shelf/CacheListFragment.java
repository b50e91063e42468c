/*
 * Shows the comics held in the local download cache as a list that reloads from ComicCacheStore
 * once a second while the fragment is resumed, and lets a host screen drive a multi-select delete.
 * reloadCards is the single refresh path: it replaces cards, drops selected ids that no longer
 * match a card, redraws the adapter, and pushes counts to the optional SelectionListener and
 * StatsListener. Selection only changes while selectionMode is on; taps then toggle an id instead
 * of opening CachedComicDetailActivity. The cards list and the selectedIds set are shared by the
 * fragment and its inner adapter.
 */
package com.cyletra.mccms.ui.shelf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyletra.mccms.R;
import com.cyletra.mccms.databinding.FragmentCategoryListBinding;
import com.cyletra.mccms.databinding.ItemCacheComicBinding;
import com.cyletra.mccms.ui.base.BaseFragment;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.cache.ComicCacheStore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CacheListFragment extends BaseFragment<FragmentCategoryListBinding, BaseViewModel> {
    /**
     * Snapshot of the store's comic cards. reloadCards clears and refills it in place, so the
     * adapter, which reads this list directly, always sees the same object.
     */
    public final List<ComicCacheStore.ComicCacheCard> cards = new ArrayList<>();
    /**
     * Ids of selected comics. The LinkedHashSet keeps insertion order and ignores duplicates, and
     * only positive ids are ever added to it.
     */
    public final Set<Long> selectedIds = new LinkedHashSet<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Self-rescheduling poll: each run reloads and posts itself again 1000 ms later, so progress
     * of running downloads appears without any user action. onPause removes it.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Returning here also skips the repost, which ends the loop so that a detached
            // fragment does not keep calling requireContext.
            if (!isAdded() || getContext() == null) {
                return;
            }
            reloadCards();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Receives the number of selected ids and the total number of cards. For example, it gets (2,
     * 5) after two of five comics are tapped in selection mode.
     */
    public interface SelectionListener {
        void onSelectionChanged(int selectedCount, int totalCount);
    }

    public interface StatsListener {
        void onStatsChanged(int downloadedChapterCount);
    }

    public CacheAdapter adapter;
    public SelectionListener selectionListener;
    public StatsListener statsListener;
    /**
     * When true, rows show checkboxes and taps toggle selection. Turning it off clears
     * selectedIds.
     */
    public boolean selectionMode = false;

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public FragmentCategoryListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentCategoryListBinding.inflate(inflater, container, false);
    }

    @Override
    public void setupViews() {
        adapter = new CacheAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // The refresh listener is wired but the gesture is disabled, so reloads come only from
        // setupViews, onResume, the poll and deleteSelected.
        binding.swipeRefresh.setOnRefreshListener(this::reloadCards);
        binding.swipeRefresh.setEnabled(false);
        binding.flFilterBar.setVisibility(View.GONE);
        // Initial load, so the list is filled before the first onResume poll.
        reloadCards();
    }

    @Override
    public void onPause() {
        // Stops the poll before pausing so that no reload runs while the fragment is in the
        // background.
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadCards();
        // Removing any pending run first ensures that only one polling chain is ever queued.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000);
    }

    /**
     * Uses requireContext, so it must only run while the fragment is attached; the poll's guard
     * enforces this for timed runs.
     */
    private void reloadCards() {
        cards.clear();
        List<ComicCacheStore.ComicCacheCard> latest = ComicCacheStore.getComicCards(requireContext());
        cards.addAll(latest);
        // Prunes selections whose comic is no longer in the store, so the selected count reported
        // to the listener never includes ids without a row.
        selectedIds.removeIf(this::isMissingCard);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Ends the refresh spinner in case it is showing.
        binding.swipeRefresh.setRefreshing(false);
        notifySelectionChanged();
        updateStats();
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedIds.size(), cards.size());
        }
    }

    /**
     * Repeating the current mode returns early, with no redraw and no callback. Leaving the mode
     * clears the selection before the redraw, so the checkboxes disappear empty.
     */
    public void setSelectionMode(boolean enabled) {
        if (selectionMode == enabled) {
            return;
        }
        selectionMode = enabled;
        if (!enabled) {
            selectedIds.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        notifySelectionChanged();
    }

    /**
     * Reports the current counts immediately, so the new listener starts with up-to-date values
     * instead of waiting for the next reload.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
        notifySelectionChanged();
    }

    /**
     * Pushes the current chapter count immediately, for the same reason as setSelectionListener.
     */
    public void setStatsListener(StatsListener listener) {
        this.statsListener = listener;
        updateStats();
    }

    /**
     * Replaces the selection with every card that has a positive id. Null cards and ids of zero or
     * below are skipped, so the selected count can be lower than the total.
     */
    public void selectAll() {
        if (!selectionMode) {
            return;
        }
        selectedIds.clear();
        for (ComicCacheStore.ComicCacheCard card : cards) {
            if (card == null || card.comicId <= 0) {
                continue;
            }
            selectedIds.add(card.comicId);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        notifySelectionChanged();
    }

    /**
     * Builds the complement in a fresh set before replacing selectedIds, because contains is
     * checked against the old selection. Example: cards 1, 2 and 3 with {2} selected yield {1, 3}.
     * Invalid ids never become selected.
     */
    public void invertSelection() {
        if (!selectionMode) {
            return;
        }
        Set<Long> latest = new LinkedHashSet<>();
        for (ComicCacheStore.ComicCacheCard card : cards) {
            if (card == null || card.comicId <= 0 || selectedIds.contains(card.comicId)) {
                continue;
            }
            latest.add(card.comicId);
        }
        selectedIds.clear();
        selectedIds.addAll(latest);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        notifySelectionChanged();
    }

    /**
     * Does nothing outside selection mode, and with an empty selection it only shows a toast. It
     * passes a copy of selectedIds to the store. On success the selection is cleared and the list
     * reloaded; if zero comics are removed, the selection stays as it was.
     */
    public void deleteSelected() {
        if (!selectionMode) {
            return;
        }
        if (selectedIds.isEmpty()) {
            viewModel.getToastMessage().setValue("请先选择漫画");
            return;
        }
        int removed = ComicCacheStore.removeComics(requireContext(), new LinkedHashSet<>(selectedIds));
        if (removed > 0) {
            viewModel.getToastMessage().setValue("已删除缓存(" + removed + ")");
            selectedIds.clear();
            reloadCards();
        } else {
            viewModel.getToastMessage().setValue("删除失败");
        }
    }

    /**
     * Reads cards, selectedIds and selectionMode straight from the enclosing fragment, so every
     * change to them needs notifyDataSetChanged before it shows.
     */
    public class CacheAdapter extends RecyclerView.Adapter<CacheAdapter.VH> {
        public class VH extends RecyclerView.ViewHolder {
            public final ItemCacheComicBinding binding;

            public VH(ItemCacheComicBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        private CacheAdapter() {}

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemCacheComicBinding itemBinding = ItemCacheComicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new VH(itemBinding);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            ComicCacheStore.ComicCacheCard item = cards.get(position);
            holder.binding.tvTitle.setText(item.title);
            holder.binding.tvChapterCount.setText("已完成" + item.doneCount + "/" + item.chapterCount + "话");
            // A comic counts as finished only if it has at least one chapter and doneCount reaches
            // chapterCount. For example, 5/5 shows the badge and hides the percentage, while 3/5
            // or 0/0 shows the progress text.
            boolean allDone = item.chapterCount > 0 && item.doneCount >= item.chapterCount;
            holder.binding.tvStatusBadge.setVisibility(allDone ? View.VISIBLE : View.GONE);
            holder.binding.tvProgress.setVisibility(allDone ? View.GONE : View.VISIBLE);
            if (!allDone) {
                holder.binding.tvProgress.setText(item.progress + "%");
            }
            if (item.failedCount > 0) {
                holder.binding.tvDetail.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_accent));
                String tip = "点击查看章节缓存详情（失败" + item.failedCount + "话）";
                SpannableString spannableString = new SpannableString(tip);
                // The colour span runs from the full-width parenthesis to the end of the tip, so
                // the failure count is drawn in red against the accent-coloured lead text. The
                // index check skips the span if the marker is absent.
                int failedStart = tip.indexOf("（失败");
                if (failedStart >= 0) {
                    int color = ContextCompat.getColor(holder.itemView.getContext(), R.color.profile_auth_red);
                    spannableString.setSpan(new ForegroundColorSpan(color), failedStart, tip.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.binding.tvDetail.setText(spannableString);
            } else {
                holder.binding.tvDetail.setText("点击查看章节缓存详情");
                // The text colour is set on both branches because holders are recycled between
                // comics with and without failures.
                holder.binding.tvDetail.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_accent));
            }

            // subtitle is the image source here. A null or blank value shows the placeholder
            // directly, without a Glide request.
            String safeCover = item.subtitle == null ? "" : item.subtitle.trim();
            if (safeCover.isEmpty()) {
                holder.binding.ivCover.setImageResource(R.mipmap.loding);
            } else {
                Glide.with(holder.itemView)
                        .load(safeCover)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(16)))
                        .placeholder(R.mipmap.loding)
                        .error(R.mipmap.loding)
                        .into(holder.binding.ivCover);
            }

            // Visibility and checked state are rebound every time because holders are reused
            // across comics.
            holder.binding.cbSelect.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            holder.binding.cbSelect.setChecked(selectedIds.contains(item.comicId));
            // Outside selection mode a tap opens this comic's cached chapters; inside it, a tap
            // toggles this comic's selection.
            holder.itemView.setOnClickListener(v -> {
                if (selectionMode) {
                    toggleSelection(item.comicId);
                    return;
                }
                CachedComicDetailActivity.launch(requireContext(), item.comicId);
            });
            // Returning true always consumes the long press, so it never falls through to the
            // click listener. It toggles selection only in selection mode.
            holder.itemView.setOnLongClickListener(v -> {
                if (!selectionMode) {
                    return true;
                }
                toggleSelection(item.comicId);
                return true;
            });
        }

        /**
         * Ignores non-positive ids, matching selectAll and invertSelection. It then redraws every
         * row and reports the new counts.
         */
        public final void toggleSelection(long comicId) {
            if (comicId <= 0) {
                return;
            }
            if (selectedIds.contains(comicId)) {
                selectedIds.remove(comicId);
            } else {
                selectedIds.add(comicId);
            }
            notifyDataSetChanged();
            notifySelectionChanged();
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }
    }

    /**
     * Prefers the store's cached-chapter count when a context is available. Without one, it falls
     * back to summing chapterCount over the cards, counting negative values as zero; for example,
     * cards with 4, -1 and 6 chapters give 10.
     */
    public final void updateStats() {
        if (statsListener == null) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            statsListener.onStatsChanged(ComicCacheStore.countCachedChapters(context));
            return;
        }
        int sum = 0;
        for (ComicCacheStore.ComicCacheCard card : cards) {
            if (card == null) {
                continue;
            }
            sum += Math.max(0, card.chapterCount);
        }
        statsListener.onStatsChanged(sum);
    }

    /**
     * Predicate for removeIf in reloadCards. Null and non-positive ids count as missing, and an id
     * counts as present only if some non-null card has that comicId. The scan is linear, so
     * pruning costs selected × cards comparisons.
     */
    public final boolean isMissingCard(Long comicId) {
        if (comicId == null || comicId <= 0) {
            return true;
        }
        for (ComicCacheStore.ComicCacheCard card : cards) {
            if (card != null && card.comicId == comicId) {
                return false;
            }
        }
        return true;
    }
}
