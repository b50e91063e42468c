package com.cyletra.mccms.data.repository;

import com.cyletra.mccms.data.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The repositories' common answer handling: code 1 hands the mapped body to onSuccess, any other
 * code the server's message to onError, and a failed call "Network error" or its own message.
 */
final class ResponseCallback<R extends BaseResponse<?>, T> implements Callback<R> {

    interface Mapper<R, T> {
        T map(R body);
    }

    private final UserRepository.DataCallback<T> callback;
    private final Mapper<R, T> mapper;

    ResponseCallback(UserRepository.DataCallback<T> callback, Mapper<R, T> mapper) {
        this.callback = callback;
        this.mapper = mapper;
    }

    @Override
    public void onResponse(Call<R> call, Response<R> response) {
        R body = response.body();
        if (!response.isSuccessful() || body == null) {
            callback.onError("Network error");
        } else if (body.getCode() == 1) {
            callback.onSuccess(mapper.map(body));
        } else {
            callback.onError(body.getMsg());
        }
    }

    @Override
    public void onFailure(Call<R> call, Throwable t) {
        callback.onError(t.getMessage());
    }
}
