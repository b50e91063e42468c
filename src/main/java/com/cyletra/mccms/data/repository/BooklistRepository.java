/*
 * Turns booklist server calls into BooklistStore.Booklist objects for the screens. Each call reads
 * the current session through userId and token and sends it with the request. The answer goes to
 * ResponseCallback, which runs the mapper on the main thread only when the server answers with
 * code 1. Lists are converted through toBooklists and single items through toBooklist, while
 * collect and uncollect hand back only the server's message.
 */
package com.cyletra.mccms.data.repository;

import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.BaseResponse;
import com.cyletra.mccms.data.model.BooklistListResponse;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.network.ApiService;
import com.cyletra.mccms.data.network.RetrofitClient;
import com.cyletra.mccms.security.TokenEncoder;
import com.cyletra.mccms.ui.shelf.BooklistStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Booklists on the server, handed to the screens as BooklistStore.Booklist: there sortOrder holds
 * the owner's user id, cover the creator's name and isPinned whether the user has collected it.
 */
public class BooklistRepository {
    private static BooklistRepository instance;
    private final ApiService api = RetrofitClient.getService();

    public static synchronized BooklistRepository getInstance() {
        if (instance == null) instance = new BooklistRepository();
        return instance;
    }

    public boolean isLoggedIn() {
        return UserRepository.getInstance().isLoggedIn();
    }

    public void loadPublicBooklists(UserRepository.DataCallback<List<BooklistStore.Booklist>> callback) {
        // Also sent when nobody is logged in, then as user 0 with an empty token.
        api.getPublicBooklists(userId(), token()).enqueue(new ResponseCallback<>(callback, body -> toBooklists(body.getList())));
    }

    public void loadMyBooklists(UserRepository.DataCallback<List<BooklistStore.Booklist>> callback) {
        api.getMyBooklists(userId(), token()).enqueue(new ResponseCallback<>(callback, body -> toBooklists(body.getList())));
    }

    public void loadFavoriteBooklists(UserRepository.DataCallback<List<BooklistStore.Booklist>> callback) {
        api.getCollectedBooklists(userId(), token()).enqueue(new ResponseCallback<>(callback, body -> toBooklists(body.getList())));
    }

    /**
     * If the server answers code 1 with no data, toBooklist yields null and the callback receives
     * null.
     */
    public void getBooklistDetail(String id, UserRepository.DataCallback<BooklistStore.Booklist> callback) {
        api.getBooklistInfo(id, userId(), token()).enqueue(new ResponseCallback<>(callback, body -> toBooklist(body.getData())));
    }

    /**
     * Creates a booklist when id is empty, else replaces the named one's fields and comics.
     */
    public void saveBooklist(String id, String name, String description, int coverMode,
                             List<BooklistStore.BooklistComic> comics,
                             UserRepository.DataCallback<BooklistStore.Booklist> callback) {
        // Only comic ids are sent, so titles, covers and the other fields of each entry are
        // dropped. A null list is treated as empty.
        List<String> comicIds = new ArrayList<>();
        if (comics != null) {
            for (BooklistStore.BooklistComic comic : comics) {
                comicIds.add(String.valueOf(comic.comicId));
            }
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("user_id", String.valueOf(userId()));
        fields.put("user_token", token());
        // A null or empty id leaves out the id field, which makes the request a create rather than
        // a replace.
        if (id != null && !id.isEmpty()) fields.put("id", id);
        fields.put("title", name == null ? "" : name);
        fields.put("intro", description == null ? "" : description);
        // coverMode travels as the visibility value, which toBooklist later reads back into
        // Booklist.visibility.
        fields.put("visibility", String.valueOf(coverMode));
        // Example: comics with ids 12 and 34 give "12,34"; no comics give an empty string.
        fields.put("comic_ids", String.join(",", comicIds));
        api.saveBooklist(fields).enqueue(new ResponseCallback<>(callback, body -> toBooklist(body.getData())));
    }

    public void collectBooklist(String id, UserRepository.DataCallback<String> callback) {
        // On success the callback gets the server's message, not an updated booklist.
        api.collectBooklist(id, userId(), token()).enqueue(new ResponseCallback<>(callback, BaseResponse::getMsg));
    }

    public void uncollectBooklist(String id, UserRepository.DataCallback<String> callback) {
        api.uncollectBooklist(id, userId(), token()).enqueue(new ResponseCallback<>(callback, BaseResponse::getMsg));
    }

    /**
     * 0 stands for no logged-in user and is what the requests send in that case.
     */
    private static long userId() {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        return user == null ? 0L : user.id;
    }

    /**
     * The stored token is always passed through TokenEncoder before sending; with no user the
     * token is an empty string.
     */
    private static String token() {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        return user == null ? "" : TokenEncoder.encode(user.token);
    }

    /**
     * Never returns null, because a null item list gives an empty list; a null item inside the
     * list becomes a null entry.
     */
    private static List<BooklistStore.Booklist> toBooklists(List<BooklistListResponse.Item> items) {
        List<BooklistStore.Booklist> list = new ArrayList<>();
        if (items != null) {
            for (BooklistListResponse.Item item : items) {
                list.add(toBooklist(item));
            }
        }
        return list;
    }

    /**
     * Builds a new object on each call; id and sourceId both take the server's id.
     */
    private static BooklistStore.Booklist toBooklist(BooklistListResponse.Item item) {
        if (item == null) return null;
        BooklistStore.Booklist booklist = new BooklistStore.Booklist();
        booklist.id = item.id;
        booklist.sourceId = item.id;
        booklist.title = item.title;
        booklist.intro = item.intro;
        booklist.cover = item.nickname;
        booklist.sortOrder = item.uid;
        booklist.createTime = item.createTime;
        booklist.updateTime = item.updateTime;
        booklist.collectCount = item.collectCount;
        booklist.visibility = item.visibility;
        // Only the value 1 counts as collected, so 0 or any other value gives false.
        booklist.isPinned = item.isCollect == 1;
        booklist.comics = new ArrayList<>();
        if (item.comics != null) {
            for (Comic comic : item.comics) {
                BooklistStore.BooklistComic entry = new BooklistStore.BooklistComic();
                entry.comicId = comic.getId();
                entry.title = comic.getTitle();
                entry.cover = comic.getCover();
                entry.latestChapterName = comic.getLatestChapterName();
                entry.lastReadChapter = comic.getLastReadChapter();
                entry.chapterCount = comic.getChapterCount();
                entry.updateTime = comic.getUpdateTime();
                booklist.comics.add(entry);
            }
        }
        // Counted from the comics actually mapped, so a null comics array gives 0 whatever the
        // server reports.
        booklist.comicCount = booklist.comics.size();
        return booklist;
    }
}
