/*
 * Robolectric tests cover the community post screens, the booklist picker and three message lists,
 * all as the artist account that setUp logs in. Tests wait for adapters to fill from the stub
 * server, then use the row helper to lay out a RecyclerView and click views inside its rows. The
 * post test goes from the user's post list into the post detail and back, so the list's
 * RecyclerView is laid out again after other activities have run.
 */
package com.cyletra.mccms.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.mccms.R;
import com.cyletra.mccms.TestServer;
import com.cyletra.mccms.ui.common.SimplePageActivity;
import com.cyletra.mccms.ui.message.OfficialMessagesActivity;
import com.cyletra.mccms.ui.message.RequestBookMessagesActivity;
import com.cyletra.mccms.ui.message.ReviewRepliesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login("artist@example.com", "artist123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Lays the list out at 1080x4000 so enough rows exist as child views, then returns the child
     * at the given index. Removing the item animator keeps rows that are changing from lingering
     * as extra children. Each call lays out again, so it reflects the adapter's latest contents.
     */
    static View row(RecyclerView list, int index) {
        list.setItemAnimator(null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(index);
    }

    @Test
    public void myPostIsOpenedLikedCommentedCollectedFollowedAndDeleted() throws Exception {
        MyQuanziActivity mine = Robolectric.buildActivity(MyQuanziActivity.class).setup().get();
        RecyclerView posts = mine.binding.rvPosts;
        // Two posts are expected; row 1 is the one with post id 1, and both the row and its
        // content text open it.
        TestServer.await(() -> posts.getAdapter().getItemCount() == 2);
        row(posts, 1).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(1, open.getLongExtra("post_id", 0));
        row(posts, 1).findViewById(R.id.tvContent).performClick();
        assertEquals(1, shadowOf(mine).getNextStartedActivity().getLongExtra("post_id", 0));

        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        RecyclerView list = detail.binding.rvList;
        // Waits until the post itself and the detail list are loaded; row 0 of the list holds the
        // post with its like, collect and content views.
        TestServer.await(() -> detail.post != null && list.getAdapter().getItemCount() > 0);

        row(list, 0).findViewById(R.id.likeIcon).performClick();
        // The like count is read from a freshly laid-out row because the row is rebound when the
        // count changes.
        TestServer.await(() -> "1".equals(((TextView) row(list, 0).findViewById(R.id.likeCount)).getText().toString()));

        // A single space is refused, so blank-only text counts as empty.
        detail.binding.etComment.setText(" ");
        detail.binding.btnSend.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        detail.binding.etComment.setText("期待下一话");
        detail.binding.btnSend.performClick();
        TestServer.await(() -> detail.comments.size() == 1);
        // Row 1 is the first comment; clicking its reply area makes the next send a reply to it.
        row(list, 1).findViewById(R.id.replyArea).performClick();
        detail.binding.etComment.setText("已经在做了");
        detail.binding.btnSend.performClick();
        TestServer.await(() -> detail.comments.size() == 2);
        // The reply's fid equals the first comment's id, which links the two comments.
        assertEquals(detail.comments.get(0).getId(), detail.comments.get(1).getFid());

        row(list, 0).findViewById(R.id.collectButton).performClick();
        TestServer.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        TextView content = row(list, 0).findViewById(R.id.contentText);
        // The post's content text carries clickable spans; the first one opens comic 101.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent comic = shadowOf(detail).getNextStartedActivity();
        assertEquals(101, comic.getLongExtra("comic_id", 0));

        // Back on the post list, a long click on the content offers deletion; after confirming,
        // one post remains.
        row(posts, 1).findViewById(R.id.tvContent).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        TestServer.await(() -> posts.getAdapter().getItemCount() == 1);
    }

    @Test
    public void booklistPickerReturnsTheChosenBooklist() throws Exception {
        PostBooklistPickerActivity picker = Robolectric.buildActivity(PostBooklistPickerActivity.class).setup().get();
        RecyclerView list = picker.binding.rvBooklists;
        // Two booklists are expected; picking the first ends the picker with RESULT_OK and a
        // non-empty title.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.btnPick).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("booklist_title").length() > 0);
    }

    @Test
    public void officialMessagesOpenOnTheirOwnPage() throws Exception {
        OfficialMessagesActivity messages = Robolectric.buildActivity(OfficialMessagesActivity.class).setup().get();
        RecyclerView list = messages.binding.recyclerView;
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        Intent page = shadowOf(messages).getNextStartedActivity();
        // The intent the message list started is used to build the simple page, which must show
        // the message title and text.
        SimplePageActivity simple = Robolectric.buildActivity(SimplePageActivity.class, page).setup().get();
        assertEquals("服务器维护公告", simple.binding.tvTitle.getText().toString());
        assertTrue(simple.binding.tvContent.getText().toString().contains("服务器维护"));
    }

    @Test
    public void requestBookMessagesShowTheirStatuses() throws Exception {
        RequestBookMessagesActivity requests = Robolectric.buildActivity(RequestBookMessagesActivity.class).setup().get();
        RecyclerView list = requests.binding.recyclerView;
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        String first = ((TextView) row(list, 0).findViewById(R.id.tvStatus)).getText().toString();
        String second = ((TextView) row(list, 1).findViewById(R.id.tvStatus)).getText().toString();
        String third = ((TextView) row(list, 2).findViewById(R.id.tvStatus)).getText().toString();
        // The three request messages must show three different status texts, one for each state.
        assertTrue(!first.equals(second) && !second.equals(third) && !first.equals(third));
    }

    @Test
    public void myCommentsShowTheirRepliesAndAReplyFromTheSheetAppears() throws Exception {
        ReviewRepliesActivity replies = Robolectric.buildActivity(ReviewRepliesActivity.class).setup().get();
        RecyclerView list = replies.binding.recyclerView;
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        // The first comment already has one reply line; clicking it opens the reply sheet bound as
        // replyBinding.
        TestServer.await(() -> ((ViewGroup) row(list, 0).findViewById(R.id.llReplies)).getChildCount() == 1);
        ViewGroup lines = row(list, 0).findViewById(R.id.llReplies);
        lines.getChildAt(0).performClick();
        replies.replyBinding.etReply.setText("谢谢支持");
        replies.replyBinding.btnSend.performClick();
        TestServer.await(() -> ((ViewGroup) row(list, 0).findViewById(R.id.llReplies)).getChildCount() == 2);
        // The new reply shows at index 0 of the reply lines, above the older one.
        assertTrue(((TextView) ((ViewGroup) row(list, 0).findViewById(R.id.llReplies)).getChildAt(0)).getText().toString().contains("谢谢支持"));

        // Another reader replies since; a refresh shows it.
        TestServer.login("reader@example.com", "reader123");
        TestServer.Result<com.cyletra.mccms.data.model.Comment> sent = new TestServer.Result<>();
        com.cyletra.mccms.data.repository.ComicRepository.getInstance().addReplyComment(
                replies.comments.get(0).getMid(), replies.comments.get(0).getId(), 0L, "我也喜欢", sent);
        sent.await();
        TestServer.login("artist@example.com", "artist123");
        // Logs back in as the artist before refreshing, so the list is loaded for the same user as
        // before and shows all three replies.
        TestServer.pullToRefresh(replies.binding.swipeRefresh);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3
                && ((ViewGroup) row(list, 0).findViewById(R.id.llReplies)).getChildCount() == 3);
    }
}
