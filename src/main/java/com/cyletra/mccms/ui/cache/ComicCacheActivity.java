/*
 * Shows one comic's chapters in a three-column grid so the user can pick chapters to cache, and
 * queues the picks with ComicCacheDownloadManager once quota has been spent on the server. The
 * comic and current chapter ids arrive as intent extras. loadChapters sorts and shows the list and
 * works out the reading position, while loadComicInfo fills in the title and cover that are stored
 * with each cache request. startCaching runs a chain of local checks, asks
 * ComicCacheQuotaRepository to consume quota, and queues downloads only when that call succeeds.
 * The quota count lives in ComicCacheStore; server replies overwrite it and updateQuotaText reads
 * it back.
 */
package com.cyletra.mccms.ui.cache;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.mccms.R;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.Chapter;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.model.ComicCacheQuotaData;
import com.cyletra.mccms.data.repository.ComicCacheQuotaRepository;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityComicCacheBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.support.SupportUsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class ComicCacheActivity extends BaseActivity<ActivityComicCacheBinding, BaseViewModel> {

    /**
     * Zero means no valid comic id was passed, and setupViews closes the screen in that case.
     */
    public long comicId = 0;
    public long chapterId = 0;
    /**
     * Position of chapterId in the sorted list, set by loadChapters. It stays 0 until that load
     * finishes or when the chapter is not found.
     */
    public int chapterIndex = 0;
    /**
     * Filled by loadComicInfo. If that call fails or has not returned yet, cache requests are
     * saved with an empty title and cover.
     */
    public String comicTitle = "";
    public String coverUrl = "";
    public int accentColor = 0;
    public int dimAccentColor = 0;
    public CacheChapterAdapter adapter;

    /**
     * The extra keys used here must match the ones read in readIntentData.
     */
    public static void start(Context context, long comicId, long chapterId) {
        Intent intent = new Intent(context, ComicCacheActivity.class);
        intent.putExtra("extra_mid", comicId);
        intent.putExtra("extra_zid", chapterId);
        context.startActivity(intent);
    }

    @Override
    public ActivityComicCacheBinding createBinding() {
        return ActivityComicCacheBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new BaseViewModel();
    }

    @Override
    public void setupViews() {
        // Must run first, because the comicId check and setupList's current-chapter marker depend
        // on the extras.
        readIntentData();
        if (comicId <= 0) {
            finish();
            return;
        }
        initActions();
        // Runs before updateCacheButton, which tints the button with accentColor or
        // dimAccentColor.
        initHeaderColor();
        // The adapter has to exist before refreshCachedMarksNow and loadChapters use it.
        setupList();
        updateCacheButton(0, false);
        updateQuotaText();
        refreshCachedMarksNow();
        loadChapters();
        loadComicInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored quota and cached chapters so changes made on other screens show up
        // on return. A silent server sync follows.
        updateQuotaText();
        refreshCachedMarksNow();
        loadQuota(true);
    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        comicId = intent.getLongExtra("extra_mid", 0L);
        chapterId = intent.getLongExtra("extra_zid", 0L);
    }

    private void initActions() {
        binding.btnBack.setOnClickListener(this::onCloseClick);
        binding.btnSupport.setOnClickListener(this::onSupportClick);
        binding.btnSelectAll.setOnClickListener(this::onSelectChaptersClick);
        binding.btnCurrent.setOnClickListener(this::onScrollToReadClick);
        binding.btnCache.setOnClickListener(this::onCacheButtonClick);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onSupportClick(View view) {
        SupportUsActivity.launch(this);
    }

    private void onSelectChaptersClick(View view) {
        // Passes the reading position and 100, the same count that startCaching allows in a single
        // run.
        adapter.selectRange(chapterIndex, 100);
    }

    private void onScrollToReadClick(View view) {
        scrollToCurrentChapter();
    }

    private void onCacheButtonClick(View view) {
        startCaching();
    }

    private void initHeaderColor() {
        accentColor = ContextCompat.getColor(this, R.color.app_accent);
        // Alpha 120 of 255 gives the accent at about 47% opacity, used as the disabled tint of the
        // cache button.
        dimAccentColor = Color.argb(120, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
    }

    private void setupList() {
        adapter = new CacheChapterAdapter();
        adapter.setCurrentChapterId(chapterId);
        adapter.setOnSelectionChangedListener(this::updateCacheButtonAnimated);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.rvChapters.setLayoutManager(layoutManager);
        binding.rvChapters.setAdapter(adapter);
        // With no item animator, list updates such as new locked marks redraw without change
        // animations.
        binding.rvChapters.setItemAnimator(null);
    }

    public final void scrollToCurrentChapter() {
        // The index is clamped into the list. For example, with 0 items lastIndex is 0 and the
        // target is 0. With 10 items and chapterIndex 15, the target is 9.
        int lastIndex = Math.max(0, adapter.getItemCount() - 1);
        int target = Math.max(0, Math.min(chapterIndex, lastIndex));
        // Posting waits until the RecyclerView has handled pending layout, so the scroll uses the
        // newly submitted items.
        binding.rvChapters.post(() -> smoothScrollTo(binding.rvChapters, target));
    }

    public static void smoothScrollTo(RecyclerView view, int position) {
        view.smoothScrollToPosition(position);
    }

    public final void loadChapters() {
        ComicRepository.getInstance().loadChapterList(comicId, new UserRepository.DataCallback<List<Chapter>>() {
            @Override
            public void onSuccess(List<Chapter> data) {
                // The callback can arrive after the activity is gone, so the views are not touched
                // then.
                if (!isAlive()) {
                    return;
                }
                // Sorts a new list so the list passed to the callback is not reordered. A null
                // result is treated as an empty list.
                List<Chapter> list = data == null ? new ArrayList<>() : new ArrayList<>(data);
                Collections.sort(list, new Comparator<Chapter>() {
                    @Override
                    public int compare(Chapter a, Chapter b) {
                        // Orders by sortId ascending, then by id ascending. A null chapter counts
                        // as sortId 0 and id 0, so it sorts among the lowest.
                        int sa = a != null ? a.getSortId() : 0;
                        int sb = b != null ? b.getSortId() : 0;
                        if (sa != sb) {
                            return sa - sb;
                        }
                        long ia = a != null ? a.getId() : 0L;
                        long ib = b != null ? b.getId() : 0L;
                        if (ia < ib) {
                            return -1;
                        }
                        if (ia == ib) {
                            return 0;
                        }
                        return 1;
                    }
                });
                // This must run after sorting because the index refers to the sorted order.
                chapterIndex = findChapterIndex(list, chapterId);
                int total = list.size();
                int chapterNo = resolveReadPosition(list, chapterIndex);
                binding.tvReadProgress.setText("当前阅读到：第" + chapterNo + "话 ｜共" + total + "话");
                adapter.submitList(list);
                // Set again after submitList, once the new items are in place.
                adapter.setCurrentChapterId(chapterId);
                // Locked marks are reapplied now that the adapter holds the real chapters.
                refreshCachedMarksNow();
            }

            @Override
            public void onError(String msg) {
                if (!isAlive()) {
                    return;
                }
                viewModel.getToastMessage().setValue(msg == null || msg.isEmpty() ? "加载失败" : msg);
            }
        });
    }

    public final int findChapterIndex(List<Chapter> list, long targetId) {
        // A missing id, or an id not in the list, maps to index 0, so scrolling falls back to the
        // first chapter.
        if (targetId <= 0) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            Chapter chapter = list.get(i);
            if (chapter != null && chapter.getId() == targetId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Gives the chapter number shown in the progress text. It prefers the chapter's own sortId and
     * falls back to the one-based position.
     */
    public final int resolveReadPosition(List<Chapter> chapters, int index) {
        if (chapters.isEmpty()) {
            return 0;
        }
        // Example: with 5 chapters and index 7, safeIndex is 4. If that chapter's sortId is 0, the
        // result is 5.
        int safeIndex = Math.max(0, Math.min(index, chapters.size() - 1));
        Chapter chapter = chapters.get(safeIndex);
        if (chapter != null && chapter.getSortId() > 0) {
            return chapter.getSortId();
        }
        return safeIndex + 1;
    }

    public final void loadComicInfo() {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        // Without a signed-in user the request is sent with uid 0.
        long uid = user == null ? 0L : user.id;
        ComicRepository.getInstance().loadComicInfo(comicId, uid, new UserRepository.DataCallback<Comic>() {
            @Override
            public void onSuccess(Comic data) {
                if (data == null) {
                    return;
                }
                comicTitle = data.getTitle() == null ? "" : data.getTitle().trim();
                coverUrl = data.getCover() == null ? "" : data.getCover().trim();
                // Stored right away so the cache store holds the title and cover even before any
                // chapter is queued.
                ComicCacheStore.saveComicInfo(ComicCacheActivity.this, comicId, comicTitle, coverUrl);
            }

            @Override
            public void onError(String msg) {
                // ignore
            }
        });
    }

    public final void startCaching() {
        // The checks run from cheapest to costliest, and quota is consumed only after every local
        // check passes.
        if (isCacheForbiddenTime()) {
            viewModel.getToastMessage().setValue("每日20:00-24:30禁止缓存");
            return;
        }
        Set<Long> selected = adapter.getSelectedIds();
        if (selected.isEmpty()) {
            viewModel.getToastMessage().setValue("请选择要缓存的章节");
            return;
        }
        // Checked again below after cached chapters are removed, since only the remaining ones are
        // sent.
        if (selected.size() > 100) {
            viewModel.getToastMessage().setValue("单次最多缓存100话");
            return;
        }
        List<ComicCacheStore.CacheChapterInput> chosen = new ArrayList<>();
        List<Chapter> all = adapter.getItems();
        // Walking the adapter items instead of the selected set keeps the queue in sorted chapter
        // order and takes each title from the chapter.
        for (Chapter chapter : all) {
            if (chapter == null) {
                continue;
            }
            long id = chapter.getId();
            if (!selected.contains(id)) {
                continue;
            }
            // Chapters already cached are skipped, so they neither use quota nor count toward the
            // limits.
            if (ComicCacheStore.isChapterCached(this, comicId, id)) {
                continue;
            }
            ComicCacheStore.CacheChapterInput input = new ComicCacheStore.CacheChapterInput();
            input.chapterId = id;
            input.title = chapter.getTitle();
            chosen.add(input);
        }
        if (chosen.isEmpty()) {
            viewModel.getToastMessage().setValue("选中章节已在缓存队列中");
            return;
        }
        if (chosen.size() > 100) {
            viewModel.getToastMessage().setValue("单次最多缓存100话");
            return;
        }
        // Example: 10 selected, 3 already cached, so 7 are chosen. If remain is 5, the request is
        // refused and the message names 5.
        int remain = ComicCacheStore.getRemainingCapacity(this);
        if (remain <= 0) {
            viewModel.getToastMessage().setValue("本地缓存已达300话上限");
            return;
        }
        if (chosen.size() > remain) {
            viewModel.getToastMessage().setValue("本地缓存上限300话，当前最多还可缓存" + remain + "话");
            return;
        }
        int quota = ComicCacheStore.getDailyQuotaUsed(this);
        // Not enough stored quota also starts a non-silent sync, so the user sees an error if the
        // refresh fails.
        if (quota < chosen.size()) {
            loadQuota(false);
            viewModel.getToastMessage().setValue("缓存额度不足，右上角咳获取额度");
            return;
        }
        int usedCount = chosen.size();
        // Local estimate of the quota left after spending. It is used when the server reply
        // carries no data.
        int remainAfter = Math.max(0, quota - usedCount);
        ComicCacheQuotaRepository.getInstance().consumeQuota(usedCount, remainAfter, new UserRepository.DataCallback<ComicCacheQuotaData>() {
            @Override
            public void onSuccess(ComicCacheQuotaData data) {
                if (!isAlive()) {
                    return;
                }
                // The repository callback may not run on the main thread, so view and toast work
                // is moved there.
                runOnUiThread(() -> onCacheQueued(data, remainAfter, chosen, usedCount));
            }

            @Override
            public void onError(String msg) {
                if (!isAlive()) {
                    return;
                }
                runOnUiThread(() -> showCacheError(msg));
            }

            public final void onCacheQueued(ComicCacheQuotaData data, int fallbackRemain, List<ComicCacheStore.CacheChapterInput> chosen, int usedCount) {
                // The server's remaining count wins over the local estimate. Without data,
                // consumeId is 0, and the failure and partial reports then skip the server call.
                int remainAfterServer = data == null ? fallbackRemain : data.getQuotaRemain();
                long consumeId = data == null ? 0L : data.getConsumeId();
                // The quota is saved before queueing, so the stored count reflects the spend even
                // if queueing fails.
                ComicCacheStore.saveQuotaCount(ComicCacheActivity.this, remainAfterServer);
                ComicCacheStore.saveComicInfo(ComicCacheActivity.this, comicId, comicTitle, coverUrl);
                int queuedCount = ComicCacheDownloadManager.getInstance().saveChapters(ComicCacheActivity.this, comicId, comicTitle, coverUrl, chosen);
                if (queuedCount <= 0) {
                    // Nothing was queued, so the whole spent amount is reported back to the
                    // server.
                    reportQueueFailure(consumeId, usedCount);
                    viewModel.getToastMessage().setValue("加入缓存队列失败");
                    return;
                }
                // Example: 7 chapters paid for and 5 queued gives failed = 2, which is reported as
                // a partial result.
                int failed = usedCount - queuedCount;
                if (failed > 0) {
                    reportQueuePartial(consumeId, failed);
                }
                viewModel.getToastMessage().setValue("已加入后台缓存：" + queuedCount + "话");
                // Clearing the selection ends the run. refreshCachedMarksNow then marks the newly
                // queued chapters.
                adapter.clearSelection();
                updateQuotaText();
                refreshCachedMarksNow();
            }

            private void showCacheError(String msg) {
                String text = msg == null || msg.isEmpty() ? "缓存额度不足，请先前往“支持我们”获取额度" : msg;
                viewModel.getToastMessage().setValue(text);
                // After a failed consume the stored quota may be stale, so it is re-synced
                // quietly.
                loadQuota(true);
            }
        });
    }

    public final void loadQuota(boolean silent) {
        int localQuota = ComicCacheStore.getDailyQuotaUsed(this);
        // The locally stored count is sent with the request. silent only hides the error toast; a
        // successful reply is always applied.
        ComicCacheQuotaRepository.getInstance().fetchQuota(localQuota, new UserRepository.DataCallback<ComicCacheQuotaData>() {
            @Override
            public void onSuccess(ComicCacheQuotaData data) {
                if (!isAlive()) {
                    return;
                }
                runOnUiThread(() -> applyQuota(data));
            }

            @Override
            public void onError(String msg) {
                if (!isAlive()) {
                    return;
                }
                if (silent) {
                    return;
                }
                runOnUiThread(() -> showQuotaError(msg));
            }

            public final void applyQuota(ComicCacheQuotaData data) {
                // A null reply stores 0, which blocks further caching until a later sync.
                int quota = data == null ? 0 : data.getQuotaRemain();
                ComicCacheStore.saveQuotaCount(ComicCacheActivity.this, quota);
                updateQuotaText();
            }

            public final void showQuotaError(String msg) {
                String text = msg == null || msg.isEmpty() ? "缓存额度同步失败" : msg;
                viewModel.getToastMessage().setValue(text);
            }
        });
    }

    public final void refreshCachedMarksNow() {
        // Gives the adapter the ids this comic already has in the cache store.
        Set<Long> lockedIds = ComicCacheStore.getCachedChapterIds(this, comicId);
        adapter.setLockedIds(lockedIds);
    }

    public final void updateQuotaText() {
        int quota = ComicCacheStore.getDailyQuotaUsed(this);
        binding.tvQuota.setText("当前拥有缓存额度：" + quota + "话");
    }

    public final void updateCacheButton(int count, boolean animate) {
        // A count of 0 gives the dim tint and 0.9 alpha, but the button stays clickable;
        // startCaching rejects an empty selection itself.
        boolean enabled = count > 0;
        binding.btnCache.setText("缓存(" + count + ")");
        binding.btnCache.setBackgroundTintList(ColorStateList.valueOf(enabled ? accentColor : dimAccentColor));
        binding.btnCache.setAlpha(enabled ? 1.0f : 0.9f);
        if (!animate) {
            return;
        }
        // Cancelling first makes each rapid selection change restart the 0.96-to-1.0 bounce
        // instead of stacking animations.
        binding.btnCache.animate().cancel();
        binding.btnCache.setScaleX(0.96f);
        binding.btnCache.setScaleY(0.96f);
        binding.btnCache.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(140L)
                .start();
    }

    public final void updateCacheButtonAnimated(int count) {
        updateCacheButton(count, true);
    }

    public final void reportQueueFailure(long consumeId, int failCount) {
        // Without a consume id or a positive count there is nothing to report, so only a silent
        // quota sync is done.
        if (consumeId <= 0 || failCount <= 0) {
            loadQuota(true);
            return;
        }
        ComicCacheQuotaRepository.getInstance().reportQueueResult(consumeId, failCount, "queue_failed", new UserRepository.DataCallback<ComicCacheQuotaData>() {
            @Override
            public void onSuccess(ComicCacheQuotaData data) {
                if (!isAlive()) {
                    return;
                }
                runOnUiThread(() -> applyRemaining(data));
            }

            @Override
            public void onError(String msg) {
                if (!isAlive()) {
                    return;
                }
                loadQuota(true);
            }

            private void applyRemaining(ComicCacheQuotaData data) {
                // A null reply keeps the current stored count and re-saves it unchanged.
                int remain = data == null ? ComicCacheStore.getDailyQuotaUsed(ComicCacheActivity.this) : data.getQuotaRemain();
                ComicCacheStore.saveQuotaCount(ComicCacheActivity.this, remain);
                updateQuotaText();
            }
        });
    }

    public final void reportQueuePartial(long consumeId, int failCount) {
        // Unlike reportQueueFailure, an invalid report returns without re-syncing quota.
        if (consumeId <= 0 || failCount <= 0) {
            return;
        }
        ComicCacheQuotaRepository.getInstance().reportQueueResult(consumeId, failCount, "queue_partial", new UserRepository.DataCallback<ComicCacheQuotaData>() {
            @Override
            public void onSuccess(ComicCacheQuotaData data) {
                if (!isAlive()) {
                    return;
                }
                runOnUiThread(() -> applyRemaining(data));
            }

            @Override
            public void onError(String msg) {
                if (!isAlive()) {
                    return;
                }
                loadQuota(true);
            }

            private void applyRemaining(ComicCacheQuotaData data) {
                int remain = data == null ? ComicCacheStore.getDailyQuotaUsed(ComicCacheActivity.this) : data.getQuotaRemain();
                ComicCacheStore.saveQuotaCount(ComicCacheActivity.this, remain);
                updateQuotaText();
            }
        });
    }

    // Caching is blocked from 20:00 until 00:30.
    public final boolean isCacheForbiddenTime() {
        // Uses the device's default time zone. For example, 19:59 is allowed, 23:10 is blocked,
        // 00:30 is blocked and 00:31 is allowed.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        if (hour >= 20) {
            return true;
        }
        return hour == 0 && minute <= 30;
    }
}
