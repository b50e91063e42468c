package com.sxwl.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sxwl.ads.listener.SxwlSdkRewardListener;
import com.sxwl.ads.req.SxwlRewardRequest;

import java.util.Map;
import java.util.UUID;

/**
 * Plain stand-in for the ad SDK's reward ad, which can't be had here: loading succeeds at once,
 * and showing plays no video but reports start, end, the reward and the close, in that order, on
 * the main thread.
 */
public class SxwlReward {
    private final SxwlRewardRequest request;
    private final SxwlSdkRewardListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean destroyed;

    public SxwlReward(Context context, SxwlRewardRequest request, SxwlSdkRewardListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadRewardAd() {
        main.post(() -> {
            if (destroyed) return;
            ready = true;
            listener.onLoadSuccess(request.getPlacementId());
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void show(Map<String, Object> exts) {
        if (!isReady()) return;
        ready = false;
        main.post(() -> {
            if (destroyed) return;
            listener.onPlayStart();
            listener.onPlayEnd();
            listener.onGetRewarded(UUID.randomUUID().toString(), new SxwlAdRewardVerify());
            listener.onClosed();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
