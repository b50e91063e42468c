/*
 * Loads one page of station messages without any user id or token. page and size go to the server
 * unchanged, and on code 1 the whole response body reaches the callback on the main thread.
 */
package com.cyletra.mccms.data.repository;

import com.cyletra.mccms.data.model.StationMessageListResponse;
import com.cyletra.mccms.data.network.ApiService;
import com.cyletra.mccms.data.network.RetrofitClient;

/**
 * Official station messages.
 */
public class StationMessageRepository {
    private static StationMessageRepository instance;
    private final ApiService api = RetrofitClient.getService();

    public static synchronized StationMessageRepository getInstance() {
        if (instance == null) instance = new StationMessageRepository();
        return instance;
    }

    public void fetchMessages(int page, int size, UserRepository.DataCallback<StationMessageListResponse> callback) {
        api.getStationMessages(page, size).enqueue(new ResponseCallback<>(callback, body -> body));
    }
}
