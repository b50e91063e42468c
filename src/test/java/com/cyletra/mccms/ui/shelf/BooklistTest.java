/*
 * Tests booklists end to end: one user creates a booklist by picking comics through the search
 * picker, another user collects and uncollects it, and the owner edits it. Identities are switched
 * with TestServer.login, and the static helpers read the server's state through
 * BooklistRepository, blocking on a Result. A further test checks that the square screen lists
 * public booklists.
 */
package com.cyletra.mccms.ui.shelf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.mccms.TestServer;
import com.cyletra.mccms.TestServer.Result;
import com.cyletra.mccms.data.repository.BooklistRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BooklistTest {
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
     * Picks the first comic found for word in the picker that the edit screen opens.
     */
    static void pickComic(BooklistEditInfoActivity edit, String word) throws Exception {
        // The edit screen starts the picker for a result, and the recorded Intent is used to build
        // a real picker activity.
        edit.binding.btnAddComic.performClick();
        Intent pickerIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        BooklistGlobalSearchActivity picker = Robolectric.buildActivity(BooklistGlobalSearchActivity.class, pickerIntent).setup().get();
        picker.binding.etSearch.setText(word);
        picker.binding.btnSearch.performClick();
        RecyclerView results = picker.binding.rvComics;
        TestServer.await(() -> results.getAdapter().getItemCount() > 0);
        // The results list is laid out so that its first row exists to be clicked.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1800);
        results.getChildAt(0).performClick();
        picker.binding.btnConfirm.performClick();
        // The picker's result Intent is delivered back to the edit screen as RESULT_OK, as if the
        // picker had returned.
        shadowOf(edit).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * Loads the booklists of whichever user is logged in at the time of the call.
     */
    static List<BooklistStore.Booklist> mine() throws Exception {
        Result<List<BooklistStore.Booklist>> result = new Result<>();
        BooklistRepository.getInstance().loadMyBooklists(result);
        return result.await();
    }

    static BooklistStore.Booklist detail(String id) throws Exception {
        Result<BooklistStore.Booklist> result = new Result<>();
        BooklistRepository.getInstance().getBooklistDetail(id, result);
        return result.await();
    }

    @Test
    public void booklistIsCreatedCollectedByAnotherUserAndEditedWithItsComicsKept() throws Exception {
        TestServer.login("reader@example.com", "reader123");
        BooklistEditInfoActivity create = Robolectric.buildActivity(BooklistEditInfoActivity.class).setup().get();
        create.binding.btnSave.performClick();
        // Saving with an empty name only shows a toast and keeps the screen open.
        assertEquals("请填写书单名称", ShadowToast.getTextOfLatestToast());
        create.binding.etName.setText("周末必看");
        create.binding.etDescription.setText("轻松一下");
        pickComic(create, "星海");
        create.binding.btnSave.performClick();
        // The screen finishes once the save has succeeded.
        TestServer.await(create::isFinishing);
        // get(0) is the new booklist, since the list screen below shows the reader owning just
        // one.
        BooklistStore.Booklist made = mine().get(0);
        assertEquals("周末必看", made.title);
        assertEquals(1, made.comics.size());

        NovelListFragment myLists = NovelListFragment.newInstance(NovelListFragment.MODE_MY);
        Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, myLists).commitNow();
        TestServer.await(() -> myLists.binding.recyclerView.getAdapter().getItemCount() == 1);

        // As a different user, btnEdit collects the booklist rather than editing it.
        TestServer.login("artist@example.com", "artist123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BooklistEditorActivity.class).putExtra("booklist_id", made.id);
        BooklistEditorActivity editor = Robolectric.buildActivity(BooklistEditorActivity.class, open).setup().get();
        TestServer.await(() -> editor.booklist != null);
        editor.binding.btnEdit.performClick();
        TestServer.await(() -> collected().size() == 1);
        // After collecting, the editor's reloaded booklist reports isPinned.
        TestServer.await(() -> editor.booklist != null && editor.booklist.isPinned);
        // A second click uncollects the booklist, leaving the favourites empty.
        editor.binding.btnEdit.performClick();
        TestServer.await(() -> collected().isEmpty());

        TestServer.login("reader@example.com", "reader123");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), BooklistEditInfoActivity.class).putExtra("booklist_id", made.id);
        BooklistEditInfoActivity editInfo = Robolectric.buildActivity(BooklistEditInfoActivity.class, edit).setup().get();
        // The existing comic must be loaded first, so the new pick is added next to it and the
        // saved list holds 2.
        TestServer.await(() -> editInfo.selectedComics.size() == 1);
        pickComic(editInfo, "龙骑士");
        editInfo.binding.ivCoverMode.performClick();
        editInfo.binding.btnSave.performClick();
        TestServer.await(editInfo::isFinishing);
        BooklistStore.Booklist edited = detail(made.id);
        assertEquals(2, edited.comics.size());
        // After the cover-mode click and the save, the stored visibility is expected to be 0.
        assertEquals(0, edited.visibility);
    }

    /**
     * Loads the favourite booklists of the current user.
     */
    static List<BooklistStore.Booklist> collected() throws Exception {
        Result<List<BooklistStore.Booklist>> result = new Result<>();
        BooklistRepository.getInstance().loadFavoriteBooklists(result);
        return result.await();
    }

    @Test
    public void squareListsPublicBooklists() throws Exception {
        BooklistSquareActivity square = Robolectric.buildActivity(BooklistSquareActivity.class).setup().get();
        NovelListFragment list = (NovelListFragment) square.getSupportFragmentManager().findFragmentById(square.binding.fragmentContainer.getId());
        // binding stays null until the fragment's view exists, so it is checked first; the square
        // shows one public booklist.
        TestServer.await(() -> list.binding != null && list.binding.recyclerView.getAdapter().getItemCount() == 1);
    }
}
