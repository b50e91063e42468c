/*
 * Robolectric tests cover the comic detail screen, reading and resuming, favourites, comments and
 * reading history against the stub API server. openDetail returns an ActivityController so tests
 * can pause, resume or reopen the screen, and the layout and firstRow helpers lay out
 * RecyclerViews so their rows can be clicked. Reading progress moves from the reader to the local
 * history and to the server, and the detail screen and the comic info from the repository must
 * then show it. Some tests run without logging in and rely on local history only.
 */
package com.cyletra.mccms.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.mccms.R;
import com.cyletra.mccms.TestServer;
import com.cyletra.mccms.TestServer.Result;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.security.TokenEncoder;
import com.cyletra.mccms.ui.history.ReadHistoryActivity;
import com.cyletra.mccms.ui.read.ReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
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
     * Opens the detail screen for a comic and returns only once its title and chapter strip have
     * been filled from the server.
     */
    static ActivityController<DetailActivity> openDetail(long comicId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("comic_id", comicId);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        TestServer.await(() -> controller.get().binding.tvTitle.getText().length() > 0
                && controller.get().binding.rvChapters.getAdapter().getItemCount() > 0);
        return controller;
    }

    /**
     * Width is exact at 1080 while height is at most 2400, so a short list is laid out at its
     * content height.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    // A tall screen, where the placeholders of the pages after the saved one don't fill it.
    @Test
    @Config(qualifiers = "w411dp-h914dp-xxhdpi")
    public void detailShowsInfoAndReadingResumesAtTheSavedPage() throws Exception {
        // The logged-in user is kept because its id is needed later to read the comic info with
        // the synced progress.
        UserEntity user = TestServer.login("reader@example.com", "reader123");
        DetailActivity detail = openDetail(103).get();
        assertEquals("龙骑士学院", detail.binding.tvTitle.getText().toString());
        // Comic 103 has eight chapters in the strip, two guess-you-like entries and one comment,
        // and the read button shows its start label since nothing has been read.
        assertEquals(8, detail.binding.rvChapters.getAdapter().getItemCount());
        assertEquals(2, detail.binding.rvGuessLike.getAdapter().getItemCount());
        assertEquals(1, detail.binding.rvComments.getAdapter().getItemCount());
        assertEquals("立即阅读", detail.binding.tvReadBtn.getText().toString());

        detail.binding.llDirectoryHeader.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView all = sheet.findViewById(R.id.rvChapterList);
        TestServer.await(() -> all.getAdapter().getItemCount() == 8);
        // Clicking the sort control flips the order and its label.
        sheet.findViewById(R.id.llSort).performClick();
        assertEquals("倒序", ((TextView) sheet.findViewById(R.id.tvSort)).getText().toString());
        // The sheet is dismissed so the dialog checks that follow do not find it.
        sheet.dismiss();

        detail.binding.btnCache.performClick();
        assertEquals(103, shadowOf(detail).getNextStartedActivity().getLongExtra("extra_mid", 0));
        detail.binding.btnShare.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());

        // With no history the read button starts the first chapter, 10301, without a page index.
        detail.binding.btnRead.performClick();
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals(10301, read.getLongExtra("chapter_id", 0));
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, read).setup();
        RecyclerView pages = reader.get().binding.rvPages;
        TestServer.await(() -> pages.getAdapter().getItemCount() == 5);
        // Read to page 4 of 5: scrolled there until the loaded pages hold it at the top.
        TestServer.await(() -> {
            ((androidx.recyclerview.widget.LinearLayoutManager) pages.getLayoutManager()).scrollToPositionWithOffset(3, 0);
            return reader.get().getCurrentPage() == 3;
        });
        // Pausing, stopping and destroying the reader lets it save the page reached to the
        // history.
        reader.pause().stop().destroy();

        ActivityController<DetailActivity> again = openDetail(103);
        // Saved history turns the button into the resume label, and the intent now carries
        // page_index 3.
        assertEquals("继续阅读", again.get().binding.tvReadBtn.getText().toString());
        again.get().binding.btnRead.performClick();
        Intent resume = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(10301, resume.getLongExtra("chapter_id", 0));
        assertEquals(3, resume.getIntExtra("page_index", -1));
        ActivityController<ReadActivity> resumed = Robolectric.buildActivity(ReadActivity.class, resume).setup();
        TestServer.await(() -> resumed.get().getCurrentPage() == 3);
        resumed.pause();
        // Pausing the resumed reader keeps the saved page at index 3.
        assertEquals(3, ComicRepository.getInstance().getHistory(103).pageIndex);

        Result<Comic> synced = new Result<>();
        ComicRepository.getInstance().loadComicInfo(103, user.id, synced);
        // The server stores the page one-based: page index 3 comes back as cloud page 4.
        assertEquals(10301, synced.await().getCloudReadChapterId());
        assertEquals(4, synced.data.getCloudReadPage());
    }

    @Test
    public void returningFromReadingMarksTheChapterReadLast() throws Exception {
        // Runs without a login, so the mark on the chapter strip can only come from the local
        // history entry added below.
        ActivityController<DetailActivity> controller = openDetail(103);
        RecyclerView strip = controller.get().binding.rvChapters;
        com.cyletra.mccms.data.model.Chapter third = controller.get().latestChapters.get(2);
        com.cyletra.mccms.data.local.HistoryEntity entry = new com.cyletra.mccms.data.local.HistoryEntity();
        entry.comicId = 103;
        entry.chapterId = third.getId();
        entry.chapterTitle = third.getTitle();
        ComicRepository.getInstance().addHistory(entry);
        // Pausing and resuming lets the detail screen read the history again and redraw the strip.
        controller.pause().resume();
        // Called only to lay out the strip so its children can be read.
        firstRow(strip);
        // The chapter named in the history shows the read-to label in place of its title, while
        // the first chapter keeps its own title.
        assertEquals("阅读至", ((TextView) strip.getChildAt(2).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(controller.get().latestChapters.get(0).getTitle(), ((TextView) strip.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void favouriteNeedsLoginThenPutsTheComicOnTheShelfAndTakesItOff() throws Exception {
        // Without a login the favourite button shows a dialog whose login button starts
        // LoginActivity.
        DetailActivity loggedOut = openDetail(104).get();
        loggedOut.binding.btnFav.performClick();
        Dialog needLogin = ShadowDialog.getLatestDialog();
        assertTrue(needLogin.isShowing());
        needLogin.findViewById(R.id.btnLogin).performClick();
        assertEquals("com.cyletra.mccms.ui.login.LoginActivity", shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        UserEntity user = TestServer.login("reader@example.com", "reader123");
        DetailActivity detail = openDetail(104).get();
        detail.binding.btnFav.performClick();
        // isFavorite holds 1 when the comic is on the shelf and 0 when it is not; the shelf read
        // from the server must agree each time.
        TestServer.await(() -> Integer.valueOf(1).equals(detail.viewModel.getIsFavorite().getValue()));
        assertEquals(1, shelf(user).size());

        // The second click waits until the button is enabled again after the first request.
        TestServer.await(() -> detail.binding.btnFav.isEnabled());
        detail.binding.btnFav.performClick();
        TestServer.await(() -> Integer.valueOf(0).equals(detail.viewModel.getIsFavorite().getValue()));
        assertEquals(0, shelf(user).size());
    }

    /**
     * Reads the user's bookshelf from the server, passing the token through TokenEncoder.encode,
     * and blocks until the list arrives.
     */
    static List<Comic> shelf(UserEntity user) throws Exception {
        Result<List<Comic>> result = new Result<>();
        ComicRepository.getInstance().loadBookshelf(user.id, TokenEncoder.encode(user.token), 1, 20, result);
        return result.await();
    }

    /**
     * Removes the item animator so layout produces the current rows, lays the list out and returns
     * its first child.
     */
    static View firstRow(RecyclerView list) {
        list.setItemAnimator(null);
        layout(list);
        return list.getChildAt(0);
    }

    @Test
    public void commentIsPostedRepliedLikedAndReported() throws Exception {
        TestServer.login("reader@example.com", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicCommentsActivity.class).putExtra("mid", 106L).putExtra("title", "心跳便利店");
        ComicCommentsActivity activity = Robolectric.buildActivity(ComicCommentsActivity.class, intent).setup().get();
        RecyclerView list = activity.binding.recyclerView;

        activity.binding.etContent.setText("   ");
        activity.binding.btnSend.performClick();
        // Whitespace-only text is refused with a toast and nothing is posted.
        TestServer.await(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));

        activity.binding.etContent.setText("店员太温柔了");
        activity.binding.btnSend.performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        View row = list.getChildAt(0);
        assertEquals("店员太温柔了", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());

        // The reply button on the new comment makes the next send a reply, which appears in that
        // comment's replies section.
        row.findViewById(R.id.tvReply).performClick();
        activity.binding.etContent.setText("同感");
        activity.binding.btnSend.performClick();
        // Each check lays the list out again through firstRow, because the row is rebound after
        // every change.
        TestServer.await(() -> ((ViewGroup) firstRow(list).findViewById(R.id.layoutReplies)).getChildCount() == 1);
        ViewGroup replies = firstRow(list).findViewById(R.id.layoutReplies);
        assertTrue(((TextView) replies.getChildAt(0)).getText().toString().endsWith("同感"));

        firstRow(list).findViewById(R.id.ivZan).performClick();
        TestServer.await(() -> "1".equals(((TextView) firstRow(list).findViewById(R.id.tvZanCount)).getText().toString()));

        list.getChildAt(0).findViewById(R.id.tvMore).performClick();
        // The more button opens a report dialog; confirming it sends the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        TestServer.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        activity.binding.tvCivility.performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        com.cyletra.mccms.ui.common.CivilitySpecActivity spec = Robolectric.buildActivity(com.cyletra.mccms.ui.common.CivilitySpecActivity.class, rules).setup().get();
        // The rules page loads its text into the WebView as data, so the test reads the last
        // loaded data rather than a URL.
        TestServer.await(() -> shadowOf(spec.binding.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(spec.binding.webView).getLastLoadDataWithBaseURL().data.contains("文明发言"));
    }

    @Test
    public void historyListsDeletesOneAndClearsAll() throws Exception {
        for (long comicId : new long[]{101, 102}) {
            com.cyletra.mccms.data.local.HistoryEntity entry = new com.cyletra.mccms.data.local.HistoryEntity();
            entry.comicId = comicId;
            // Chapter ids follow the pattern comicId * 100 + 1: 10101 and 10201. Timestamps 101
            // and 102 give the two entries different times.
            entry.chapterId = comicId * 100 + 1;
            entry.chapterTitle = "第1话";
            entry.comicTitle = "漫画" + comicId;
            entry.timestamp = comicId;
            ComicRepository.getInstance().addHistory(entry);
        }
        ReadHistoryActivity activity = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        RecyclerView list = activity.binding.rvHistory;
        // History is read from local storage, so the list is full as soon as the activity is set
        // up, without waiting.
        assertEquals(2, list.getAdapter().getItemCount());

        layout(list);
        // Long-clicking a row and confirming deletes that one entry, both from the list and from
        // the repository.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, ComicRepository.getInstance().getAllHistory().size());

        activity.binding.btnClearHistory.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // Clearing all takes effect without an await: the list and the stored history are both
        // empty right after confirming.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, ComicRepository.getInstance().getAllHistory().size());
    }
}
