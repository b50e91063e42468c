/*
 * Robolectric tests run the home screen, the category list and grid, search and rank screens
 * against a new ApiServer for each test. Each test builds a screen and blocks in TestServer.await
 * until the asynchronous loads reach an expected state. It then clicks views and checks adapter
 * counts, row text and the Intent that the click started, which it reads from the activity's
 * Robolectric shadow. The static helpers work on any RecyclerView, and firstText lays the list out
 * itself so that its row views exist to be read.
 */
package com.cyletra.mccms.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyletra.mccms.MainActivity;
import com.cyletra.mccms.R;
import com.cyletra.mccms.TestServer;
import com.cyletra.mccms.ui.detail.DetailActivity;
import com.cyletra.mccms.ui.rank.RankActivity;
import com.cyletra.mccms.ui.search.SearchActivity;
import com.google.android.material.chip.ChipGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Each test gets its own server, which setUp starts and tearDown stops.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // An @After method runs even when the test fails, so the server is stopped before the next
        // test starts its own.
        server.stop();
    }

    /**
     * Returns 0 while no adapter is attached, so await conditions can poll a list before its first
     * load without a NullPointerException.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String firstTitle(RecyclerView list) {
        return firstText(list, R.id.tvTitle);
    }

    /**
     * Measures and lays the list out at a fixed 1080x2000 so that rows are bound, then reads the
     * TextView with the given id in child 0. Child 0 is the first attached row, which is the first
     * item only while the list is unscrolled.
     */
    static String firstText(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // getChildAt(0) is null on an empty list, so callers wait for a nonzero count before
        // calling this.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsBannersAndSectionsAndOpensTheirScreens() throws Exception {
        // setup() drives the activity through create, start and resume, so the home fragments
        // exist and begin loading.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.ViewGroup sections = activity.findViewById(R.id.categoriesContainer);
        // The null check lets the condition be polled even if the container isn't found; three
        // sections are expected from the server's categories.
        TestServer.await(() -> sections != null && sections.getChildCount() == 3);
        assertEquals(6, ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.bannerPager)).getAdapter().getItemCount());

        TextView firstSection = sections.getChildAt(0).findViewById(R.id.tvCategoryName);
        assertEquals("热血", firstSection.getText().toString());
        // Clicking a section name must open CategoryActivity with that section's category id,
        // which is 1 for the first section.
        firstSection.performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(1, category.getIntExtra("extra_category_id", 0));

        // Each pair holds a view id and an index into the expected class names below.
        // getNextStartedActivity consumes the Intent it returns, so each click is checked against
        // only its own start.
        for (int[] entry : new int[][]{{R.id.btnRank, 0}, {R.id.btnSchedule, 1}, {R.id.btnCategory, 2}, {R.id.ivSearch, 3}, {R.id.ivHistory, 4}}) {
            activity.findViewById(entry[0]).performClick();
            String started = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
            // The package prefix is cut off before comparing, so
            // "com.cyletra.mccms.ui.rank.RankActivity" becomes "ui.rank.RankActivity".
            assertEquals(new String[]{"ui.rank.RankActivity", "ui.shelf.BooklistSquareActivity", "ui.home.CategoryActivity",
                    "ui.search.SearchActivity", "ui.history.ReadHistoryActivity"}[entry[1]], started.substring("com.cyletra.mccms.".length()));
        }

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefresh);
        TestServer.pullToRefresh(refresh);
        TestServer.await(() -> !refresh.isRefreshing());
        // Still three after the refresh, which shows that reloading replaces the sections instead
        // of appending to them.
        assertEquals(3, sections.getChildCount());

        // A null entry among the categories gets no section.
        HomeRecommendFragment recommend = (HomeRecommendFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof HomeRecommendFragment).findFirst().get();
        // Copies the view model's current categories and inserts null at index 0. setupCategories
        // must skip the null and still build exactly three sections.
        java.util.List<com.cyletra.mccms.data.model.Category> withNull = new java.util.ArrayList<>(recommend.viewModel.getHomeLiveData().getValue().getCategories());
        withNull.add(0, null);
        recommend.setupCategories(withNull);
        assertEquals(3, sections.getChildCount());

        RecyclerView comics = sections.getChildAt(0).findViewById(R.id.rvComics);
        // AT_MOST lets the nested list wrap its content within 2000 pixels.
        comics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        comics.layout(0, 0, 1080, 2000);
        comics.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first comic of the first section must open DetailActivity with comic_id 103.
        assertEquals(103, detail.getLongExtra("comic_id", 0));
    }

    @Test
    public void categoryChipsNarrowTheListAndScrollingLoadsTheNextPage() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView list = activity.binding.recyclerView;
        // The first page holds 18 items, and loading being false means no page request is still
        // pending.
        TestServer.await(() -> count(list) == 18 && !activity.loading);

        // Scrolling far past the end asks for the next page, which brings the count from 18 to 24.
        list.scrollBy(0, 100_000);
        TestServer.await(() -> count(list) == 24);

        ChipGroup status = activity.binding.chipGroupStatus;
        TestServer.await(() -> status.getChildCount() == 3);
        // Picked while the next page is pending: the list still follows the pick.
        list.scrollBy(0, 100_000);
        // Makes sure a page request really is pending at the moment the chip is clicked.
        assertTrue(activity.loading);
        status.getChildAt(2).performClick();
        // After the third chip is picked, only its 3 comics may remain; a late page from the old
        // filter must not be appended.
        TestServer.await(() -> count(list) == 3 && !activity.loading);
        assertEquals("樱花坂的约定", firstTitle(list));
    }

    @Test
    public void categoryGridAsksForEachNextPageOnce() throws Exception {
        CategoryListFragment grid = new CategoryListFragment();
        Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        RecyclerView list = grid.binding.recyclerView;
        TestServer.await(() -> count(list) == 18);
        // Scrolled to the bottom twice while the next page is pending.
        list.scrollBy(0, 100_000);
        // The small scroll up and back down reaches the bottom a second time while the first page
        // request is still pending.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        // Waiting on >= 24 lets a duplicated page end the wait, so that the exact check below
        // catches it.
        TestServer.await(() -> count(list) >= 24 && !grid.loading);
        assertEquals(24, count(list));
    }

    @Test
    public void searchFindsComicsByAWordAndShowsNothingForNoMatch() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.binding.etSearch.setText("星海");
        activity.binding.btnSearch.performClick();
        // One comic matches the search word.
        TestServer.await(() -> count(activity.binding.recyclerResults) == 1);
        assertEquals("星海远航", firstTitle(activity.binding.recyclerResults));

        activity.binding.etSearch.setText("不存在的作品");
        activity.binding.btnSearch.performClick();
        // The test waits on the empty view, because a count of 0 alone would also hold before the
        // second search had returned.
        TestServer.await(() -> activity.binding.tvEmpty.getVisibility() == View.VISIBLE);
        assertEquals(0, count(activity.binding.recyclerResults));
    }

    @Test
    public void rankListsComicsByEachTabsViewsAndOpensOne() throws Exception {
        RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView list = activity.binding.rvResult;
        TestServer.await(() -> count(list) == 18);
        assertEquals("龙骑士学院", firstTitle(list));
        // The default tab shows each comic's views figure in tvDesc.
        assertEquals("热度 4100", firstText(list, R.id.tvDesc));

        activity.binding.tabTotal.performClick();
        // The total tab shows a larger views figure for the same first comic.
        TestServer.await(() -> "热度 12000".equals(firstText(list, R.id.tvDesc)));
        assertEquals("龙骑士学院", firstTitle(list));

        list.getChildAt(0).performClick();
        // The cast selects the Activity overload of shadowOf.
        Intent detail = shadowOf((Activity) activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
