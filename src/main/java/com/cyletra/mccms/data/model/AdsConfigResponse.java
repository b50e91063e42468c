package com.cyletra.mccms.data.model;

import java.util.Map;

/**
 * init/ads_config: data maps each ad slot's name ("reward", …) to its settings.
 */
public class AdsConfigResponse extends BaseResponse<Map<String, AdsConfigResponse.Slot>> {

    public static class Slot {
        private boolean enabled;
        private String placementId;

        public boolean isEnabled() {
            return enabled;
        }

        public String getPlacementId() {
            return placementId;
        }
    }
}
