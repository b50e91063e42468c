/*
 * Keeps the user's own booklists and the booklists they collected as two JSON arrays in one
 * private SharedPreferences file, under KEY_MY_BOOKLISTS and KEY_COLLECTED_BOOKLISTS. Every read
 * goes through loadBooklists, which parses with Gson and yields a fresh mutable list. Every write
 * replaces the whole array through saveBooklists. The find methods return copies made by
 * copyBooklist and copyComics, so callers can change them without touching stored data. A
 * collected entry points at its origin through sourceId, and editing one of my booklists pushes
 * the new content into each collected entry with that sourceId.
 */
package com.cyletra.mccms.ui.shelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public abstract class BooklistStore {

    public static final String KEY_MY_BOOKLISTS = "my_booklists_v1";
    public static final String KEY_COLLECTED_BOOKLISTS = "collected_booklists_v1";
    public static final int VISIBILITY_PRIVATE = 0;
    public static final int VISIBILITY_PUBLIC = 1;

    private static final String PREFS_BOOKLISTS = "sp_local_booklists";
    public static final Gson gson = new Gson();
    /**
     * Type token for List<Booklist>, so Gson builds Booklist objects for each element instead of
     * generic maps.
     */
    public static final Type listType = TypeToken.getParameterized(List.class, Booklist.class).getType();

    /**
     * Data holder serialized by Gson through its public field names. Renaming a field changes the
     * stored JSON key, and values saved under the old name are no longer read.
     */
    public static class Booklist {
        public String id;
        /**
         * For a collected copy, the id of the booklist it came from. isCollected,
         * countCollectedBySource and syncCollectedBooklist match on it.
         */
        public String sourceId;
        public String title;
        public String intro;
        public String cover;
        public String tags;
        public long sortOrder;
        public String createTime;
        /**
         * Recomputed from comics.size() whenever comics is replaced, and again by
         * filterValidAndSort and copyBooklist.
         */
        public int comicCount;
        public int collectCount;
        /**
         * VISIBILITY_PRIVATE or VISIBILITY_PUBLIC; writers here map any value other than 0 to
         * public.
         */
        public int visibility;
        public boolean isPinned;
        public List<BooklistComic> comics;
        /**
         * Written by currentTimestamp and used as the sort key, newest first.
         */
        public String updateTime;
    }

    /**
     * Parcelable so a list of these can travel in an Intent extra; it is also stored through Gson
     * inside Booklist.
     */
    public static class BooklistComic implements Parcelable {
        public long comicId;
        public String title;
        public String cover;
        public String latestChapterName;
        public String lastReadChapter;
        public int chapterCount;
        public String updateTime;

        public BooklistComic() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Changing one side without
         * the other corrupts every later field.
         */
        public BooklistComic(Parcel in) {
            comicId = in.readLong();
            title = in.readString();
            cover = in.readString();
            latestChapterName = in.readString();
            lastReadChapter = in.readString();
            chapterCount = in.readInt();
            updateTime = in.readString();
        }

        public static final Creator<BooklistComic> CREATOR = new Creator<BooklistComic>() {
            @Override
            public BooklistComic createFromParcel(Parcel in) {
                return new BooklistComic(in);
            }

            @Override
            public BooklistComic[] newArray(int size) {
                return new BooklistComic[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(comicId);
            dest.writeString(title);
            dest.writeString(cover);
            dest.writeString(latestChapterName);
            dest.writeString(lastReadChapter);
            dest.writeInt(chapterCount);
            dest.writeString(updateTime);
        }
    }

    @NonNull
    public static List<Booklist> getMyBooklists(@Nullable Context context) {
        // Returns the freshly loaded objects, not copies, after filterValidAndSort has filled in
        // comics and comicCount.
        return filterValidAndSort(loadBooklists(context, KEY_MY_BOOKLISTS));
    }

    @Nullable
    public static Booklist findMyBooklist(@Nullable Context context, @Nullable String bookshelfId) {
        if (bookshelfId == null) return null;
        // Matches on id, unlike isCollected, which matches on sourceId. The first match is
        // returned as a copy.
        for (Booklist item : loadBooklists(context, KEY_MY_BOOKLISTS)) {
            if (item != null && bookshelfId.equals(item.id)) {
                return copyBooklist(item);
            }
        }
        return null;
    }

    @NonNull
    public static List<Booklist> getCollectedBooklists(@Nullable Context context) {
        return filterValidAndSort(loadBooklists(context, KEY_COLLECTED_BOOKLISTS));
    }

    @Nullable
    public static Booklist findCollectedBooklist(@Nullable Context context, @Nullable String bookshelfId) {
        if (bookshelfId == null) return null;
        // Looks up a collected entry by its own id, not by sourceId.
        for (Booklist item : loadBooklists(context, KEY_COLLECTED_BOOKLISTS)) {
            if (item != null && bookshelfId.equals(item.id)) {
                return copyBooklist(item);
            }
        }
        return null;
    }

    public static boolean isCollected(@Nullable Context context, @Nullable String bookshelfId) {
        if (bookshelfId == null) return false;
        for (Booklist item : loadBooklists(context, KEY_COLLECTED_BOOKLISTS)) {
            // Matches sourceId, so the argument is the id of the original booklist, not the id of
            // a collected entry.
            if (item != null && bookshelfId.equals(item.sourceId)) {
                return true;
            }
        }
        return false;
    }

    public static int countCollectedBySource(@Nullable Context context, @Nullable String sourceId) {
        int count = 0;
        for (Booklist item : loadBooklists(context, KEY_COLLECTED_BOOKLISTS)) {
            // A null sourceId argument counts nothing, and entries without a sourceId are never
            // counted.
            if (item != null && isSameId(item.sourceId, sourceId)) {
                count++;
            }
        }
        return count;
    }

    @NonNull
    public static Booklist createBooklist(@Nullable Context context,
                                          @Nullable String title,
                                          @Nullable String intro,
                                          int visibility,
                                          @Nullable List<BooklistComic> comics,
                                          @Nullable String cover) {
        // Loads the current array first, so the new entry is appended and the stored lists are
        // kept.
        List<Booklist> list = loadBooklists(context, KEY_MY_BOOKLISTS);
        Booklist item = new Booklist();
        // Random UUID string; this is the key later passed to findMyBooklist and updateMyBooklist.
        item.id = UUID.randomUUID().toString();
        item.title = defaultTitle(title);
        item.intro = defaultIntro(intro);
        // A null cover becomes empty; other covers are trimmed.
        item.cover = cover == null ? "" : cover.trim();
        item.createTime = currentTimestamp();
        // Copied so later changes to the caller's list do not reach the stored entry. Null comics
        // give an empty list.
        item.comics = copyComics(comics);
        item.comicCount = item.comics.size();
        // Any value other than 0 becomes public; for example, 5 is stored as VISIBILITY_PUBLIC.
        item.visibility = visibility == VISIBILITY_PRIVATE ? VISIBILITY_PRIVATE : VISIBILITY_PUBLIC;
        item.updateTime = currentTimestamp();
        list.add(item);
        saveBooklists(context, KEY_MY_BOOKLISTS, list);
        // Changing the returned object has no effect on storage until it is saved again.
        return item;
    }

    public static void updateMyBooklist(@Nullable Context context,
                                        @Nullable String bookshelfId,
                                        @Nullable String title,
                                        @Nullable String intro,
                                        int visibility,
                                        @Nullable List<BooklistComic> comics) {
        List<Booklist> list = loadBooklists(context, KEY_MY_BOOKLISTS);
        boolean changed = false;
        for (Booklist item : list) {
            // Only the first entry with this id changes, because of the break below. A null
            // bookshelfId matches nothing, so nothing is saved.
            if (item == null || !isSameId(item.id, bookshelfId)) continue;
            item.title = defaultTitle(title);
            item.intro = defaultIntro(intro);
            item.visibility = visibility == VISIBILITY_PRIVATE ? VISIBILITY_PRIVATE : VISIBILITY_PUBLIC;
            // A null comics argument keeps the existing comics and count; only a missing list is
            // replaced with an empty one.
            if (comics != null) {
                item.comics = copyComics(comics);
                item.comicCount = item.comics.size();
            } else if (item.comics == null) {
                item.comics = new ArrayList<>();
                item.comicCount = 0;
            }
            item.updateTime = currentTimestamp();
            changed = true;
            break;
        }
        if (changed) {
            saveBooklists(context, KEY_MY_BOOKLISTS, list);
            // Order matters: apply() updates the in-memory preferences at once, so
            // syncCollectedBooklist, which reloads my booklists, sees the new values.
            syncCollectedBooklist(context, bookshelfId);
        }
    }

    public static void removeCollectedBooklist(@Nullable Context context, @Nullable String bookshelfId) {
        List<Booklist> list = loadBooklists(context, KEY_COLLECTED_BOOKLISTS);
        // Removes by the collected entry's own id, and every entry with that id goes.
        list.removeIf(item -> item != null && isSameId(item.id, bookshelfId));
        // Saved even when nothing matched.
        saveBooklists(context, KEY_COLLECTED_BOOKLISTS, list);
    }

    // Copies the current state of one of my booklists into every collected entry that points at it.
    public static void syncCollectedBooklist(@Nullable Context context, @Nullable String sourceId) {
        Booklist my = null;
        for (Booklist item : loadBooklists(context, KEY_MY_BOOKLISTS)) {
            if (item != null && isSameId(item.id, sourceId)) {
                my = item;
                break;
            }
        }
        // If no own booklist has this id, no collected entry is touched.
        if (my == null) return;
        boolean changed = false;
        List<Booklist> list = loadBooklists(context, KEY_COLLECTED_BOOKLISTS);
        for (Booklist item : list) {
            // Unlike updateMyBooklist, there is no break, so every collected entry with this
            // sourceId is refreshed.
            if (item == null || !isSameId(item.sourceId, sourceId)) continue;
            // The collected entry's id, sourceId, tags, sortOrder, collectCount and isPinned are
            // left as they were.
            item.title = my.title;
            item.intro = my.intro;
            item.cover = my.cover;
            item.createTime = my.createTime;
            item.comics = copyComics(my.comics);
            item.comicCount = item.comics.size();
            item.visibility = my.visibility == VISIBILITY_PRIVATE ? VISIBILITY_PRIVATE : VISIBILITY_PUBLIC;
            item.updateTime = currentTimestamp();
            changed = true;
        }
        if (changed) {
            saveBooklists(context, KEY_COLLECTED_BOOKLISTS, list);
        }
    }

    @NonNull
    public static List<Booklist> loadBooklists(@Nullable Context context, @NonNull String key) {
        SharedPreferences sp = getPrefs(context);
        // A missing key yields the empty default, which is handled like an empty array.
        String json = sp.getString(key, "");
        if (json == null || json.trim().isEmpty()) return new ArrayList<>();
        try {
            List<Booklist> list = gson.fromJson(json, listType);
            // Wrapped in a new ArrayList so the result is always mutable for callers that add or
            // remove.
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    public static void saveBooklists(@Nullable Context context, @NonNull String key, @NonNull List<Booklist> list) {
        // Writes the whole list; apply() saves in the background and returns at once.
        getPrefs(context).edit().putString(key, gson.toJson(list, listType)).apply();
    }

    @NonNull
    public static SharedPreferences getPrefs(@Nullable Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_BOOKLISTS, Context.MODE_PRIVATE);
    }

    // Drops entries without a title and orders the rest by most recent update first.
    @NonNull
    public static List<Booklist> filterValidAndSort(@Nullable List<Booklist> source) {
        List<Booklist> result = new ArrayList<>();
        if (source == null) return result;
        for (Booklist item : source) {
            if (item == null || item.title == null || item.title.trim().isEmpty()) continue;
            // Mutates the loaded items: a null comics list becomes empty, and comicCount is reset
            // to its size.
            if (item.comics == null) item.comics = new ArrayList<>();
            item.comicCount = item.comics.size();
            result.add(item);
        }
        // Compares the timestamp strings. A null updateTime becomes an empty string, which sorts
        // after every non-empty one once reversed.
        Collections.sort(result, Comparator.comparing(BooklistStore::getUpdateTimeSafe).reversed());
        return result;
    }

    @NonNull
    private static String getUpdateTimeSafe(@NonNull Booklist booklist) {
        return booklist.updateTime == null ? "" : booklist.updateTime;
    }

    @Nullable
    public static Booklist copyBooklist(@Nullable Booklist source) {
        if (source == null) return null;
        Booklist copy = new Booklist();
        copy.id = source.id;
        copy.sourceId = source.sourceId;
        copy.title = source.title;
        copy.intro = source.intro;
        copy.cover = source.cover;
        copy.tags = source.tags;
        copy.sortOrder = source.sortOrder;
        copy.createTime = source.createTime;
        // Deep copy of the comics. comicCount is taken from the copied list, not from
        // source.comicCount.
        copy.comics = copyComics(source.comics);
        copy.comicCount = copy.comics.size();
        copy.collectCount = source.collectCount;
        copy.visibility = source.visibility;
        copy.isPinned = source.isPinned;
        copy.updateTime = source.updateTime;
        return copy;
    }

    @NonNull
    public static List<BooklistComic> copyComics(@Nullable List<BooklistComic> source) {
        List<BooklistComic> result = new ArrayList<>();
        if (source == null) return result;
        for (BooklistComic item : source) {
            // Null entries are skipped, so the copy can be shorter than the source.
            if (item == null) continue;
            BooklistComic copy = new BooklistComic();
            copy.comicId = item.comicId;
            copy.title = item.title;
            copy.cover = item.cover;
            copy.latestChapterName = item.latestChapterName;
            copy.lastReadChapter = item.lastReadChapter;
            copy.chapterCount = item.chapterCount;
            copy.updateTime = item.updateTime;
            result.add(copy);
        }
        return result;
    }

    @NonNull
    public static String defaultTitle(@Nullable String value) {
        String normalized = value == null ? "" : value.trim();
        // Whitespace-only titles also fall back to the default title.
        return normalized.isEmpty() ? "我的书单" : normalized;
    }

    @NonNull
    public static String defaultIntro(@Nullable String value) {
        String normalized = value == null ? "" : value.trim();
        return normalized.isEmpty() ? "暂未填写简介" : normalized;
    }

    public static boolean isSameId(@Nullable String left, @Nullable String right) {
        // Two nulls do not count as the same id, and a null left side never matches.
        return left != null && left.equals(right);
    }

    @NonNull
    public static String currentTimestamp() {
        // Has minute resolution, so two saves in the same minute get equal timestamps. The stable
        // sort then keeps their stored order.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
