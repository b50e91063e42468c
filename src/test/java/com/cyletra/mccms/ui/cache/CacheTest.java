/*
 * Robolectric tests drive the comic caching screens, the support page, the cleaner and the ads
 * demo against the stub API server that setUp starts and tearDown stops. Each test builds
 * activities with Robolectric, clicks their bound views and polls with TestServer.await until the
 * UI, the local ComicCacheStore or the server quota reaches the expected value. setUp also moves
 * the default time zone so the local clock reads about midday, and tearDown puts the saved zone
 * back.
 */
package com.cyletra.mccms.ui.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.mccms.R;
import com.cyletra.mccms.TestServer;
import com.cyletra.mccms.TestServer.Result;
import com.cyletra.mccms.data.model.ComicCacheQuotaData;
import com.cyletra.mccms.data.repository.ComicCacheQuotaRepository;
import com.cyletra.mccms.ui.shelf.CacheListFragment;
import com.cyletra.mccms.ui.shelf.CachedComicDetailActivity;
import com.cyletra.mccms.ui.support.SupportUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    private ApiServer server;
    /**
     * Default time zone from before setUp changed it, restored in tearDown so later tests see the
     * real zone.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Caching is closed from 20:00 to 00:30: the clock is put at midday, whatever the hour.
        zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Hours to add to UTC to reach 12, folded into 0..23; Java's % can return a negative
        // value, hence the extra +24 and second % 24. Example: at 20:00 UTC, (12-20)%24 is -8, and
        // (-8+24)%24 gives 16.
        int offset = ((12 - utcHour) % 24 + 24) % 24;
        // Offsets above 12 become negative so the zone string stays within -11..+12. With 16 this
        // gives 16-24 = -8, formatted by %+03d as "GMT-08:00", and 20:00 UTC minus 8 hours reads
        // 12:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        server.stop();
    }


    /**
     * Asks the repository for the quota, blocks on Result.await and returns only the remaining
     * amount.
     */
    static int serverQuota() throws Exception {
        Result<ComicCacheQuotaData> result = new Result<>();
        ComicCacheQuotaRepository.getInstance().fetchQuota(0, result);
        return result.await().getQuotaRemain();
    }

    /**
     * Opens the cache screen for one comic through the "extra_mid" long extra and returns only
     * after its adapter holds at least one chapter, so callers can select and cache at once.
     */
    static ComicCacheActivity openCache(long comicId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicCacheActivity.class).putExtra("extra_mid", comicId);
        ComicCacheActivity activity = Robolectric.buildActivity(ComicCacheActivity.class, intent).setup().get();
        TestServer.await(() -> activity.adapter.getItemCount() > 0);
        return activity;
    }

    @Test
    public void watchingTheRewardAdRaisesTheQuota() throws Exception {
        TestServer.login("reader@example.com", "reader123");
        SupportUsActivity support = Robolectric.buildActivity(SupportUsActivity.class).setup().get();
        // Waits for the progress text to be filled, which shows the page has loaded before the ad
        // button is clicked.
        TestServer.await(() -> support.binding.tvProgress.getText().length() > 0);
        support.binding.btnWatchAd.performClick();
        // Both the server's remaining quota and the local store's count must reach 100, so the
        // reward has to reach the server and also be written locally.
        TestServer.await(() -> serverQuota() == 100);
        TestServer.await(() -> ComicCacheStore.getDailyQuotaUsed(support) == 100);
    }

    @Test
    public void cachingMoreThanTheQuotaIsRefused() throws Exception {
        TestServer.login("reader@example.com", "reader123");
        // The reader account is used here, and its server quota stays 0, so caching every chapter
        // of comic 106 has to be refused with a toast.
        ComicCacheActivity activity = openCache(106);
        activity.binding.btnSelectAll.performClick();
        activity.binding.btnCache.performClick();
        TestServer.await(() -> "缓存额度不足，右上角咳获取额度".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, serverQuota());
    }

    @Test
    public void cachedChaptersConsumeQuotaDownloadListOpenAndDelete() throws Exception {
        TestServer.login("artist@example.com", "artist123");
        ComicCacheActivity activity = openCache(106);
        // Before anything is selected the local store already reports 20 for the artist account.
        TestServer.await(() -> ComicCacheStore.getDailyQuotaUsed(activity) == 20);
        activity.binding.btnSelectAll.performClick();
        // Select-all on comic 106 picks three chapters; these three are what the remaining quota
        // is charged for.
        assertEquals(3, activity.adapter.getSelectedIds().size());
        activity.binding.btnCache.performClick();
        TestServer.await(() -> "已加入后台缓存：3话".equals(ShadowToast.getTextOfLatestToast()));
        // Caching three chapters uses three units of quota: 20 - 3 leaves 17 remaining on the
        // server.
        assertEquals(17, serverQuota());
        // Downloads run in the background, so this waits until chapter 10601 is stored and every
        // chapter card of comic 106 is in the done state.
        TestServer.await(() -> ComicCacheStore.isChapterCached(activity, 106, 10601)
                && ComicCacheStore.getChapterCards(activity, 106).stream().allMatch(c -> c.state == ComicCacheStore.STATE_DONE));

        MyCacheActivity myCache = Robolectric.buildActivity(MyCacheActivity.class).setup().get();
        // The cache list fragment is found by its tag; its cards list holds one card per cached
        // comic.
        CacheListFragment list = (CacheListFragment) myCache.getSupportFragmentManager().findFragmentByTag("my_cache_list");
        TestServer.await(() -> list.cards.size() == 1);
        assertEquals("心跳便利店", list.cards.get(0).title);

        // The id goes in as 106L so it is stored as a long extra for the detail screen to read.
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), CachedComicDetailActivity.class).putExtra("extra_comic_id", 106L);
        CachedComicDetailActivity detail = Robolectric.buildActivity(CachedComicDetailActivity.class, detailIntent).setup().get();
        TestServer.await(() -> detail.chapters.size() == 3);
        RecyclerView chapters = detail.binding.rvChapters;
        // The RecyclerView is measured and laid out by hand so its rows exist as children and
        // getChildAt(0) returns the first chapter.
        chapters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        chapters.layout(0, 0, 1080, 1800);
        chapters.getChildAt(0).performClick();
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertTrue(read.getBooleanExtra("cache_only", false));
        // The server is stopped before the reader opens, so the three pages it shows can only come
        // from the local cache that cache_only points to.
        server.stop();
        com.cyletra.mccms.ui.read.ReadActivity reader = Robolectric.buildActivity(com.cyletra.mccms.ui.read.ReadActivity.class, read).setup().get();
        TestServer.await(() -> reader.binding.rvPages.getAdapter().getItemCount() == 3);

        // Edit mode, then select all and delete, removes the cached comic; the list must empty and
        // the chapter must no longer be cached.
        myCache.binding.btnEdit.performClick();
        myCache.binding.btnSelectAll.performClick();
        myCache.binding.btnDelete.performClick();
        TestServer.await(() -> list.cards.isEmpty());
        assertFalse(ComicCacheStore.isChapterCached(activity, 106, 10601));
    }

    @Test
    public void cleanUpShowsSizesAndClearsWhatIsTicked() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // Writes a 300,000-byte file into the app cache directory so the cleaner has file cache to
        // report and delete.
        java.nio.file.Files.write(junk.toPath(), new byte[300_000]);
        CacheCleanActivity activity = Robolectric.buildActivity(CacheCleanActivity.class).setup().get();
        // The cache size label is filled asynchronously; a value ending in MB shows the size has
        // been computed.
        TestServer.await(() -> activity.binding.tvFileCacheSize.getText().toString().endsWith("MB"));
        activity.binding.btnClean.performClick();
        // Cleaning needs the confirm button of the dialog the clean button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        TestServer.await(() -> "缓存已清理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(junk.exists());
    }

    @Test
    public void supportPageListsPlansAndAnOrderOpensItsPayUrlWhileStillInactive() throws Exception {
        TestServer.login("reader@example.com", "reader123");
        SupportUsActivity support = Robolectric.buildActivity(SupportUsActivity.class).setup().get();
        TestServer.await(() -> support.binding.tvSubscriptionStatus.getText().length() > 0);
        support.binding.btnSubscribe.performClick();
        android.app.Dialog plans = ShadowDialog.getLatestDialog();
        // The plans dialog fills its prices from the server, so this waits for the monthly price
        // text.
        TestServer.await(() -> "¥12".equals(((android.widget.TextView) plans.findViewById(R.id.tvMonthPrice)).getText().toString()));
        plans.findViewById(R.id.btnMonthBuy).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it and check its URL.
        TestServer.await(() -> {
            Intent next = shadowOf(support).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        assertTrue(shadowOf(support).getNextStartedActivity().getDataString().contains("/pay/page/"));
        Result<com.cyletra.mccms.data.model.PayInitResponse> state = new Result<>();
        com.cyletra.mccms.data.repository.PayRepository.getInstance().loadPayInit(state);
        // After an order has been opened but not paid, the pay-init state must still report no
        // active subscription.
        assertFalse(state.await().isSubscriptionActive());
    }

    @Test
    public void adsDemoButtonsTellTheyAreNotAdapted() {
        // No login or server call is involved; the banner button answers at once with a toast, so
        // no await is needed.
        com.cyletra.mccms.ui.ads.AdsDemoActivity demo = Robolectric.buildActivity(com.cyletra.mccms.ui.ads.AdsDemoActivity.class).setup().get();
        demo.binding.btnLoadBanner.performClick();
        assertEquals("暂未适配 Sxwl Banner Demo", ShadowToast.getTextOfLatestToast());
    }
}
