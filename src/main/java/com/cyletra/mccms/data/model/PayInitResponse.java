/*
 * Payment setup answer carrying feature switches, VIP plans with vipDailyQuota, a nested User, and
 * the ad-support state, all beside the envelope rather than in data. Every field is read-only.
 * Booleans are false and numbers 0 unless set when the object is built.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class PayInitResponse extends BaseResponse<Object> {
    private boolean subscriptionEnabled;
    private boolean lempayEnabled;
    private boolean subscriptionActive;
    private int vipDailyQuota;
    private List<VipPlan> vipList;
    /**
     * getUser returns null when no user was set, so a chained getVipDay call needs a check.
     */
    private User user;
    private int adSupportWatched;
    private int adSupportMaxDaily;
    private long adSupportLastWatchMs;
    private long adSupportNoAdUntilMs;
    private long adSupportNextAvailableMs;
    private boolean rewardAdFreeActive;
    /**
     * Unlike ComicCacheQuotaData, this answer also carries vipNoAutoRewardAd, read through
     * hasVipNoAutoRewardAd.
     */
    private boolean vipNoAutoRewardAd;

    public boolean isSubscriptionEnabled() {
        return subscriptionEnabled;
    }

    public boolean isLempayEnabled() {
        return lempayEnabled;
    }

    public boolean isSubscriptionActive() {
        return subscriptionActive;
    }

    public int getVipDailyQuota() {
        return vipDailyQuota;
    }

    public List<VipPlan> getVipList() {
        return vipList;
    }

    public User getUser() {
        return user;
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

    public boolean hasVipNoAutoRewardAd() {
        return vipNoAutoRewardAd;
    }

    /**
     * The nested user holds just an int vipDay.
     */
    public static class User {
        private int vipDay;

        public int getVipDay() {
            return vipDay;
        }
    }
}
