/*
 * Holds quotaRemain, a consumeId, and ad-support counters and Ms-suffixed long times, all
 * read-only once built. It is a plain object, not a response envelope.
 */
package com.cyletra.mccms.data.model;

public class ComicCacheQuotaData {
    private int quotaRemain;
    private long consumeId;
    /**
     * These six fields repeat, by name and type, the ad-support fields of PayInitResponse.
     */
    private int adSupportWatched;
    private int adSupportMaxDaily;
    private long adSupportLastWatchMs;
    private long adSupportNoAdUntilMs;
    private long adSupportNextAvailableMs;
    private boolean rewardAdFreeActive;

    public int getQuotaRemain() {
        return quotaRemain;
    }

    public long getConsumeId() {
        return consumeId;
    }

    public int getAdSupportWatched() {
        return adSupportWatched;
    }

    public int getAdSupportMaxDaily() {
        return adSupportMaxDaily;
    }

    public long getAdSupportLastWatchMs() {
        return adSupportLastWatchMs;
    }

    public long getAdSupportNoAdUntilMs() {
        return adSupportNoAdUntilMs;
    }

    public long getAdSupportNextAvailableMs() {
        return adSupportNextAvailableMs;
    }

    public boolean isRewardAdFreeActive() {
        return rewardAdFreeActive;
    }
}
