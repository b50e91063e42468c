/*
 * Keeps the shelf's comic ids as one comma-joined string in the shelf_cache preferences. Each
 * change rewrites the whole string, and each read splits it back into an ordered set.
 */
package com.cyletra.mccms.data.local;

import android.content.SharedPreferences;

import com.cyletra.mccms.App;
import com.cyletra.mccms.data.model.Comic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The ids of the comics on the shelf, in the shelf's order, kept across restarts.
 */
public final class ShelfCache {
    private static final String KEY_IDS = "ordered_ids";

    private ShelfCache() {
    }

    public static Collection<String> getOrderedComicIds() {
        String saved = prefs().getString(KEY_IDS, "");
        // An empty string needs its own branch, because splitting it would give one empty id.
        // LinkedHashSet keeps the saved order and drops repeated ids.
        return saved.isEmpty() ? new LinkedHashSet<>() : new LinkedHashSet<>(Arrays.asList(saved.split(",")));
    }

    public static void setShelfComicIdsFromList(List<Comic> comics) {
        List<String> ids = new ArrayList<>();
        if (comics != null) {
            for (Comic comic : comics) {
                if (comic != null) {
                    // mid wins when it is above 0, else id is used: mid 12 gives "12", and mid 0
                    // with id 7 gives "7". Null entries are skipped.
                    ids.add(String.valueOf(comic.getMid() > 0 ? comic.getMid() : comic.getId()));
                }
            }
        }
        save(ids);
    }

    public static void remove(long id) {
        Collection<String> ids = getOrderedComicIds();
        // The id is matched as its decimal string; an absent id still rewrites the unchanged list.
        ids.remove(String.valueOf(id));
        save(ids);
    }

    private static void save(Collection<String> ids) {
        prefs().edit().putString(KEY_IDS, String.join(",", ids)).apply();
    }

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences("shelf_cache", 0);
    }
}
