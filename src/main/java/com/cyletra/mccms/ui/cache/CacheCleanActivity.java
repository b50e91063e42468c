/*
 * Lets the user pick which kinds of app cache to wipe (Glide images, cache directories, WebView
 * storage, cookies), remembers those choices, and shows current cache sizes. Each checkbox change
 * is saved to SharedPreferences at once, and the saved values are restored when the screen binds
 * its listeners. Pressing clean builds the checked list, asks for confirmation in a custom dialog,
 * then clears the items on a worker thread. Work that must touch the main thread is posted back
 * with runOnUiThread. The button is re-enabled and the sizes are measured again when the run ends.
 */
package com.cyletra.mccms.ui.cache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.cyletra.mccms.databinding.ActivityCacheCleanBinding;
import com.cyletra.mccms.databinding.DialogConfirmActionBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheCleanActivity extends BaseActivity<ActivityCacheCleanBinding, BaseViewModel> {
    /**
     * The preference file holds one boolean per cache kind, under the four keys below, recording
     * whether that kind is checked.
     */
    private static final String PREFS_NAME = "cache_clean_prefs";
    private static final String KEY_CLEAN_IMAGE = "k_image";
    private static final String KEY_CLEAN_FILE = "k_file";
    private static final String KEY_CLEAN_WEB_STORAGE = "k_web";
    private static final String KEY_CLEAN_COOKIES = "k_cookie";

    public enum CacheType {
        IMAGE("图片缓存"),
        FILE("文件缓存"),
        WEB_STORAGE("网页数据"),
        COOKIES("登录信息");

        /**
         * The display text for each kind, listed one per line in the confirmation message.
         */
        public final String label;

        CacheType(String label) {
            this.label = label;
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CacheCleanActivity.class));
    }

    @Override
    public ActivityCacheCleanBinding createBinding() {
        return ActivityCacheCleanBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void bindListeners() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.itemImageCache.setOnClickListener(this::onImageToggleClick);
        binding.itemFileCache.setOnClickListener(this::onFileToggleClick);
        binding.itemWebStorage.setOnClickListener(this::onWebToggleClick);
        binding.itemCookies.setOnClickListener(this::onCookieToggleClick);
        binding.btnClean.setOnClickListener(this::onClearButtonClick);

        // The saved choices must be restored before the change listeners are attached, so that
        // setting them here does not write the same values straight back.
        loadPreferences();

        binding.cbImageCache.setOnCheckedChangeListener(this::onImageCheckChanged);
        binding.cbFileCache.setOnCheckedChangeListener(this::onFileCheckChanged);
        binding.cbWebStorage.setOnCheckedChangeListener(this::onWebCheckChanged);
        binding.cbCookies.setOnCheckedChangeListener(this::onCookieCheckChanged);

        refreshSizes();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onImageToggleClick(View view) {
        // Tapping the whole row flips the checkbox, which fires its change listener and saves the
        // new state.
        binding.cbImageCache.setChecked(!binding.cbImageCache.isChecked());
    }

    private void onFileToggleClick(View view) {
        binding.cbFileCache.setChecked(!binding.cbFileCache.isChecked());
    }

    private void onWebToggleClick(View view) {
        binding.cbWebStorage.setChecked(!binding.cbWebStorage.isChecked());
    }

    private void onCookieToggleClick(View view) {
        binding.cbCookies.setChecked(!binding.cbCookies.isChecked());
    }

    public final void loadPreferences() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // When nothing is stored yet, image and file caches start checked, while web data and
        // cookies start unchecked.
        binding.cbImageCache.setChecked(prefs.getBoolean(KEY_CLEAN_IMAGE, true));
        binding.cbFileCache.setChecked(prefs.getBoolean(KEY_CLEAN_FILE, true));
        binding.cbWebStorage.setChecked(prefs.getBoolean(KEY_CLEAN_WEB_STORAGE, false));
        binding.cbCookies.setChecked(prefs.getBoolean(KEY_CLEAN_COOKIES, false));
    }

    public final void onImageCheckChanged(CompoundButton buttonView, boolean isChecked) {
        savePreference(KEY_CLEAN_IMAGE, isChecked);
    }

    public final void onFileCheckChanged(CompoundButton buttonView, boolean isChecked) {
        savePreference(KEY_CLEAN_FILE, isChecked);
    }

    public final void onWebCheckChanged(CompoundButton buttonView, boolean isChecked) {
        savePreference(KEY_CLEAN_WEB_STORAGE, isChecked);
    }

    public final void onCookieCheckChanged(CompoundButton buttonView, boolean isChecked) {
        savePreference(KEY_CLEAN_COOKIES, isChecked);
    }

    public final void savePreference(String key, boolean enabled) {
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(key, enabled).apply();
    }

    public final void onClearButtonClick(View view) {
        showClearConfirm();
    }

    public final void showClearConfirm() {
        // The selection is read once here and captured by the confirm lambda, so later checkbox
        // changes do not alter a run that is already waiting in the dialog.
        List<CacheType> types = getSelectedTypes();
        if (types.isEmpty()) {
            viewModel.getToastMessage().setValue("请先选择要清理的类型");
            return;
        }

        showConfirmDialog(buildConfirmMessage(types), "取消", "我确定", () -> onConfirmClear(types));
    }

    /**
     * Joins a header with one bullet line per type. For example, IMAGE and COOKIES give the
     * header, then two bullet lines. trim() drops the newline after the last entry.
     */
    public final String buildConfirmMessage(List<CacheType> types) {
        StringBuilder message = new StringBuilder();
        message.append("确认清理以下缓存吗？\n");
        for (CacheType type : types) {
            message.append("· ").append(type.label).append("\n");
        }
        return message.toString().trim();
    }

    public final void onConfirmClear(List<CacheType> types) {
        startClearThread(types);
    }

    public final void startClearThread(List<CacheType> types) {
        // The button stays disabled until onClearFinished, which keeps a second run from starting
        // while one is in progress.
        binding.btnClean.setEnabled(false);
        binding.btnClean.setText("清理中...");

        new Thread(() -> clearInBackground(types)).start();
    }

    /**
     * Each type runs in its own try block, so one failure sets hasError and the loop carries on
     * with the rest. hasError can only reflect work done on this thread, such as disk and file
     * deletion. Tasks posted with runOnUiThread run later on the main thread, outside this catch.
     */
    public final void clearInBackground(List<CacheType> types) {
        boolean hasError = false;
        for (CacheType type : types) {
            try {
                if (type == CacheType.IMAGE) {
                    // Memory cache is cleared on the main thread, disk cache on this one.
                    if (isAlive()) {
                        runOnUiThread(this::clearGlideCache);
                    }
                    // Glide's disk cache is cleared on this worker thread, because that call
                    // blocks.
                    Glide.get(getApplicationContext()).clearDiskCache();
                } else if (type == CacheType.FILE) {
                    // Only the contents of the internal and external cache directories are
                    // removed; the directories themselves remain. getExternalCacheDir can return
                    // null when external storage is unavailable, and in that case only the
                    // internal one is cleared.
                    clearDirectoryContents(getCacheDir());
                    File externalCache = getExternalCacheDir();
                    if (externalCache != null) {
                        clearDirectoryContents(externalCache);
                    }
                } else if (type == CacheType.WEB_STORAGE) {
                    if (isAlive()) {
                        runOnUiThread(this::clearWebStorage);
                    }
                } else if (type == CacheType.COOKIES && isAlive()) {
                    runOnUiThread(this::clearCookies);
                }
            } catch (Exception e) {
                hasError = true;
            }
        }

        if (!isAlive()) {
            return;
        }
        // A final copy is needed because the lambda can only capture effectively final locals.
        boolean finalHasError = hasError;
        runOnUiThread(() -> onClearFinished(finalHasError));
    }

    public final void clearGlideCache() {
        // These posted tasks run after the worker has moved on, so each one checks again whether
        // the screen is still usable before touching anything.
        if (isAlive() && binding != null) {
            Glide.get(this).clearMemory();
        }
    }

    public final void clearWebStorage() {
        if (isAlive() && binding != null) {
            WebStorage.getInstance().deleteAllData();
        }
    }

    public final void clearCookies() {
        if (isAlive() && binding != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            // A null callback means no completion result is reported. flush then persists the
            // removal to storage.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
    }

    public final void onClearFinished(boolean hasError) {
        if (!isAlive() || binding == null) return;

        binding.btnClean.setEnabled(true);
        binding.btnClean.setText("清理所选缓存");
        viewModel.getToastMessage().setValue(hasError ? "已尝试清理，部分项可能失败" : "缓存已清理");
        // Marks the activity result as RESULT_OK for whichever screen launched it, then measures
        // the sizes again to show what remains.
        setResult(RESULT_OK);
        refreshSizes();
    }

    public final void showConfirmDialog(String message, String cancelText, String confirmText, Runnable confirmAction) {
        DialogConfirmActionBinding dialogBinding = DialogConfirmActionBinding.inflate(getLayoutInflater());
        dialogBinding.tvMessage.setText(message);
        dialogBinding.btnCancel.setText(cancelText);
        dialogBinding.btnConfirm.setText(confirmText);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .create();
        if (dialog.getWindow() != null) {
            // A transparent window lets the inflated layout's own background and shape show
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialogBinding.btnCancel.setOnClickListener(view -> dialog.dismiss());
        dialogBinding.btnConfirm.setOnClickListener(view -> {
            // The dialog is dismissed before the action runs. A null action makes confirm behave
            // like cancel.
            dialog.dismiss();
            if (confirmAction != null) {
                confirmAction.run();
            }
        });

        dialog.show();
    }

    /**
     * Sizes are computed on a worker thread and then posted to the UI. Only image and file sizes
     * are shown, since the other two kinds have no size labels.
     */
    public final void refreshSizes() {
        new Thread(this::loadCacheSizes).start();
    }

    public final void loadCacheSizes() {
        long imageSize = CacheSizeUtils.getGlideCacheSize(getApplicationContext());
        long fileSize = CacheSizeUtils.getAppCacheSize(getApplicationContext());

        if (!isAlive()) {
            return;
        }
        runOnUiThread(() -> showCacheSizes(imageSize, fileSize));
    }

    public final void showCacheSizes(long imageSize, long fileSize) {
        if (isAlive() && binding != null) {
            binding.tvImageCacheSize.setText(CacheSizeUtils.formatSize(imageSize));
            binding.tvFileCacheSize.setText(CacheSizeUtils.formatSize(fileSize));
        }
    }

    /**
     * The list always follows the fixed order IMAGE, FILE, WEB_STORAGE, COOKIES. That order sets
     * both the listing in the message and the clearing order.
     */
    public final List<CacheType> getSelectedTypes() {
        List<CacheType> types = new ArrayList<>();
        if (binding.cbImageCache.isChecked()) {
            types.add(CacheType.IMAGE);
        }
        if (binding.cbFileCache.isChecked()) {
            types.add(CacheType.FILE);
        }
        if (binding.cbWebStorage.isChecked()) {
            types.add(CacheType.WEB_STORAGE);
        }
        if (binding.cbCookies.isChecked()) {
            types.add(CacheType.COOKIES);
        }
        return types;
    }

    public final void clearDirectoryContents(File directory) {
        if (directory == null || !directory.exists()) {
            return;
        }

        // listFiles returns null if the path is not a directory or cannot be read; the method then
        // does nothing.
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }

        for (File child : children) {
            deleteRecursively(child);
        }
    }

    public final void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first, because File.delete fails on a directory that still has
        // entries. A file that cannot be deleted stays in place without throwing, so it does not
        // mark the run as failed.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }
}
