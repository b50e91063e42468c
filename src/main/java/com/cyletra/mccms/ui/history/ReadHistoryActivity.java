/*
 * Shows the stored reading history as a scrolling list and lets the user reopen one entry, delete
 * one, or clear them all. setupViews wires the back and clear buttons, attaches a HistoryAdapter
 * built on the shared historyEntries list, and loads the list. onResume loads it again each time
 * the screen returns. The adapter and the activity share one list instance, so loading, clearing
 * and deleting all change that list in place and then notify the adapter. Both clearing and
 * single-entry deletion go through showConfirmDialog, and each updates the repository before the
 * in-memory list.
 */
package com.cyletra.mccms.ui.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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
import com.cyletra.mccms.databinding.ActivityReadHistoryBinding;
import com.cyletra.mccms.databinding.DialogConfirmActionBinding;
import com.cyletra.mccms.databinding.ItemShelfListBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.read.ReadActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReadHistoryActivity extends BaseActivity<ActivityReadHistoryBinding, BaseViewModel> {

    /**
     * The adapter keeps this same instance, so it must only be changed in place with clear and
     * addAll, never reassigned, or the adapter would keep showing the old list.
     */
    public final List<HistoryEntity> historyEntries = new ArrayList<>();
    public HistoryAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ReadHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public ActivityReadHistoryBinding createBinding() {
        return ActivityReadHistoryBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClicked);

        // The adapter must exist before loadHistory runs, because loadHistory calls
        // notifyDataSetChanged on it.
        adapter = new HistoryAdapter(historyEntries);
        binding.rvHistory.setLayoutManager(new LinearLayoutManager(this));
        binding.rvHistory.setAdapter(adapter);

        binding.btnClearHistory.setOnClickListener(this::onClearClicked);

        loadHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here lets progress saved while reading appear when the user comes back to this
        // screen.
        loadHistory();
    }

    private void loadHistory() {
        // Clearing first keeps entries from piling up on each reload. A null result from the
        // repository leaves the list empty.
        historyEntries.clear();
        List<HistoryEntity> entries = ComicRepository.getInstance().getAllHistory();
        if (entries != null) historyEntries.addAll(entries);
        adapter.notifyDataSetChanged();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onClearClicked(View v) {
        // With nothing to clear, only a toast is shown and no dialog opens.
        if (historyEntries.isEmpty()) {
            viewModel.getToastMessage().setValue("暂无历史记录");
            return;
        }
        showConfirmDialog("确定要清空阅读历史吗？", "取消", "我确定", this::clearHistory);
    }

    /**
     * Storage is cleared first, then the shared list, then the view is refreshed, so the screen
     * matches the repository.
     */
    public final void clearHistory() {
        ComicRepository.getInstance().clearHistory();
        historyEntries.clear();
        adapter.notifyDataSetChanged();
        viewModel.getToastMessage().setValue("已清空");
    }

    /**
     * onConfirm runs only from the confirm button, after the dialog is dismissed. Cancel only
     * dismisses, and a null onConfirm also just dismisses.
     */
    private void showConfirmDialog(String message, String cancel, String confirm, Runnable onConfirm) {
        DialogConfirmActionBinding dialogBinding = DialogConfirmActionBinding.inflate(getLayoutInflater());
        dialogBinding.tvMessage.setText(message);
        dialogBinding.btnCancel.setText(cancel);
        dialogBinding.btnConfirm.setText(confirm);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .create();

        // A transparent window background means only the inflated layout's own background is
        // drawn.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialogBinding.btnCancel.setOnClickListener(v -> dialog.dismiss());
        dialogBinding.btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
        dialog.show();
    }

    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
        public final List<HistoryEntity> items;
        /**
         * One formatter is shared by every row, giving minute precision in the device's default
         * locale.
         */
        public final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        public HistoryAdapter(List<HistoryEntity> items) {
            this.items = items;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemShelfListBinding binding;
            public ViewHolder(@NonNull ItemShelfListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemShelfListBinding itemBinding = ItemShelfListBinding.inflate(getLayoutInflater(), parent, false);
            return new ViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A position outside the list yields null, and the bind returns early, leaving the
            // holder's earlier content in place.
            HistoryEntity entry = items != null && position >= 0 && position < items.size() ? items.get(position) : null;
            if (entry == null) return;
            holder.binding.tvTitle.setText(entry.comicTitle);
            String chapter = entry.chapterTitle == null ? "" : entry.chapterTitle;
            // pageIndex is zero-based, so pageIndex 4 with totalPages 20 gives " | 5/20". A
            // negative pageIndex is shown as 1, and totalPages of 0 or less drops the progress
            // part.
            String pageProgress = entry.totalPages > 0
                    ? " | " + (Math.max(0, entry.pageIndex) + 1) + "/" + Math.max(0, entry.totalPages)
                    : "";
            holder.binding.tvReadStatus.setText("阅读至：" + chapter + pageProgress);
            String latestChapter = ComicLocalMetaStore.getLatestChapterName(entry.comicId);
            // An empty latest-chapter name is replaced by a fallback label.
            if (latestChapter.isEmpty()) latestChapter = "未知";
            holder.binding.tvLatestChapter.setText("连载至：" + latestChapter);
            holder.binding.tvUpdateTime.setText("浏览时间 " + sdf.format(new Date(entry.timestamp)));

            // A null or empty cover uses the launcher icon directly. Otherwise Glide loads the
            // image with 16-pixel rounded corners and shows that icon while loading and on error.
            if (entry.comicCover != null && !entry.comicCover.isEmpty()) {
                Glide.with(holder.itemView)
                        .load(entry.comicCover)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(16)))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(holder.binding.ivCover);
            } else {
                holder.binding.ivCover.setImageResource(R.mipmap.ic_launcher);
            }

            // Opens the reader at the saved chapter and page index.
            holder.itemView.setOnClickListener(v -> ReadActivity.startAtPage(ReadHistoryActivity.this, entry.comicId, entry.chapterId, entry.chapterTitle, entry.pageIndex));
            holder.itemView.setOnLongClickListener(v -> {
                showConfirmDialog("确定要删除这条历史记录吗？", "按错了", "我确定", () -> {
                    ComicRepository.getInstance().deleteHistory(entry.comicId);
                    // The position is read when the user confirms, not taken from the bind,
                    // because earlier removals may have shifted it. If it is NO_POSITION or out of
                    // range, the list is left alone, though the repository entry is already
                    // deleted.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && pos < items.size()) {
                        items.remove(pos);
                        notifyItemRemoved(pos);
                        // Rebinds the rows after the removed one. For example, removing position 2
                        // from 5 items leaves 4, so the range is (2, 2).
                        notifyItemRangeChanged(pos, Math.max(0, items.size() - pos));
                    }
                });
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
