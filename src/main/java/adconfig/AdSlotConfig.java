/*
 * Answers two questions per ad slot from the JSON map saved under the slots key of the ads_config
 * preferences: whether the slot is on, and which placement id to use. Each call goes through find,
 * which reads and parses the whole map again. A slot missing from the map counts as disabled and
 * falls back to the caller's default id, and so does every slot when no map was ever saved.
 */
package adconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyletra.mccms.data.model.AdsConfigResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Reads the ad slots' settings that AdsConfigRepository keeps from init/ads_config.
 */
public final class AdSlotConfig {
    public static final String PREFS = "ads_config";
    public static final String KEY_SLOTS = "slots";
    public static final String KEY_SAVED_AT = "saved_at";

    private AdSlotConfig() {
    }

    public static boolean isEnabled(Context context, String slot) {
        AdsConfigResponse.Slot config = find(context, slot);
        return config != null && config.isEnabled();
    }

    public static String getPlacementId(Context context, String slot, String defaultId) {
        AdsConfigResponse.Slot config = find(context, slot);
        // A slot that is present but has a null placementId also gets defaultId.
        return config == null || config.getPlacementId() == null ? defaultId : config.getPlacementId();
    }

    private static AdsConfigResponse.Slot find(Context context, String slot) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Map<String, AdsConfigResponse.Slot> slots = new Gson().fromJson(prefs.getString(KEY_SLOTS, null),
                new TypeToken<Map<String, AdsConfigResponse.Slot>>() { }.getType());
        return slots == null ? null : slots.get(slot);
    }
}
