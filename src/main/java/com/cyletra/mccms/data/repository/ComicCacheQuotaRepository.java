/*
 * Every call first takes the logged-in user from UserRepository. Without one, the callback gets
 * the login-required message and no request is sent. With a user, the id and the
 * TokenEncoder-encoded token go with the request. On code 1, ResponseCallback hands the answer's
 * ComicCacheQuotaData to the callback on the main thread. reportQueueResult refunds against the
 * consumeId of an earlier consumption.
 */
package com.cyletra.mccms.data.repository;

import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.BaseResponse;
import com.cyletra.mccms.data.model.ComicCacheQuotaData;
import com.cyletra.mccms.data.network.ApiService;
import com.cyletra.mccms.data.network.RetrofitClient;
import com.cyletra.mccms.security.TokenEncoder;

/**
 * The offline-cache quota that the server keeps for the logged-in user: read it, consume it for
 * queued chapters, refund what could not be queued, and grant it for a watched reward ad.
 */
public class ComicCacheQuotaRepository {
    private static ComicCacheQuotaRepository instance;
    private final ApiService api = RetrofitClient.getService();

    public static synchronized ComicCacheQuotaRepository getInstance() {
        if (instance == null) instance = new ComicCacheQuotaRepository();
        return instance;
    }

    public void fetchQuota(int clientRemain, UserRepository.DataCallback<ComicCacheQuotaData> callback) {
        UserEntity user = requireUser(callback);
        if (user != null) {
            api.getComicCacheQuota(user.id, TokenEncoder.encode(user.token), clientRemain)
                    .enqueue(new ResponseCallback<>(callback, BaseResponse::getData));
        }
    }

    public void consumeQuota(int cost, int clientAfter, UserRepository.DataCallback<ComicCacheQuotaData> callback) {
        UserEntity user = requireUser(callback);
        if (user != null) {
            // cost and clientAfter reach the server unchanged; the callback gets whatever quota
            // data the answer carries, possibly null.
            api.consumeComicCacheQuota(user.id, TokenEncoder.encode(user.token), cost, clientAfter, null)
                    .enqueue(new ResponseCallback<>(callback, BaseResponse::getData));
        }
    }

    /**
     * Gives back the quota of failCount chapters that consumeId paid for but that were not queued.
     */
    public void reportQueueResult(long consumeId, int failCount, String note,
                                  UserRepository.DataCallback<ComicCacheQuotaData> callback) {
        UserEntity user = requireUser(callback);
        if (user != null) {
            api.refundComicCacheQuota(user.id, TokenEncoder.encode(user.token), consumeId, failCount, note, null)
                    .enqueue(new ResponseCallback<>(callback, BaseResponse::getData));
        }
    }

    public void claimAdReward(int delta, UserRepository.DataCallback<ComicCacheQuotaData> callback) {
        UserEntity user = requireUser(callback);
        if (user != null) {
            // delta is sent as given; the amount granted is decided by the server's answer.
            api.grantComicCacheQuota(user.id, TokenEncoder.encode(user.token), delta)
                    .enqueue(new ResponseCallback<>(callback, BaseResponse::getData));
        }
    }

    /**
     * Returns null after reporting the error, so callback must be non-null. Each caller here stops
     * when it gets null, which keeps the error from being followed by a request.
     */
    private static UserEntity requireUser(UserRepository.DataCallback<?> callback) {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        if (user == null) {
            callback.onError("请先登录");
        }
        return user;
    }
}
