/*
 * Tests the shelf tab of MainActivity against a new ApiServer for each test. The tests cover the
 * login prompt when no user is logged in, and listing, filtering and bulk removal of shelved
 * comics, including after the activity is recreated. They also check that grid display mode is
 * still set in a new activity. The helpers open the tab through the bottom navigation and wait
 * until ShelfFragment and its inner list fragment both have views before returning.
 */
package com.cyletra.mccms.ui.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cyletra.mccms.MainActivity;
import com.cyletra.mccms.R;
import com.cyletra.mccms.TestServer;
import com.cyletra.mccms.TestServer.Result;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.security.TokenEncoder;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * Adds a comic through the repository with the user's token passed through TokenEncoder, and
     * waits for the call to finish.
     */
    static void addToShelf(UserEntity user, long comicId) throws Exception {
        Result<String> result = new Result<>();
        ComicRepository.getInstance().addToShelf(comicId, user.id, TokenEncoder.encode(user.token), result);
        result.await();
    }

    static ShelfFragment openShelf() throws Exception {
        // Builds a new MainActivity for each call.
        return openShelf(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static ShelfFragment openShelf(MainActivity activity) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_shelf);
        return shownShelf(activity);
    }

    static ShelfFragment shownShelf(MainActivity activity) throws Exception {
        // The test waits until the nav host shows ShelfFragment and its inner list fragment has a
        // binding, so callers can use its views at once.
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof ShelfFragment
                && ((ShelfFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).findShelfFragment().binding != null);
        return (ShelfFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    @Test
    public void loggedOutShelfAsksToLogIn() throws Exception {
        ShelfListFragment list = openShelf().findShelfFragment();
        assertEquals(View.VISIBLE, list.binding.loginGroup.getVisibility());
        list.binding.btnLogin.performClick();
        assertEquals("com.cyletra.mccms.ui.login.LoginActivity",
                shadowOf(list.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritedComicsAreListedFilteredAndRemovedInEditMode() throws Exception {
        UserEntity user = TestServer.login("reader@example.com", "reader123");
        addToShelf(user, 101);
        addToShelf(user, 102);
        // Restored, so the pages shown are not the ones the shelf made first.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        openShelf(app.get());
        // Recreating the activity rebuilds the fragments, so the list checked below is a restored
        // one.
        app.recreate();
        ShelfFragment shelf = shownShelf(app.get());
        ShelfListFragment list = shelf.findShelfFragment();
        TestServer.await(() -> list.visibleComics.size() == 2);

        // The second tab leaves one comic, with status "连载"; the third puts a "完结" comic first;
        // the first tab shows both again.
        shelf.binding.tvSortSecond.performClick();
        assertEquals(1, list.visibleComics.size());
        assertEquals("连载", list.visibleComics.get(0).getStatus());
        shelf.binding.tvSortThird.performClick();
        assertEquals("完结", list.visibleComics.get(0).getStatus());
        shelf.binding.tvSortFirst.performClick();
        assertEquals(2, list.visibleComics.size());

        shelf.binding.btnEdit.performClick();
        shelf.binding.btnSelectAll.performClick();
        // Select-all in edit mode selects both comics.
        assertEquals(2, list.selectedIds.size());
        shelf.binding.btnUnfavorite.performClick();
        // Toggled while the removal is pending: the comics sent still leave the list.
        shelf.binding.tvInvertSelect.performClick();
        TestServer.await(() -> list.visibleComics.isEmpty());
        Result<java.util.List<com.cyletra.mccms.data.model.Comic>> left = new Result<>();
        // The server's first page of up to 20 shelf entries confirms that the removal really
        // happened.
        ComicRepository.getInstance().loadBookshelf(user.id, TokenEncoder.encode(user.token), 1, 20, left);
        assertEquals(0, left.await().size());
    }

    @Test
    public void gridModeStaysAfterARestart() throws Exception {
        TestServer.login("reader@example.com", "reader123");
        // Mode 1 is grid. The next openShelf builds a new activity, so the grid layout there must
        // come from the stored setting.
        openShelf().setDisplayMode(1, false);
        ShelfListFragment list = openShelf().findShelfFragment();
        TestServer.await(() -> list.binding.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(list.binding.recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }
}
