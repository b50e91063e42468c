package com.sxwl.ads.req;

import java.util.Map;

/**
 * Plain stand-in for the ad SDK's reward-ad request: the placement, the user and extra values.
 */
public class SxwlRewardRequest {
    private final String placementId;

    public SxwlRewardRequest(String placementId, String userId, Map<String, Object> exts) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
