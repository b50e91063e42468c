package com.cyletra.mccms.data.local;

import android.content.SharedPreferences;

import com.cyletra.mccms.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Per-comic facts kept on the device: the latest chapter name last seen, and the upload notice
 * shown when the server sends none.
 */
public final class ComicLocalMetaStore {

    private ComicLocalMetaStore() {
    }

    public static String getLatestChapterName(long comicId) {
        return prefs().getString("latest_" + comicId, "");
    }

    public static void saveLatestChapterName(long comicId, String name) {
        prefs().edit().putString("latest_" + comicId, name == null ? "" : name).apply();
    }

    /**
     * The notice is made the first time a comic is shown, with that day's date, and kept after.
     */
    public static String getOrCreateUploadNotice(long comicId) {
        String key = "notice_" + comicId;
        String notice = prefs().getString(key, null);
        if (notice == null) {
            notice = "本作品由用户上传于" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            prefs().edit().putString(key, notice).apply();
        }
        return notice;
    }

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences("comic_local_meta", 0);
    }
}
