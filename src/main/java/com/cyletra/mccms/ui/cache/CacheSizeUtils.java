/*
 * Measures cache disk usage by walking directories recursively and formats byte counts as
 * megabytes. The Glide photo cache is summed on its own. The internal and external cache
 * directories are summed with that Glide directory skipped, so getTotalCacheSize counts Glide
 * files once even when they sit inside the cache directory.
 */
package com.cyletra.mccms.ui.cache;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

public abstract class CacheSizeUtils {

    public static long getDirSize(File dir, File exclude) {
        if (dir == null || !dir.exists()) return 0L;
        if (exclude != null) {
            try {
                // Comparing canonical paths matches the excluded directory however its path was
                // written. If resolving either path throws, the directory is counted normally.
                if (dir.getCanonicalPath().equals(exclude.getCanonicalPath())) {
                    return 0L;
                }
            } catch (Exception e) {
                // ignore
            }
        }

        long size = 0L;
        if (dir.isFile()) {
            return dir.length();
        }
        File[] files = dir.listFiles();
        if (files == null) return 0L;
        for (File f : files) {
            size += getDirSize(f, exclude);
        }
        return size;
    }

    public static String formatSize(long size) {
        // Zero or negative sizes print as 0.0 MB. For example, 1572864 bytes gives 1.5 MB, using
        // the default locale's decimal separator.
        double mb = size <= 0 ? 0d : size / 1024d / 1024d;
        return String.format(Locale.getDefault(), "%.1f MB", mb);
    }

    public static long getAppCacheSize(Context ctx) {
        if (ctx == null) return 0L;
        File glideDir = Glide.getPhotoCacheDir(ctx);
        long internal = getDirSize(ctx.getCacheDir(), glideDir);
        long external = getDirSize(ctx.getExternalCacheDir(), glideDir);
        return internal + external;
    }

    public static long getGlideCacheSize(Context ctx) {
        if (ctx == null) return 0L;
        File glideDir = Glide.getPhotoCacheDir(ctx);
        return getDirSize(glideDir, null);
    }

    public static long getTotalCacheSize(Context ctx) {
        return getGlideCacheSize(ctx) + getAppCacheSize(ctx);
    }
}
