/*
 * Measures the app's cache on disk in two parts, image cache and other files, and formats byte
 * counts as megabytes. Both counts walk directories through the recursive dirSize. The file count
 * passes Glide's photo cache directory as an exclusion, so bytes already counted as images are not
 * counted twice in the total.
 */
package com.cyletra.mccms.ui.cache;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

public final class CacheCleanUtils {

    private CacheCleanUtils() {
    }

    public static long getImageCacheBytes(Context context) {
        if (context == null) return 0L;
        File glideCacheDir = Glide.getPhotoCacheDir(context);
        return dirSize(glideCacheDir, null);
    }

    public static long getFileCacheBytes(Context context) {
        if (context == null) return 0L;
        File glideCacheDir = Glide.getPhotoCacheDir(context);

        long size = 0L;
        size += dirSize(context.getCacheDir(), glideCacheDir);
        size += dirSize(context.getExternalCacheDir(), glideCacheDir);
        return size;
    }

    public static long getTotalAppCacheBytes(Context context) {
        return getImageCacheBytes(context) + getFileCacheBytes(context);
    }

    public static String formatMB(long bytes) {
        // Divides by 1024 twice, so 1572864 bytes shows as "1.5 MB"; zero or a negative count
        // gives "0.0 MB".
        double mb = bytes <= 0 ? 0 : (bytes / 1024.0 / 1024.0);
        return String.format(Locale.getDefault(), "%.1f MB", mb);
    }

    private static long dirSize(File dir, File excludeDir) {
        if (dir == null || !dir.exists()) return 0L;
        try {
            if (excludeDir != null) {
                // Canonical paths make the match hold even when the two File objects spell the
                // path differently; if resolving fails, the exclusion is skipped and the directory
                // is counted.
                String dirPath = dir.getCanonicalPath();
                String excludePath = excludeDir.getCanonicalPath();
                if (dirPath.equals(excludePath)) return 0L;
            }
        } catch (Exception ignore) {
        }

        if (dir.isFile()) return dir.length();

        long size = 0L;
        File[] files = dir.listFiles();
        // listFiles returns null when the directory cannot be read, which is counted as empty.
        if (files == null) return 0L;

        for (File f : files) {
            size += dirSize(f, excludeDir);
        }
        return size;
    }
}
