/*
 * Declares the callbacks a reward ad reports: load, play, click, reward and close.
 */
package com.sxwl.ads.listener;

import com.sxwl.ads.SxwlAdRewardVerify;
import com.sxwl.ads.bean.SxwlError;

/**
 * Plain stand-in for the ad SDK's reward-ad callbacks.
 */
public interface SxwlSdkRewardListener {
    void onLoadSuccess(String placementId);

    void onLoadError(SxwlError error, String reqId);

    void onPlayError(SxwlError error, String reqId);

    void onPlayStart();

    void onPlayEnd();

    void onClicked();

    void onGetRewarded(String transId, SxwlAdRewardVerify verify);

    void onClosed();
}
