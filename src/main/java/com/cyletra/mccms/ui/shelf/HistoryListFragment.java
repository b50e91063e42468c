/*
 * Shows the reading history from ComicRepository as a list of comics, each with the last chapter
 * and page read, the latest chapter known locally and when it was viewed. The fragment owns
 * entries and hands that same list to HistoryAdapter, so reloadEntries refills it in place and
 * only has to notify the adapter. Data loads on every resume and on pull-to-refresh, and tapping a
 * row reopens the reader at the saved page.
 */
package com.cyletra.mccms.ui.shelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.local.ComicLocalMetaStore;
import com.cyletra.mccms.data.local.HistoryEntity;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.databinding.FragmentCategoryListBinding;
import com.cyletra.mccms.databinding.ItemShelfListBinding;
import com.cyletra.mccms.ui.base.BaseFragment;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.read.ReadActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryListFragment extends BaseFragment<FragmentCategoryListBinding, BaseViewModel> {

    public HistoryAdapter adapter;
    /**
     * Shared with the adapter by reference, so it must be refilled rather than reassigned, or the
     * adapter would keep the old list.
     */
    public List<HistoryEntity> entries = new ArrayList<>();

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
        adapter = new HistoryAdapter(entries);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // Pull-to-refresh runs the same reload as onResume.
        binding.swipeRefresh.setOnRefreshListener(() -> reloadEntries());
    }

    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
        public List<HistoryEntity> items;
        /**
         * A single formatter per adapter, using the device locale, renders entry timestamps to the
         * minute.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        public HistoryAdapter(List<HistoryEntity> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemShelfListBinding binding = ItemShelfListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            HistoryEntity item = items.get(position);

            holder.binding.tvTitle.setText(item.comicTitle);

            String title = item.chapterTitle == null ? "" : item.chapterTitle;
            String pageText = "";
            // Page info appears only when the total is known. pageIndex is shown one-based: index
            // 4 of 20 reads as 5/20, and a negative index is shown as page 1.
            if (item.totalPages > 0) {
                pageText = " | " + (Math.max(0, item.pageIndex) + 1) + "/" + Math.max(0, item.totalPages);
            }
            holder.binding.tvReadStatus.setText("阅读至：" + title + pageText);

            // The latest-chapter text comes from the local metadata store, not from the history
            // row. An empty name is shown as unknown.
            String latestChapter = ComicLocalMetaStore.getLatestChapterName(item.comicId);
            String latestText = latestChapter.isEmpty() ? "未知" : latestChapter;
            holder.binding.tvLatestChapter.setText("连载至：" + latestText);
            holder.binding.tvUpdateTime.setText("浏览时间 " + dateFormat.format(new Date(item.timestamp)));

            // The cover value is normalised first; an empty result shows the launcher icon without
            // a Glide request.
            String safeCover = normalizeUrl(item.comicCover);
            if (safeCover == null || safeCover.isEmpty()) {
                holder.binding.ivCover.setImageResource(R.mipmap.ic_launcher);
            } else {
                Glide.with(holder.itemView)
                        .load(safeCover)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(16)))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(holder.binding.ivCover);
            }

            holder.itemView.setOnClickListener(v -> onEntryClick(item, v));
        }

        /**
         * Opens the reader at the chapter and page index saved in the history row.
         */
        private void onEntryClick(HistoryEntity item, View v) {
            ReadActivity.startAtPage(getContext(), item.comicId, item.chapterId, item.chapterTitle, item.pageIndex);
        }

        @Override
        public int getItemCount() {
            // A null list is reported as having no rows.
            return items == null ? 0 : items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemShelfListBinding binding;

            public ViewHolder(ItemShelfListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        /**
         * Turns a raw cover value into an absolute URL. Null or blank input gives an empty string,
         * and full http or https URLs pass through unchanged. A protocol-relative value gets http:
         * prepended, and any other path is appended to a fixed base URL with one leading slash
         * dropped, so /a.jpg and a.jpg map to the same address.
         */
        private String normalizeUrl(String raw) {
            if (raw == null) {
                return "";
            }
            String value = raw.trim();
            if (value.isEmpty()) {
                return "";
            }
            if (value.startsWith("http://") || value.startsWith("https://")) {
                return value;
            }
            if (value.startsWith("//")) {
                return "http:" + value;
            }
            if (value.startsWith("/")) {
                return "http://images.example/" + value.substring(1);
            }
            return "http://images.example/" + value;
        }
    }

    /**
     * Refills the shared list in place and stops the spinner. It relies on setupViews having run,
     * since it uses both adapter and binding.
     */
    private void reloadEntries() {
        entries.clear();
        entries.addAll(ComicRepository.getInstance().getAllHistory());

        adapter.notifyDataSetChanged();
        binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes entries added while the fragment was paused appear when
        // it returns.
        reloadEntries();
    }
}
