/*
 * Drives the repositories against a fresh ApiServer on a free port: setUp points the app at it and
 * drops the singletons, and tearDown stops it. Each test passes a TestServer.Result as the
 * callback and awaits it on the main looper. It then checks both what the repository returns and
 * the server's refusals. Logins use accounts the server already holds.
 */
package com.cyletra.mccms.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyletra.mccms.TestServer;
import com.cyletra.mccms.TestServer.Result;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.ComicCacheQuotaData;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.model.CommentListResponse;
import com.cyletra.mccms.data.model.Comment;
import com.cyletra.mccms.data.repository.BooklistRepository;
import com.cyletra.mccms.data.repository.ComicCacheQuotaRepository;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.security.TokenEncoder;
import com.cyletra.mccms.ui.shelf.BooklistStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    @Test
    public void loginKeepsItsSessionAcrossARestart() throws Exception {
        UserEntity user = TestServer.login("reader@example.com", "reader123");
        // Dropping the singletons acts as an app restart; the session must come back from local
        // storage, not from memory.
        TestServer.forgetSingletons();

        UserEntity restored = UserRepository.getInstance().getCurrentUser();
        assertEquals(user.id, restored.id);
        assertEquals(user.token, restored.token);
        Result<UserEntity> info = new Result<>();
        // The refresh reaches the server with the restored token and must not change that token.
        UserRepository.getInstance().refreshUserInfo(info);
        assertEquals("书友小林", info.await().nickname);
        assertEquals(user.token, UserRepository.getInstance().getCurrentUser().token);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        Result<UserEntity> result = new Result<>();
        UserRepository.getInstance().login("reader@example.com", "wrong", result);
        // A refusal gives null data, the server's message as the error, and no session.
        assertNull(result.await());
        assertEquals("账号或密码错误", result.error);
        assertFalse(UserRepository.getInstance().isLoggedIn());
    }

    @Test
    public void comicAddedToTheShelfIsListed() throws Exception {
        UserEntity user = TestServer.login("reader@example.com", "reader123");
        // Repository calls take the token as TokenEncoder.encode gives it, the way the activities
        // send it.
        String token = TokenEncoder.encode(user.token);
        Result<String> added = new Result<>();
        ComicRepository.getInstance().addToShelf(104, user.id, token, added);
        assertEquals("已加入书架", added.await());

        Result<List<Comic>> shelf = new Result<>();
        ComicRepository.getInstance().loadBookshelf(user.id, token, 1, 20, shelf);
        assertEquals(1, shelf.await().size());
        // The shelf lists the work under mid 104, the id it was added by, marked as a favourite.
        assertEquals(104, shelf.data.get(0).getMid());
        assertEquals(1, shelf.data.get(0).getIsFavorite());

        Result<List<Comic>> refused = new Result<>();
        // A token that is not the session's is refused with the login-required message.
        ComicRepository.getInstance().loadBookshelf(user.id, "forged", 1, 20, refused);
        refused.await();
        assertEquals("请先登录", refused.error);
    }

    @Test
    public void postedCommentIsListedFirst() throws Exception {
        TestServer.login("reader@example.com", "reader123");
        Result<Comment> posted = new Result<>();
        // The surrounding spaces are gone, both in the answer and in the list.
        ComicRepository.getInstance().addComment(101, "  第一话就很好看  ", posted);
        assertEquals("第一话就很好看", posted.await().getContent());

        Result<CommentListResponse> listed = new Result<>();
        ComicRepository.getInstance().loadComments(101, 1, 20, listed);
        assertEquals("第一话就很好看", listed.await().getList().get(0).getContent());
        assertEquals("书友小林", listed.data.getList().get(0).getUserName());
    }

    @Test
    public void savedBooklistReadsBackWithItsOwnerAndComics() throws Exception {
        UserEntity user = TestServer.login("reader@example.com", "reader123");
        BooklistStore.BooklistComic comic = new BooklistStore.BooklistComic();
        comic.comicId = 103;
        Result<BooklistStore.Booklist> saved = new Result<>();
        // An empty id saves a new booklist; the id it is given is read back below.
        BooklistRepository.getInstance().saveBooklist("", "周末必看", "轻松一下", 1, Collections.singletonList(comic), saved);
        String id = saved.await().id;

        Result<BooklistStore.Booklist> read = new Result<>();
        BooklistRepository.getInstance().getBooklistDetail(id, read);
        BooklistStore.Booklist booklist = read.await();
        assertEquals("周末必看", booklist.title);
        assertEquals("轻松一下", booklist.intro);
        // The detail carries the owner's id in sortOrder and the owner's nickname in cover, and
        // fills the comic's title in from comic 103.
        assertEquals(user.id, booklist.sortOrder);
        assertEquals("书友小林", booklist.cover);
        assertEquals(103, booklist.comics.get(0).comicId);
        assertEquals("龙骑士学院", booklist.comics.get(0).title);

        Result<BooklistStore.Booklist> unnamed = new Result<>();
        // A title of one space counts as blank and is refused without a result.
        BooklistRepository.getInstance().saveBooklist("", " ", "", 1, Collections.emptyList(), unnamed);
        assertNull(unnamed.await());
        assertEquals("书单名称不能为空", unnamed.error);
    }

    @Test
    public void quotaIsConsumedRefundedAndNeverOverdrawn() throws Exception {
        TestServer.login("artist@example.com", "artist123");
        ComicCacheQuotaRepository quota = ComicCacheQuotaRepository.getInstance();
        Result<ComicCacheQuotaData> consumed = new Result<>();
        // After this call 15 remain, and the consume id is what the refund below reports against.
        quota.consumeQuota(5, 15, consumed);
        assertEquals(15, consumed.await().getQuotaRemain());
        assertTrue(consumed.data.getConsumeId() > 0);

        Result<ComicCacheQuotaData> refunded = new Result<>();
        quota.reportQueueResult(consumed.data.getConsumeId(), 2, "queue_partial", refunded);
        // Reporting 2 back on that consume raises the balance from 15 to 17.
        assertEquals(17, refunded.await().getQuotaRemain());

        Result<ComicCacheQuotaData> overdrawn = new Result<>();
        // Asking for more than remains is refused and leaves data null.
        quota.consumeQuota(100, 0, overdrawn);
        assertNull(overdrawn.await());
        assertEquals("缓存额度不足", overdrawn.error);

        Result<ComicCacheQuotaData> granted = new Result<>();
        quota.claimAdReward(100, granted);
        // The ad reward adds 100: 17 + 100 = 117, with one watched ad counted.
        assertEquals(117, granted.await().getQuotaRemain());
        assertEquals(1, granted.data.getAdSupportWatched());
    }

    @Test
    public void loggedOutCallsAreRefusedBeforeAnyRequest() {
        // No login happens in this test.
        Result<ComicCacheQuotaData> result = new Result<>();
        ComicCacheQuotaRepository.getInstance().fetchQuota(0, result);
        // done is already true without await, so the refusal came synchronously, before any
        // network request.
        assertTrue(result.done);
        assertEquals("请先登录", result.error);
        // The user LiveData exists even with no one logged in.
        assertNotNull(UserRepository.getInstance().getUserLiveData());
    }
}
