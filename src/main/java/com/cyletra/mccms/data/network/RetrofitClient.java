package com.cyletra.mccms.data.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client. The server's address is the setting mccms.api.url (a system
 * property), by default the server on this machine; callbacks run on the main thread.
 */
public final class RetrofitClient {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";
    private static ApiService service;

    private RetrofitClient() {
    }

    public static synchronized ApiService getService() {
        if (service == null) {
            Handler main = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(System.getProperty("mccms.api.url", DEFAULT_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
