/*
 * Shows the cached-chapter list in a CacheListFragment, with an edit mode that reveals a bottom
 * bar of select-all, invert and delete actions. The activity pushes editMode into the fragment,
 * and the fragment reports selection counts and cache totals back through listeners. Those
 * listeners update the delete button and the summary line. bindListeners creates or reuses the
 * fragment before wiring it. onResume re-wires the fragment, re-pushes the mode and recounts
 * ComicCacheStore, so the screen matches stored state when it returns to the foreground.
 */
package com.cyletra.mccms.ui.cache;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cyletra.mccms.R;
import com.cyletra.mccms.databinding.ActivityMyCacheBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.shelf.CacheListFragment;

public class MyCacheActivity extends BaseActivity<ActivityMyCacheBinding, BaseViewModel> {

    /**
     * Holds the mode for both this activity and the fragment. It is pushed into the fragment on
     * bind, resume and toggle, and drives the bottom bar and the edit button.
     */
    public boolean editMode = false;
    public CacheListFragment listFragment;
    /**
     * Remembers the last reported selection count so the delete label bounces only on a change. It
     * is reset to 0 when edit mode ends.
     */
    public int selectedCount = 0;

    public static void launch(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, MyCacheActivity.class);
        context.startActivity(intent);
    }

    @Override
    public ActivityMyCacheBinding createBinding() {
        return ActivityMyCacheBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
    }

    @Override
    public void bindListeners() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnEdit.setOnClickListener(this::onEditClick);
        binding.btnSelectAll.setOnClickListener(this::onCheckAllClick);
        binding.tvInvertSelect.setOnClickListener(this::onUncheckAllClick);
        binding.btnDelete.setOnClickListener(this::onDeleteClick);

        // initFragment must run first, because bindFragment returns early while listFragment is
        // null.
        initFragment();
        bindFragment();
        updateCacheSummary(ComicCacheStore.countCachedChapters(this));
        refreshEditUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindFragment();
        if (listFragment != null) {
            listFragment.setSelectionMode(editMode);
        }
        updateCacheSummary(ComicCacheStore.countCachedChapters(this));
        refreshEditUi();
    }

    public final void initFragment() {
        // A fragment already held under this tag, for example one restored after recreation, is
        // reused instead of adding a second one. commitNow attaches the new fragment
        // synchronously, before bindFragment runs.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("my_cache_list");
        if (fragment instanceof CacheListFragment) {
            listFragment = (CacheListFragment) fragment;
            return;
        }

        listFragment = new CacheListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cacheFragmentContainer, listFragment, "my_cache_list")
                .commitNow();
    }

    public final void bindFragment() {
        if (listFragment == null) return;
        listFragment.setSelectionListener((selected, total) -> updateDeleteButton(selected, total));
        listFragment.setStatsListener(this::updateCacheSummary);
        listFragment.setSelectionMode(editMode);
    }

    public final void hideBottomBar() {
        if (binding == null) return;
        binding.layoutBottomBar.setVisibility(View.GONE);
        binding.layoutBottomBar.setAlpha(1f);
        binding.layoutBottomBar.setTranslationY(0f);
    }

    public final void updateDeleteButton(int selected, int total) {
        if (binding == null) return;
        // Three of ten selected enables the button at full opacity. Zero selected, or an empty
        // list, disables it and dims it to 0.55.
        boolean canDelete = selected > 0 && total > 0;
        binding.btnDelete.setEnabled(canDelete);
        binding.btnDelete.setAlpha(canDelete ? 1f : 0.55f);
        binding.tvDelete.setText("删除缓存(" + selected + ")");
        // Going from 2 to 3 selected bounces the label; a repeated report of 3 does not.
        if (selected != selectedCount) {
            animateBounce(binding.tvDelete);
        }
        selectedCount = selected;
    }

    public final void updateCacheSummary(int totalCacheCount) {
        if (binding == null) return;
        // Negative counts are shown as 0.
        int used = Math.max(0, totalCacheCount);
        int max = ComicCacheStore.getMaxCacheCount();
        binding.tvCacheSummary.setText("共计缓存" + used + "话 ｜缓存上限" + max + "话");
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onEditClick(View v) {
        animatePress(v);
        toggleEditMode();
    }

    public final void toggleEditMode() {
        editMode = !editMode;
        if (listFragment != null) {
            listFragment.setSelectionMode(editMode);
        }
        refreshEditUi();
    }

    public final void refreshEditUi() {
        if (binding == null) return;
        setBottomBarVisible(editMode);
        binding.tvEdit.setText(editMode ? "取消" : "编辑");
        binding.ivEdit.setImageResource(editMode ? R.mipmap.cpend : R.mipmap.bianji);
        // Leaving edit mode resets the delete button and its count here directly. Clearing
        // selectedCount also makes the next nonzero selection bounce.
        if (!editMode) {
            selectedCount = 0;
            binding.tvDelete.setText("删除缓存(0)");
            binding.btnDelete.setEnabled(false);
            binding.btnDelete.setAlpha(0.55f);
        }
    }

    private void onCheckAllClick(View v) {
        animatePress(v);
        if (listFragment != null) {
            listFragment.selectAll();
        }
    }

    private void onUncheckAllClick(View v) {
        animatePress(v);
        if (listFragment != null) {
            listFragment.invertSelection();
        }
    }

    private void onDeleteClick(View v) {
        animatePress(v);
        if (listFragment != null) {
            listFragment.deleteSelected();
        }
    }

    public final void setBottomBarVisible(boolean visible) {
        if (binding == null) return;
        if (visible) {
            // Already visible means shown or still fading out: it animates back to full, which
            // cancels a fade-out and its end action, instead of restarting the fade-in.
            if (binding.layoutBottomBar.getVisibility() == View.VISIBLE) {
                binding.layoutBottomBar.animate().alpha(1f).translationY(0f).setDuration(200L)
                        .setInterpolator(new DecelerateInterpolator()).start();
                return;
            }
            // A fresh show starts transparent and 20 px low, then slides up and fades in over 200
            // ms.
            binding.layoutBottomBar.setVisibility(View.VISIBLE);
            binding.layoutBottomBar.setAlpha(0f);
            binding.layoutBottomBar.setTranslationY(20f);
            binding.layoutBottomBar.animate().alpha(1f).translationY(0f).setDuration(200L)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
            return;
        }
        // Hiding only animates a visible bar. After the 160 ms fade, hideBottomBar sets it GONE
        // and restores alpha and translation.
        if (binding.layoutBottomBar.getVisibility() != View.VISIBLE) return;
        binding.layoutBottomBar.animate().alpha(0f).translationY(20f).setDuration(160L)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(this::hideBottomBar)
                .start();
    }

    public final void animatePress(View view) {
        if (view == null) return;
        // Cancelling first stops a running press or bounce from fighting this one. The view
        // shrinks to 96% in 70 ms, then restoreScale returns it to full size in 110 ms.
        view.animate().cancel();
        view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(70L)
                .withEndAction(() -> restoreScale(view))
                .start();
    }

    public static void restoreScale(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(110L).start();
    }

    public final void animateBounce(View view) {
        if (view == null) return;
        // The view jumps to 92% and grows back to full size over 170 ms, overshooting slightly
        // with tension 0.7.
        view.animate().cancel();
        view.setScaleX(0.92f);
        view.setScaleY(0.92f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(170L)
                .setInterpolator(new OvershootInterpolator(0.7f))
                .start();
    }
}
