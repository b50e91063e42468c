/*
 * Persists the chapter cache in one SharedPreferences file: a Gson-encoded JSON map from comic id
 * to ComicCacheMeta, each holding a map from chapter id to ChapterCacheMeta with title, progress
 * and state; a string set of keys for chapters whose images finished downloading; and a day stamp
 * with a daily counter. Each writer loads the whole JSON map, edits it and writes it back with
 * apply, whose in-memory update lets the next loadMeta see the change at once.
 * ComicCacheDownloadManager moves chapters from pending to downloading to done or failed, and
 * insertChapters requeues failed ones. The query methods build cards and counts from the same
 * data.
 */
package com.cyletra.mccms.ui.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members and is used without instances.
 */
public abstract class ComicCacheStore {
    /**
     * Cap used by getRemainingCapacity, which counts chapters from the metadata rather than from
     * the finished-key set.
     */
    public static final int MAX_CACHE_COUNT = 300;

    private static final String PREF_NAME = "sp_comic_cache";
    private static final String KEY_CACHE_META = "cache_meta_v2";
    // Entries are stored as "comicId:chapterId".
    private static final String KEY_CACHED_CHAPTERS = "cached_chapters";
    private static final String KEY_QUOTA_DAY = "quota_day";
    private static final String KEY_QUOTA_COUNT = "quota_chapter_count";
    /**
     * META_TYPE keeps the map's value type so fromJson yields ComicCacheMeta objects instead of
     * generic maps.
     */
    public static final Gson GSON = new Gson();
    public static final Type META_TYPE = TypeToken.getParameterized(Map.class, String.class, ComicCacheMeta.class).getType();

    /**
     * Returns how many chapters were set to pending; null inputs and non-positive ids are skipped,
     * and titles overwrite stored ones only when non-blank. The comic's updatedAt is refreshed and
     * the map saved even when nothing was added, which moves the comic to the top of
     * getComicCards.
     */
    public static int insertChapters(Context context,
                                     long comicId,
                                     String comicTitle,
                                     String comicSubtitle,
                                     List<CacheChapterInput> inputs) {
        if (comicId <= 0 || inputs == null || inputs.isEmpty()) {
            return 0;
        }

        Map<String, ComicCacheMeta> meta = loadMeta(context);
        String comicKey = String.valueOf(comicId);
        ComicCacheMeta comicMeta = meta.get(comicKey);
        // A comic seen for the first time gets an entry with an empty, insertion-ordered chapter
        // map.
        if (comicMeta == null) {
            comicMeta = new ComicCacheMeta();
            comicMeta.comicId = comicId;
            comicMeta.chapters = new LinkedHashMap<>();
            meta.put(comicKey, comicMeta);
        }
        // Stored JSON may lack the chapters field, which leaves it null after parsing.
        if (comicMeta.chapters == null) {
            comicMeta.chapters = new LinkedHashMap<>();
        }

        if (comicTitle != null && !comicTitle.trim().isEmpty()) {
            comicMeta.title = comicTitle.trim();
        }
        if (comicSubtitle != null && !comicSubtitle.trim().isEmpty()) {
            comicMeta.subtitle = comicSubtitle.trim();
        }

        int added = 0;
        for (CacheChapterInput input : inputs) {
            if (input == null || input.chapterId <= 0) {
                continue;
            }
            String chapterKey = String.valueOf(input.chapterId);
            ChapterCacheMeta old = comicMeta.chapters.get(chapterKey);

            // Only new or previously failed chapters are queued again.
            if (old != null && old.state != STATE_FAILED) {
                continue;
            }

            // A failed chapter reuses its entry, keeping its stored title when the input has none,
            // and restarts at progress 0.
            ChapterCacheMeta chapterMeta = old == null ? new ChapterCacheMeta() : old;
            chapterMeta.chapterId = input.chapterId;
            if (input.title != null && !input.title.trim().isEmpty()) {
                chapterMeta.title = input.title.trim();
            }
            chapterMeta.progress = 0;
            chapterMeta.state = STATE_PENDING;
            chapterMeta.updatedAt = System.currentTimeMillis();
            comicMeta.chapters.put(chapterKey, chapterMeta);
            added++;
        }

        comicMeta.updatedAt = System.currentTimeMillis();
        saveMeta(context, meta);
        return added;
    }

    /**
     * Moves every chapter still marked downloading back to pending, capping its progress at 99 so
     * a requeued chapter never shows as complete; writes only when something changed.
     */
    public static void resetDownloadingToPending(Context context) {
        Map<String, ComicCacheMeta> meta = loadMeta(context);
        boolean changed = false;
        for (ComicCacheMeta comicMeta : meta.values()) {
            if (comicMeta == null || comicMeta.chapters == null) {
                continue;
            }
            for (ChapterCacheMeta chapter : comicMeta.chapters.values()) {
                if (chapter == null) {
                    continue;
                }
                if (chapter.state == STATE_DOWNLOADING) {
                    chapter.state = STATE_PENDING;
                    chapter.progress = Math.max(0, Math.min(99, chapter.progress));
                    chapter.updatedAt = System.currentTimeMillis();
                    changed = true;
                }
            }
        }
        if (changed) {
            saveMeta(context, meta);
        }
    }

    // Picks the pending chapter with the oldest update time.
    public static NextTask nextPendingTask(Context context) {
        Map<String, ComicCacheMeta> meta = loadMeta(context);
        NextTask next = null;
        // Starts at the largest long so the first pending chapter always replaces it.
        long bestTime = Long.MAX_VALUE;

        for (ComicCacheMeta comicMeta : meta.values()) {
            if (comicMeta == null || comicMeta.chapters == null) {
                continue;
            }
            for (ChapterCacheMeta chapter : comicMeta.chapters.values()) {
                if (chapter == null || chapter.state != STATE_PENDING) {
                    continue;
                }
                // Missing or negative times count as 0 and go first. Because of <, the first
                // chapter in map iteration order (the order queued) wins among equal times.
                long time = chapter.updatedAt > 0 ? chapter.updatedAt : 0L;
                if (time < bestTime) {
                    bestTime = time;
                    // A NextTask is a snapshot of ids and titles; state changes go through
                    // updateChapterState, not through this object.
                    next = new NextTask();
                    next.comicId = comicMeta.comicId;
                    next.comicTitle = comicMeta.title;
                    next.comicSubtitle = comicMeta.subtitle;
                    next.chapterId = chapter.chapterId;
                    next.chapterTitle = chapter.title;
                }
            }
        }

        return next;
    }

    /**
     * Creates the comic and chapter entries if either is missing and stamps both with the same
     * time, moving the comic to the front of getComicCards. Progress is clamped to 0..100, so 130
     * is stored as 100 and -5 as 0. The new time also sets this chapter's place in nextPendingTask
     * if it is later set back to pending.
     */
    public static void updateChapterState(Context context,
                                          long comicId,
                                          long chapterId,
                                          String chapterTitle,
                                          int progress,
                                          int state) {
        if (comicId <= 0 || chapterId <= 0) {
            return;
        }
        Map<String, ComicCacheMeta> meta = loadMeta(context);
        String comicKey = String.valueOf(comicId);
        ComicCacheMeta comicMeta = meta.get(comicKey);
        if (comicMeta == null) {
            comicMeta = new ComicCacheMeta();
            comicMeta.comicId = comicId;
            comicMeta.chapters = new LinkedHashMap<>();
            meta.put(comicKey, comicMeta);
        }
        if (comicMeta.chapters == null) {
            comicMeta.chapters = new LinkedHashMap<>();
        }

        String chapterKey = String.valueOf(chapterId);
        ChapterCacheMeta chapter = comicMeta.chapters.get(chapterKey);
        if (chapter == null) {
            chapter = new ChapterCacheMeta();
            chapter.chapterId = chapterId;
            comicMeta.chapters.put(chapterKey, chapter);
        }

        if (chapterTitle != null && !chapterTitle.trim().isEmpty()) {
            chapter.title = chapterTitle.trim();
        }
        chapter.progress = Math.max(0, Math.min(100, progress));
        chapter.state = state;
        chapter.updatedAt = System.currentTimeMillis();
        comicMeta.updatedAt = chapter.updatedAt;

        saveMeta(context, meta);
    }

    /**
     * Adds the chapter to the finished-key set first, then records it as done at progress 100.
     */
    public static void markChapterCached(Context context,
                                         long comicId,
                                         long chapterId,
                                         String chapterTitle) {
        Set<Long> cached = new HashSet<>();
        cached.add(chapterId);
        addCachedChapters(context, comicId, cached);
        updateChapterState(context, comicId, chapterId, chapterTitle, 100, STATE_DONE);
    }

    /**
     * Drops metadata for each positive id and returns how many were actually present; when none
     * were, nothing is written. Their keys then leave the finished-key set: removing comic 5 drops
     * key 5:12 but keeps 15:3, because the whole text before the first colon is parsed and
     * compared.
     */
    public static int removeComics(Context context, Set<Long> comicIds) {
        if (comicIds == null || comicIds.isEmpty()) {
            return 0;
        }

        Set<Long> valid = new HashSet<>();
        for (Long id : comicIds) {
            if (id != null && id > 0) {
                valid.add(id);
            }
        }
        if (valid.isEmpty()) {
            return 0;
        }

        Map<String, ComicCacheMeta> meta = loadMeta(context);
        int removed = 0;
        for (Long comicId : valid) {
            ComicCacheMeta old = meta.remove(String.valueOf(comicId));
            if (old != null) {
                removed++;
            }
        }
        if (removed <= 0) {
            return 0;
        }
        saveMeta(context, meta);

        Set<String> oldCachedKeys = getCachedChapterKeys(context);
        if (!oldCachedKeys.isEmpty()) {
            Set<String> filtered = new HashSet<>();
            for (String key : oldCachedKeys) {
                if (key == null || key.isEmpty()) {
                    continue;
                }
                int idx = key.indexOf(':');
                // Keys with no colon, or starting with one, carry no comic id and are kept.
                if (idx <= 0) {
                    filtered.add(key);
                    continue;
                }
                long comicId;
                try {
                    comicId = Long.parseLong(key.substring(0, idx));
                } catch (Exception ignored) {
                    // An unparseable prefix becomes 0, which matches no removed id, so the key is
                    // kept.
                    comicId = 0L;
                }
                if (comicId > 0 && valid.contains(comicId)) {
                    continue;
                }
                filtered.add(key);
            }
            SharedPreferences prefs = getPrefs(context);
            prefs.edit().putStringSet(KEY_CACHED_CHAPTERS, filtered).apply();
        }

        return removed;
    }

    /**
     * Stores or refreshes a comic's title and subtitle without touching its chapters; a comic
     * created here has no chapters and stays out of getComicCards until some are added.
     */
    public static void saveComicInfo(Context context,
                                     long comicId,
                                     String comicTitle,
                                     String comicSubtitle) {
        if (comicId <= 0) {
            return;
        }
        Map<String, ComicCacheMeta> meta = loadMeta(context);
        String comicKey = String.valueOf(comicId);
        ComicCacheMeta comicMeta = meta.get(comicKey);
        if (comicMeta == null) {
            comicMeta = new ComicCacheMeta();
            comicMeta.comicId = comicId;
            comicMeta.chapters = new LinkedHashMap<>();
            meta.put(comicKey, comicMeta);
        }
        if (comicTitle != null && !comicTitle.trim().isEmpty()) {
            comicMeta.title = comicTitle.trim();
        }
        if (comicSubtitle != null && !comicSubtitle.trim().isEmpty()) {
            comicMeta.subtitle = comicSubtitle.trim();
        }
        comicMeta.updatedAt = System.currentTimeMillis();
        saveMeta(context, meta);
    }

    /**
     * One card per comic with at least one chapter. Card progress is the integer average of
     * clamped chapter progress, e.g. chapters at 100, 50 and 0 give 150 / 3 = 50. Cards are
     * ordered by the comic's updatedAt, newest first.
     */
    public static List<ComicCacheCard> getComicCards(Context context) {
        Map<String, ComicCacheMeta> meta = loadMeta(context);
        if (meta.isEmpty()) {
            return Collections.emptyList();
        }

        List<ComicCacheCard> cards = new ArrayList<>();
        for (ComicCacheMeta comicMeta : meta.values()) {
            if (comicMeta == null || comicMeta.chapters == null || comicMeta.chapters.isEmpty()) {
                continue;
            }

            int chapterCount = 0;
            int doneCount = 0;
            int failedCount = 0;
            int progressSum = 0;

            for (ChapterCacheMeta chapter : comicMeta.chapters.values()) {
                if (chapter == null) {
                    continue;
                }
                chapterCount++;
                progressSum += Math.max(0, Math.min(100, chapter.progress));
                if (chapter.state == STATE_DONE) {
                    doneCount++;
                }
                if (chapter.state == STATE_FAILED) {
                    failedCount++;
                }
            }

            if (chapterCount <= 0) {
                continue;
            }

            ComicCacheCard card = new ComicCacheCard();
            card.comicId = comicMeta.comicId;
            card.title = resolveComicTitle(comicMeta.title);
            card.subtitle = comicMeta.subtitle;
            card.chapterCount = chapterCount;
            card.doneCount = doneCount;
            card.failedCount = failedCount;
            card.progress = Math.max(0, Math.min(100, progressSum / chapterCount));
            card.updatedAt = comicMeta.updatedAt;
            cards.add(card);
        }

        cards.sort(ComicCacheStore::compareByTime);
        return cards;
    }

    /**
     * Covers chapters with positive ids, sorted by chapter id ascending rather than by queue
     * order; blank titles are replaced through resolveChapterTitle.
     */
    public static List<ChapterTaskCard> getChapterCards(Context context, long comicId) {
        if (comicId <= 0) {
            return Collections.emptyList();
        }

        Map<String, ComicCacheMeta> meta = loadMeta(context);
        ComicCacheMeta comicMeta = meta.get(String.valueOf(comicId));
        if (comicMeta == null || comicMeta.chapters == null || comicMeta.chapters.isEmpty()) {
            return Collections.emptyList();
        }

        List<ChapterTaskCard> cards = new ArrayList<>();
        for (ChapterCacheMeta chapter : comicMeta.chapters.values()) {
            if (chapter == null || chapter.chapterId <= 0) {
                continue;
            }
            ChapterTaskCard card = new ChapterTaskCard();
            card.comicId = comicId;
            card.chapterId = chapter.chapterId;
            card.title = resolveChapterTitle(chapter.title, chapter.chapterId);
            card.progress = Math.max(0, Math.min(100, chapter.progress));
            card.state = chapter.state;
            card.updatedAt = chapter.updatedAt;
            cards.add(card);
        }

        cards.sort((a, b) -> Long.compare(a.chapterId, b.chapterId));
        return cards;
    }

    /**
     * Returns an empty string for an unknown comic; a known comic without a title gets the fixed
     * default from resolveComicTitle.
     */
    public static String getComicTitle(Context context, long comicId) {
        if (comicId <= 0) {
            return "";
        }
        Map<String, ComicCacheMeta> meta = loadMeta(context);
        ComicCacheMeta comicMeta = meta.get(String.valueOf(comicId));
        if (comicMeta == null) {
            return "";
        }
        return resolveComicTitle(comicMeta.title);
    }

    /**
     * Returns the stored subtitle, or an empty string when the comic or its subtitle is missing.
     */
    public static String getComicExtra(Context context, long comicId) {
        if (comicId <= 0) {
            return "";
        }
        Map<String, ComicCacheMeta> meta = loadMeta(context);
        ComicCacheMeta comicMeta = meta.get(String.valueOf(comicId));
        if (comicMeta == null) {
            return "";
        }
        return comicMeta.subtitle == null ? "" : comicMeta.subtitle;
    }

    /**
     * Prefers chapters whose metadata says done, in ascending id order because getChapterCards
     * sorts them; only when none are done does it fall back to the finished-key set, whose ids
     * come back unordered.
     */
    public static Set<Long> getCompletedChapterIds(Context context, long comicId) {
        Set<Long> done = new LinkedHashSet<>();
        List<ChapterTaskCard> cards = getChapterCards(context, comicId);
        for (ChapterTaskCard card : cards) {
            if (card.state == STATE_DONE && card.chapterId > 0) {
                done.add(card.chapterId);
            }
        }
        if (!done.isEmpty()) {
            return done;
        }
        return getCachedChapterIds(context, comicId);
    }

    /**
     * The prefix includes the colon so comic 5 does not match key 15:3; keys ending at the colon
     * and non-numeric chapter parts are skipped.
     */
    public static Set<Long> getCachedChapterIds(Context context, long comicId) {
        if (comicId <= 0) {
            return Collections.emptySet();
        }
        Set<String> keys = getCachedChapterKeys(context);
        if (keys.isEmpty()) {
            return Collections.emptySet();
        }

        Set<Long> ids = new HashSet<>();
        String prefix = comicId + ":";
        for (String key : keys) {
            if (key == null || !key.startsWith(prefix)) {
                continue;
            }
            int idx = key.indexOf(':');
            if (idx < 0 || idx >= key.length() - 1) {
                continue;
            }
            try {
                long chapterId = Long.parseLong(key.substring(idx + 1));
                ids.add(chapterId);
            } catch (Exception ignored) {
            }
        }
        return ids;
    }

    /**
     * True if the finished-key set holds the chapter, or else if the metadata has it in any state
     * but failed, so pending and downloading chapters also count.
     */
    public static boolean isChapterCached(Context context, long comicId, long chapterId) {
        if (comicId <= 0 || chapterId <= 0) {
            return false;
        }
        if (getCachedChapterIds(context, comicId).contains(chapterId)) {
            return true;
        }

        Map<String, ComicCacheMeta> meta = loadMeta(context);
        ComicCacheMeta comicMeta = meta.get(String.valueOf(comicId));
        if (comicMeta == null || comicMeta.chapters == null) {
            return false;
        }
        ChapterCacheMeta chapter = comicMeta.chapters.get(String.valueOf(chapterId));
        if (chapter == null) {
            return false;
        }
        return chapter.state != STATE_FAILED;
    }

    /**
     * Counts downloading chapters as well as pending ones, so it stays true while a chapter is
     * mid-download.
     */
    public static boolean hasPendingTasks(Context context) {
        return countPendingChapters(context) > 0;
    }

    /**
     * Zeroes the counter first when the stored day is not today, then returns it.
     */
    public static int getDailyQuotaUsed(Context context) {
        resetDailyQuotaIfNeeded(context);
        return getPrefs(context).getInt(KEY_QUOTA_COUNT, 0);
    }

    /**
     * Stamps the counter with today's day; a negative count is stored as 0.
     */
    public static void saveQuotaCount(Context context, int count) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit()
                .putString(KEY_QUOTA_DAY, currentDay())
                .putInt(KEY_QUOTA_COUNT, Math.max(0, count))
                .apply();
    }

    /**
     * MAX_CACHE_COUNT minus countCachedChapters, floored at 0: 310 counted chapters give 0, not
     * -10.
     */
    public static int getRemainingCapacity(Context context) {
        int used = countCachedChapters(context);
        return Math.max(0, MAX_CACHE_COUNT - used);
    }

    public static int getMaxCacheCount() {
        return MAX_CACHE_COUNT;
    }

    /**
     * Returns a mutable copy, or an empty immutable set when nothing is stored.
     */
    public static Set<String> getCachedChapterKeys(Context context) {
        SharedPreferences prefs = getPrefs(context);
        Set<String> src = prefs.getStringSet(KEY_CACHED_CHAPTERS, null);
        if (src == null) {
            return Collections.emptySet();
        }
        return new HashSet<>(src);
    }

    /**
     * Adds one key per positive chapter id and writes the whole set back; a key already present
     * leaves the set unchanged.
     */
    public static void addCachedChapters(Context context, long comicId, Set<Long> chapterIds) {
        if (comicId <= 0 || chapterIds == null || chapterIds.isEmpty()) {
            return;
        }
        SharedPreferences prefs = getPrefs(context);
        Set<String> old = new HashSet<>(getCachedChapterKeys(context));
        for (Long id : chapterIds) {
            if (id == null || id <= 0) {
                continue;
            }
            old.add(comicId + ":" + id);
        }
        prefs.edit().putStringSet(KEY_CACHED_CHAPTERS, old).apply();
    }

    /**
     * Returns a mutable map in every case: missing or blank JSON, a null parse result or any parse
     * exception all give an empty LinkedHashMap.
     */
    public static Map<String, ComicCacheMeta> loadMeta(Context context) {
        try {
            SharedPreferences prefs = getPrefs(context);
            String json = prefs.getString(KEY_CACHE_META, "");
            if (json == null || json.trim().isEmpty()) {
                return new LinkedHashMap<>();
            }
            Map<String, ComicCacheMeta> map = GSON.fromJson(json, META_TYPE);
            return map == null ? new LinkedHashMap<>() : map;
        } catch (Exception ignored) {
            return new LinkedHashMap<>();
        }
    }

    /**
     * The whole map is written as one JSON string; null is saved as an empty map.
     */
    public static void saveMeta(Context context, Map<String, ComicCacheMeta> meta) {
        SharedPreferences prefs = getPrefs(context);
        Map<String, ComicCacheMeta> out = meta == null ? new LinkedHashMap<>() : meta;
        prefs.edit().putString(KEY_CACHE_META, GSON.toJson(out, META_TYPE)).apply();
    }

    public static int countPendingChapters(Context context) {
        Map<String, ComicCacheMeta> meta = loadMeta(context);
        int count = 0;
        for (ComicCacheMeta comicMeta : meta.values()) {
            if (comicMeta == null || comicMeta.chapters == null) {
                continue;
            }
            for (ChapterCacheMeta chapter : comicMeta.chapters.values()) {
                if (chapter == null) {
                    continue;
                }
                if (chapter.state == STATE_PENDING || chapter.state == STATE_DOWNLOADING) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts distinct chapters with a positive id that are not failed, pending and downloading
     * ones included, from the metadata rather than the finished-key set.
     */
    public static int countCachedChapters(Context context) {
        Map<String, ComicCacheMeta> meta = loadMeta(context);
        if (meta.isEmpty()) {
            return 0;
        }

        Set<String> keys = new HashSet<>();
        for (ComicCacheMeta comicMeta : meta.values()) {
            if (comicMeta == null || comicMeta.chapters == null) {
                continue;
            }
            for (ChapterCacheMeta chapter : comicMeta.chapters.values()) {
                if (chapter == null || chapter.state == STATE_FAILED || chapter.chapterId <= 0) {
                    continue;
                }
                keys.add(comicMeta.comicId + ":" + chapter.chapterId);
            }
        }

        return keys.size();
    }

    /**
     * The day stamp is compared as text; any mismatch, a missing stamp included, resets the
     * counter to 0 for today.
     */
    public static void resetDailyQuotaIfNeeded(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String today = currentDay();
        String saved = prefs.getString(KEY_QUOTA_DAY, "");
        if (!today.equals(saved)) {
            prefs.edit()
                    .putString(KEY_QUOTA_DAY, today)
                    .putInt(KEY_QUOTA_COUNT, 0)
                    .apply();
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Year, month and day as eight digits in the default time zone, so the quota day rolls over at
     * local midnight.
     */
    public static String currentDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(new Date(System.currentTimeMillis()));
    }

    // Newest first.
    private static int compareByTime(ComicCacheCard a, ComicCacheCard b) {
        return Long.compare(b.updatedAt, a.updatedAt);
    }

    /**
     * Null or blank titles fall back to a fixed default title.
     */
    public static String resolveComicTitle(String title) {
        if (title == null) {
            return "漫画";
        }
        String value = title.trim();
        return value.isEmpty() ? "漫画" : value;
    }

    /**
     * Blank titles fall back to a fixed prefix followed by the chapter id.
     */
    public static String resolveChapterTitle(String title, long chapterId) {
        if (title == null || title.trim().isEmpty()) {
            return "章节" + chapterId;
        }
        return title.trim();
    }

    /**
     * Stored shape of one comic, filled by Gson through the private no-argument constructor;
     * chapters is keyed by chapter id as a string.
     */
    public static class ComicCacheMeta {
        public long comicId;
        public String title;
        public String subtitle;
        public long updatedAt;
        public Map<String, ChapterCacheMeta> chapters;

        private ComicCacheMeta() {
        }
    }

    /**
     * Stored shape of one chapter: progress 0..100, state one of the STATE_ constants, updatedAt
     * in epoch milliseconds.
     */
    public static class ChapterCacheMeta {
        public long chapterId;
        public String title;
        public int progress;
        public int state;
        public long updatedAt;

        private ChapterCacheMeta() {
        }
    }

    /**
     * Input for insertChapters; a null or blank title keeps any stored title.
     */
    public static class CacheChapterInput {
        public long chapterId;
        public String title;
    }

    public static class NextTask {
        public long comicId;
        public String comicTitle;
        public String comicSubtitle;
        public long chapterId;
        public String chapterTitle;
    }

    /**
     * Summary built by getComicCards; progress is the average chapter progress.
     */
    public static class ComicCacheCard {
        public long comicId;
        public String title;
        public String subtitle;
        public int chapterCount;
        public int doneCount;
        public int failedCount;
        public int progress;
        public long updatedAt;
    }

    public static class ChapterTaskCard {
        public long comicId;
        public long chapterId;
        public String title;
        public int progress;
        public int state;
        public long updatedAt;
    }

    // Chapter download states stored in ChapterCacheMeta.state.
    public static final int STATE_PENDING = 0;
    /**
     * These numbers are written into the stored JSON, so changing one reinterprets chapters
     * already saved.
     */
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;
}
