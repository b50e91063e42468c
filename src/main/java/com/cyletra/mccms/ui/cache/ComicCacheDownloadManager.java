/*
 * Runs a background download queue for comic chapters whose cache state lives in ComicCacheStore.
 * Callers queue chapters through saveChapters or recover stalled ones through resetAndSchedule,
 * and both go through scheduleDownload, which starts runQueue on the worker thread only when no
 * queue is running and work is pending. runQueue repeatedly takes the oldest pending chapter,
 * marks it downloading, fetches its image list with a blocking wait, prefetches each image into
 * Glide's cache while recording progress, then marks the chapter done or failed. The volatile
 * running flag, shared by callers and the worker, keeps a second queue from starting while one
 * runs.
 */
package com.cyletra.mccms.ui.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.cyletra.mccms.data.local.AppPageCache;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ComicCacheDownloadManager {
    /**
     * Process-wide instance, so every caller shares one executor and one running flag.
     */
    public static final ComicCacheDownloadManager INSTANCE = new ComicCacheDownloadManager();

    /**
     * One worker thread, so chapters and their images are downloaded strictly one after another.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * True from the moment a queue is submitted until runQueue's finally block; volatile so the
     * worker's reset is seen by callers on other threads.
     */
    public volatile boolean running;

    public static ComicCacheDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The key under which a chapter's page list is kept in AppPageCache for reading it offline.
     */
    public static String pageListKey(long comicId, long chapterId) {
        return "cached_pages:" + comicId + ":" + chapterId;
    }

    /**
     * Returns how many chapters insertChapters newly set to pending (new or previously failed);
     * the queue is only started when that count is positive.
     */
    public synchronized int saveChapters(Context context,
                                         long comicId,
                                         String comicTitle,
                                         String comicSubtitle,
                                         List<ComicCacheStore.CacheChapterInput> chapters) {
        Context appContext = context.getApplicationContext();
        int inserted = ComicCacheStore.insertChapters(appContext, comicId, comicTitle, comicSubtitle, chapters);
        if (inserted > 0) {
            scheduleDownload(appContext);
        }
        return inserted;
    }

    /**
     * nextPendingTask picks only pending chapters, so chapters left in the downloading state would
     * never resume unless they are first moved back to pending here.
     */
    public synchronized void resetAndSchedule(Context context) {
        Context appContext = context.getApplicationContext();
        ComicCacheStore.resetDownloadingToPending(appContext);
        scheduleDownload(appContext);
    }

    public final synchronized void scheduleDownload(Context context) {
        // A running queue keeps asking the store for pending chapters until none remain, so
        // chapters queued meanwhile are picked up without a second queue.
        if (running) {
            return;
        }
        if (!ComicCacheStore.hasPendingTasks(context)) {
            return;
        }
        running = true;
        executor.execute(() -> runQueue(context));
    }

    /**
     * Each chapter goes from pending to downloading at progress 1, then to done through
     * markChapterCached or to failed at progress 0. The loop ends when nothing is pending or a
     * task has a non-positive id.
     */
    public final void runQueue(Context context) {
        Context appContext = context.getApplicationContext();
        try {
            while (true) {
                ComicCacheStore.NextTask task = ComicCacheStore.nextPendingTask(appContext);
                if (task == null) {
                    break;
                }
                if (task.comicId <= 0 || task.chapterId <= 0) {
                    break;
                }

                ComicCacheStore.updateChapterState(appContext,
                        task.comicId,
                        task.chapterId,
                        task.chapterTitle,
                        1,
                        ComicCacheStore.STATE_DOWNLOADING);

                boolean ok = downloadChapterImages(appContext, task.comicId, task.chapterId, task.chapterTitle);
                if (ok) {
                    ComicCacheStore.markChapterCached(appContext, task.comicId, task.chapterId, task.chapterTitle);
                } else {
                    ComicCacheStore.updateChapterState(appContext,
                            task.comicId,
                            task.chapterId,
                            task.chapterTitle,
                            0,
                            ComicCacheStore.STATE_FAILED);
                }
            }
        } finally {
            // The flag is cleared before the re-check so scheduleDownload can start a fresh queue
            // for chapters that became pending after the loop's last look.
            running = false;
            if (ComicCacheStore.hasPendingTasks(appContext)) {
                scheduleDownload(appContext);
            }
        }
    }

    /**
     * Returns false if the image list could not be fetched or any image fails or takes over 20
     * seconds; an empty list counts as success. Progress is saved after each image: with 3 images
     * it goes 33, 66, then 100, where the state becomes done. Math.max lifts the first step of a
     * 200-image chapter from 1*100/200 = 0 to 1. Blank URLs are skipped but still count toward
     * total.
     */
    public final boolean downloadChapterImages(Context context, long comicId, long chapterId, String chapterTitle) {
        List<String> imageUrls = fetchImageUrls(comicId, chapterId);
        if (imageUrls == null) {
            return false;
        }
        if (imageUrls.isEmpty()) {
            return true;
        }

        int total = imageUrls.size();
        Set<Long> chapterIds = new HashSet<>();
        chapterIds.add(chapterId);

        for (int i = 0; i < total; i++) {
            String imageUrl = imageUrls.get(i);
            if (imageUrl == null || imageUrl.trim().isEmpty()) {
                continue;
            }

            FutureTarget<?> target = null;
            try {
                // downloadOnly stores the image in Glide's disk cache without preparing it for
                // display; get blocks the worker until it finishes or times out.
                target = Glide.with(context)
                        .downloadOnly()
                        .load(imageUrl.trim())
                        .submit();
                target.get(20, TimeUnit.SECONDS);

                int progress = Math.max(1, (i + 1) * 100 / total);
                ComicCacheStore.updateChapterState(context,
                        comicId,
                        chapterId,
                        chapterTitle,
                        progress,
                        progress >= 100 ? ComicCacheStore.STATE_DONE : ComicCacheStore.STATE_DOWNLOADING);
            } catch (Exception ignored) {
                if (target != null) {
                    Glide.with(context).clear(target);
                }
                return false;
            }

            Glide.with(context).clear(target);
        }

        ComicCacheStore.addCachedChapters(context, comicId, chapterIds);
        return true;
    }

    /**
     * Turns the repository callback into a blocking call: the latch holds the worker for up to 20
     * seconds, and the one-element array carries the result out of the anonymous callback. Returns
     * the normalized list, or null on error, timeout or interruption.
     */
    public final List<String> fetchImageUrls(long comicId, long chapterId) {
        CountDownLatch latch = new CountDownLatch(1);
        List<String>[] ref = new List[1];

        ComicRepository.getInstance().loadChapterImages(comicId, chapterId, new UserRepository.DataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                List<String> list = new ArrayList<>();
                if (data != null) {
                    for (String image : data) {
                        if (image == null) {
                            continue;
                        }
                        String url = normalizeUrl(image);
                        if (!url.isEmpty()) {
                            list.add(url);
                        }
                    }
                }
                // The list is stored under pageListKey even when empty, and even if the waiting
                // side has already timed out.
                AppPageCache.put(pageListKey(comicId, chapterId), list);
                ref[0] = list;
                latch.countDown();
            }

            @Override
            public void onError(String message) {
                ref[0] = null;
                latch.countDown();
            }
        });

        try {
            boolean completed = latch.await(20, TimeUnit.SECONDS);
            if (!completed) {
                return null;
            }
            return ref[0];
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    // Relative image paths are resolved against the image host.
    public final String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String u = url.trim();
        if (u.isEmpty()) {
            return "";
        }
        if (u.startsWith("http://") || u.startsWith("https://")) {
            return u;
        }
        // A URL starting with two slashes keeps its own host and only gets the http scheme
        // prepended.
        if (u.startsWith("//")) {
            return "http:" + u;
        }
        if (u.startsWith("/")) {
            // The leading slash is dropped so the joined URL has no double slash; a relative path
            // with or without it resolves to the same address.
            return "http://comics.example/" + u.substring(1);
        }
        return "http://comics.example/" + u;
    }
}
