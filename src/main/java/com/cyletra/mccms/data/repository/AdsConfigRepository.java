/*
 * Refreshes the ad slot settings at most once per maxAgeMs. A saved copy that is still fresh
 * answers at once. Otherwise the server is asked, and on success the data is written as JSON,
 * together with the save time, into the preferences that AdSlotConfig reads.
 */
package com.cyletra.mccms.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyletra.mccms.data.network.ApiService;
import com.cyletra.mccms.data.network.RetrofitClient;
import com.google.gson.Gson;

import adconfig.AdSlotConfig;

/**
 * Fetches the ad slots' settings (init/ads_config) and keeps them where AdSlotConfig reads them.
 */
public class AdsConfigRepository {
    private static AdsConfigRepository instance;
    private final ApiService api = RetrofitClient.getService();

    public static synchronized AdsConfigRepository getInstance() {
        if (instance == null) instance = new AdsConfigRepository();
        return instance;
    }

    /**
     * Settings younger than maxAgeMs are kept without a call; callback may be null.
     */
    public void refresh(Context context, long maxAgeMs, UserRepository.DataCallback<Void> callback) {
        // A null callback is replaced by one that ignores both outcomes, so the code below can
        // call target without checks.
        UserRepository.DataCallback<Void> target = callback != null ? callback : new UserRepository.DataCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onError(String message) {
            }
        };
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(AdSlotConfig.PREFS, Context.MODE_PRIVATE);
        // With no saved time, the default 0 makes the age the whole clock value, so a fetch
        // happens. Example: a copy saved 600000 ms ago with maxAgeMs 3600000 is fresh, so the call
        // is skipped.
        if (System.currentTimeMillis() - prefs.getLong(AdSlotConfig.KEY_SAVED_AT, 0L) < maxAgeMs) {
            target.onSuccess(null);
            return;
        }
        // Runs only when the answer has code 1. On any error nothing is written, KEY_SAVED_AT
        // keeps its old value and the next refresh fetches again. The mapper returns null, so
        // onSuccess receives null.
        api.getAdsConfig().enqueue(new ResponseCallback<>(target, body -> {
            prefs.edit()
                    .putString(AdSlotConfig.KEY_SLOTS, new Gson().toJson(body.getData()))
                    .putLong(AdSlotConfig.KEY_SAVED_AT, System.currentTimeMillis())
                    .apply();
            return null;
        }));
    }
}
