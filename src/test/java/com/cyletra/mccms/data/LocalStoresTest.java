/*
 * Tests the app's local stores under Robolectric without a server: the history table, the page
 * cache's age limit, the shelf id order and the per-comic meta store. setUp drops the app's
 * singletons, so each test gets new instances rather than ones left by an earlier test.
 */
package com.cyletra.mccms.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyletra.mccms.TestServer;
import com.cyletra.mccms.data.local.AppDatabase;
import com.cyletra.mccms.data.local.AppPageCache;
import com.cyletra.mccms.data.local.ComicLocalMetaStore;
import com.cyletra.mccms.data.local.HistoryDao;
import com.cyletra.mccms.data.local.HistoryEntity;
import com.cyletra.mccms.data.local.ShelfCache;
import com.cyletra.mccms.data.model.Comic;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    @Before
    public void setUp() throws Exception {
        TestServer.forgetSingletons();
    }

    private static HistoryEntity history(long comicId, long chapterId, long timestamp) {
        HistoryEntity entity = new HistoryEntity();
        entity.comicId = comicId;
        entity.chapterId = chapterId;
        entity.timestamp = timestamp;
        return entity;
    }

    @Test
    public void historyKeepsOneRowPerComicNewestFirst() {
        HistoryDao dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).historyDao();
        // Timestamps 100, 200 and 300: comic 1's second insert is the newest, so it lists before
        // comic 2, and its chapter 12 replaces chapter 11.
        dao.insertHistory(history(1, 11, 100));
        dao.insertHistory(history(2, 21, 200));
        dao.insertHistory(history(1, 12, 300));

        assertEquals(Arrays.asList(1L, 2L), Arrays.asList(dao.getAllHistory().get(0).comicId, dao.getAllHistory().get(1).comicId));
        assertEquals(12, dao.getHistory(1).chapterId);
        dao.deleteHistory(1);
        assertNull(dao.getHistory(1));
        dao.clearHistory();
        assertEquals(0, dao.getAllHistory().size());
    }

    @Test
    public void pageCacheEntryExpiresPastItsAge() throws Exception {
        // get's last argument is the maximum age in milliseconds.
        AppPageCache.put("tags", Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), AppPageCache.get("tags", new com.google.gson.reflect.TypeToken<java.util.List<String>>() { }.getType(), 60_000L));
        // After 5 ms the entry is older than a 1 ms limit, so it reads as null, the same as a key
        // never stored.
        Thread.sleep(5);
        assertNull(AppPageCache.get("tags", String[].class, 1L));
        assertNull(AppPageCache.get("missing", String[].class, 60_000L));
    }

    @Test
    public void shelfOrderPrefersWorkIdsAndForgetsRemovedOnes() {
        Gson gson = new Gson();
        ArrayList<Comic> comics = new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"id\":5,\"mid\":50}", Comic.class),
                gson.fromJson("{\"id\":7}", Comic.class)));
        // The comic with a mid is listed under it (50, not its id 5); the one without falls back
        // to its id 7; list order is kept.
        ShelfCache.setShelfComicIdsFromList(comics);
        assertEquals(Arrays.asList("50", "7"), new ArrayList<>(ShelfCache.getOrderedComicIds()));
        // Removal goes by the listed id, 50.
        ShelfCache.remove(50);
        assertEquals(Arrays.asList("7"), new ArrayList<>(ShelfCache.getOrderedComicIds()));
    }

    @Test
    public void comicMetaIsKeptOnceMade() {
        // An unknown comic reads as an empty name, not null.
        assertEquals("", ComicLocalMetaStore.getLatestChapterName(9));
        ComicLocalMetaStore.saveLatestChapterName(9, "第9话");
        assertEquals("第9话", ComicLocalMetaStore.getLatestChapterName(9));
        // The notice is made on the first call, and the same text is returned afterward.
        String notice = ComicLocalMetaStore.getOrCreateUploadNotice(9);
        assertEquals(notice, ComicLocalMetaStore.getOrCreateUploadNotice(9));
    }
}
