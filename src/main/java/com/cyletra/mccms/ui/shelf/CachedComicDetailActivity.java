/*
 * Lists the chapters of one cached comic with their download state, refreshing every 800 ms while
 * in the foreground so that running downloads advance on screen. launch passes the comic id as an
 * intent extra, and setupViews finishes the activity when that id is missing or not positive.
 * loadChapters refills chapters from ComicCacheStore, redraws the list and writes a done count and
 * average progress to the header. Finished chapters open in the reader's cache-only mode, and
 * failed ones can be queued again through ComicCacheDownloadManager.
 */
package com.cyletra.mccms.ui.shelf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.mccms.databinding.ActivityCachedComicDetailBinding;
import com.cyletra.mccms.databinding.ItemCachedChapterBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.cache.ComicCacheDownloadManager;
import com.cyletra.mccms.ui.cache.ComicCacheStore;
import com.cyletra.mccms.ui.common.ToastUtils;
import com.cyletra.mccms.ui.read.ReadActivity;

import java.util.ArrayList;
import java.util.List;

public class CachedComicDetailActivity extends BaseActivity<ActivityCachedComicDetailBinding, BaseViewModel> {
    private static final String EXTRA_COMIC_ID = "extra_comic_id";

    /**
     * Stays zero until setupViews reads the extra. The poll and onResume do no work while it is
     * not positive, which also covers the path that finishes on a bad id.
     */
    public long comicId = 0L;
    public ChapterAdapter chapterAdapter;
    public final List<ComicCacheStore.ChapterTaskCard> chapters = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run reloads and posts itself again 800 ms later. It stops once the activity is
     * finishing or has no valid id, and onPause removes it.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || comicId <= 0) {
                return;
            }
            loadChapters();
            handler.postDelayed(this, 800);
        }
    };

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public ActivityCachedComicDetailBinding createBinding() {
        return ActivityCachedComicDetailBinding.inflate(getLayoutInflater());
    }

    public static void launch(Context context, long comicId) {
        Intent intent = new Intent(context, CachedComicDetailActivity.class);
        intent.putExtra(EXTRA_COMIC_ID, comicId);
        context.startActivity(intent);
    }

    @Override
    public void setupViews() {
        // A missing intent and a missing extra both yield 0, which the next check rejects.
        comicId = getIntent() == null ? 0L : getIntent().getLongExtra(EXTRA_COMIC_ID, 0L);
        if (comicId <= 0) {
            finish();
            // Returning here skips adapter setup, so chapterAdapter stays null; loadChapters
            // checks for that case.
            return;
        }

        binding.btnBack.setOnClickListener(v -> finish());

        chapterAdapter = new ChapterAdapter();
        binding.rvChapters.setLayoutManager(new LinearLayoutManager(this));
        binding.rvChapters.setAdapter(chapterAdapter);

        String title = ComicCacheStore.getComicTitle(this, comicId);
        if (title == null || title.trim().isEmpty()) {
            // Falls back to a fixed heading when the store has no usable title.
            title = "缓存章节";
        }
        binding.tvTitle.setText(title);
        loadChapters();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (comicId > 0) {
            loadChapters();
            // Clearing before posting leaves exactly one refresh chain queued.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 800);
        }
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    /**
     * Rebuilds the list from the store, then computes the header summary. Each chapter's progress
     * is clamped to 0..100 and averaged with integer division: chapters at 100, 50 and 0 give
     * 150/3 = 50%, and a value of -5 counts as 0. With no chapters the average is 0, which avoids
     * dividing by zero.
     */
    private void loadChapters() {
        chapters.clear();
        chapters.addAll(ComicCacheStore.getChapterCards(this, comicId));
        if (chapterAdapter != null) {
            chapterAdapter.notifyDataSetChanged();
        }

        int doneCount = 0;
        int totalProgress = 0;
        for (ComicCacheStore.ChapterTaskCard chapter : chapters) {
            // state 2: chapter fully cached
            if (chapter.state == ComicCacheStore.STATE_DONE) {
                doneCount++;
            }
            totalProgress += Math.max(0, Math.min(100, chapter.progress));
        }
        int avgProgress = chapters.isEmpty() ? 0 : (totalProgress / chapters.size());
        binding.tvSummaryLeft.setText("已完成" + doneCount + "/" + chapters.size() + "话");
        binding.tvSummaryRight.setText(avgProgress + "%");
    }

    /**
     * Reads the chapters list from the activity, so loadChapters' notifyDataSetChanged is what
     * brings new data into view.
     */
    public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.VH> {
        public class VH extends RecyclerView.ViewHolder {
            public final ItemCachedChapterBinding binding;

            public VH(ItemCachedChapterBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        private ChapterAdapter() {}

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemCachedChapterBinding itemBinding = ItemCachedChapterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new VH(itemBinding);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            ComicCacheStore.ChapterTaskCard item = chapters.get(position);
            holder.binding.tvTitle.setText(item.title);
            holder.binding.progressBar.setProgress(item.progress);
            holder.binding.tvProgress.setText(item.progress + "%");

            // state 2: cached, state 3: failed
            boolean done = item.state == ComicCacheStore.STATE_DONE;
            boolean failed = item.state == ComicCacheStore.STATE_FAILED;
            holder.binding.ivDone.setVisibility(done ? View.VISIBLE : View.GONE);
            holder.binding.btnRetry.setVisibility(failed ? View.VISIBLE : View.GONE);
            // A done chapter shows only the check mark. Every other chapter shows the bar and the
            // percentage, and failed ones also get a retry button and a dimmed row.
            holder.binding.progressBar.setVisibility(done ? View.GONE : View.VISIBLE);
            holder.binding.tvProgress.setVisibility(done ? View.GONE : View.VISIBLE);
            holder.itemView.setAlpha(failed ? 0.6f : 1f);

            // Only done chapters open on tap; tapping a chapter that is still downloading or has
            // failed does nothing. The reader starts in cache-only mode for this chapter.
            holder.itemView.setOnClickListener(v -> {
                if (!done) {
                    return;
                }
                ReadActivity.startCacheOnly(CachedComicDetailActivity.this, item.comicId, item.chapterId, item.title);
            });
            holder.binding.btnRetry.setOnClickListener(v -> retryDownload(item));
        }

        @Override
        public int getItemCount() {
            return chapters.size();
        }
    }

    /**
     * Re-queues a single chapter, passing the comic's stored title and its stored extra as the
     * cover argument. Invalid ids return silently. A positive count from saveChapters is taken as
     * re-queued and triggers an immediate reload; a count of zero is reported as already in the
     * queue.
     */
    public final void retryDownload(ComicCacheStore.ChapterTaskCard chapter) {
        if (chapter == null || chapter.comicId <= 0 || chapter.chapterId <= 0) {
            return;
        }
        ComicCacheStore.CacheChapterInput input = new ComicCacheStore.CacheChapterInput();
        input.chapterId = chapter.chapterId;
        input.title = chapter.title;
        List<ComicCacheStore.CacheChapterInput> retryInputs = new ArrayList<>();
        retryInputs.add(input);
        String comicTitle = ComicCacheStore.getComicTitle(this, chapter.comicId);
        String comicCover = ComicCacheStore.getComicExtra(this, chapter.comicId);
        int resetCount = ComicCacheDownloadManager.getInstance().saveChapters(this, chapter.comicId, comicTitle, comicCover, retryInputs);
        if (resetCount > 0) {
            ToastUtils.show(this, "已加入重新下载");
            loadChapters();
        } else {
            ToastUtils.show(this, "已在下载队列中");
        }
    }
}
