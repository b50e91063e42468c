/*
 * Wraps the community post calls, each sent through the shared ApiService and answered by
 * ResponseCallback on the main thread. Only getDetail reads the session itself. Every other method
 * takes the user id and token from its caller and passes them unchanged, so the caller decides how
 * the token is prepared. Results are the whole detail body, the server's message, the like data or
 * the list from the answer.
 */
package com.cyletra.mccms.data.repository;

import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.BaseResponse;
import com.cyletra.mccms.data.model.QuanziDetailResponse;
import com.cyletra.mccms.data.model.QuanziListResponse;
import com.cyletra.mccms.data.model.QuanziPost;
import com.cyletra.mccms.data.model.QuanziZanData;
import com.cyletra.mccms.data.network.ApiService;
import com.cyletra.mccms.data.network.RetrofitClient;
import com.cyletra.mccms.security.TokenEncoder;

import java.util.List;

/**
 * Community posts: detail, comments, likes, collection, my posts and deletion.
 */
public class QuanziRepository {
    private static QuanziRepository instance;
    private final ApiService api = RetrofitClient.getService();

    public static synchronized QuanziRepository getInstance() {
        if (instance == null) instance = new QuanziRepository();
        return instance;
    }

    /**
     * Sent with the logged-in user, or user 0 when nobody is logged in.
     */
    public void getDetail(long id, UserRepository.DataCallback<QuanziDetailResponse> callback) {
        // The whole response body is passed on rather than just its data, so the caller gets every
        // field of the detail answer.
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        api.getQuanziDetail(id, user == null ? 0L : user.id, user == null ? "" : TokenEncoder.encode(user.token))
                .enqueue(new ResponseCallback<>(callback, body -> body));
    }

    public void sendComment(long userId, String userToken, long qid, String text, long fid, long toUid,
                            UserRepository.DataCallback<String> callback) {
        // fid and toUid go to the server as given; on success only the message comes back.
        api.addQuanziComment(userId, userToken, qid, text, fid, toUid)
                .enqueue(new ResponseCallback<>(callback, BaseResponse::getMsg));
    }

    public void like(long userId, String userToken, long id, UserRepository.DataCallback<QuanziZanData> callback) {
        // The callback gets the like answer's data, which may be null.
        api.zanQuanzi(userId, userToken, id).enqueue(new ResponseCallback<>(callback, BaseResponse::getData));
    }

    public void collect(long userId, String userToken, long id, UserRepository.DataCallback<String> callback) {
        api.collectQuanzi(userId, userToken, id).enqueue(new ResponseCallback<>(callback, BaseResponse::getMsg));
    }

    public void loadMyPosts(long userId, String userToken, int page, int limit,
                            UserRepository.DataCallback<List<QuanziPost>> callback) {
        // page and limit are passed unchanged; the callback gets the list from the answer.
        api.getMyQuanziList(userId, userToken, page, limit)
                .enqueue(new ResponseCallback<>(callback, QuanziListResponse::getList));
    }

    public void deletePost(long userId, String userToken, long id, UserRepository.DataCallback<String> callback) {
        api.deleteQuanzi(userId, userToken, id).enqueue(new ResponseCallback<>(callback, BaseResponse::getMsg));
    }
}
