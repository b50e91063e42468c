/*
 * Runs a two-page shelf screen: page 0 is the saved-shelf list and page 1 is the booklist page,
 * under a shared header with page tabs, a sort/tab strip with a sliding indicator, an edit toolbar
 * and a display-mode button. The shared state lives in the fragment's fields (displayMode,
 * sortMode, shelfSelection, editMode, checkedCount). Click handlers and the page callback change
 * that state, push it into the child list fragments, and then redraw the header. Page 1 and its
 * create action go through ensureLoggedIn, which sends the user back to page 0 and starts login
 * when needed. The display mode is stored in SharedPreferences and restored in setupViews.
 */
package com.cyletra.mccms.ui.shelf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.cyletra.mccms.R;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.FragmentShelfBinding;
import com.cyletra.mccms.databinding.PopupDisplayModeMenuBinding;
import com.cyletra.mccms.ui.base.BaseFragment;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.login.LoginActivity;

/**
 * The type arguments set the types of the inherited binding and viewModel fields that every method
 * here reads.
 */
public class ShelfFragment extends BaseFragment<FragmentShelfBinding, BaseViewModel> {

    /**
     * These instances are what the pager adapter hands out, and the find methods fall back to them
     * when the child fragment manager holds no fragment of that type.
     */
    public final ShelfListFragment shelfListFragment = new ShelfListFragment();
    public final NovelListFragment novelListFragment = new NovelListFragment();

    // 0 = list mode, 1 = grid (wall) mode
    public int displayMode = 0;
    /**
     * Index 0..2 into the three sort labels shown on page 0; only onTabSelected changes it, and it
     * rejects values above 2.
     */
    public int sortMode = 0;
    /**
     * Index 0..1 into the two booklist tabs on page 1, passed to NovelListFragment.setMode
     * whenever page 1 is shown or a tab changes.
     */
    public int shelfSelection = 0;
    /**
     * Only meaningful on page 0: showPage and onResume clear it whenever another page is current.
     */
    public boolean editMode = false;
    /**
     * Last selection count reported by the list; onSelectionCountChanged compares against it to
     * decide whether to bounce the counter, and updateEditUi zeroes it when editing ends.
     */
    public int checkedCount = 0;

    /**
     * Kept so a second tap on the display-mode button can dismiss the open popup instead of
     * stacking a new one.
     */
    public PopupWindow displayModePopup;

    public ShelfPagerAdapter pagerAdapter;

    @Override
    public FragmentShelfBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentShelfBinding.inflate(inflater, container, false);
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        // Loaded before anything else so the setDisplayMode call at the end applies the saved mode
        // to the list and the label.
        displayMode = loadDisplayMode();
        pagerAdapter = new ShelfPagerAdapter(this);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setUserInputEnabled(true);
        // With only two pages, a limit of 2 keeps both child fragments attached once created, so
        // the find methods can reach the off-screen one.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.tvShelfTab.setOnClickListener(this::onShelfTabClick);
        binding.tvNovelTab.setOnClickListener(this::onNovelTabClick);
        // Swipes are enabled, so this callback and not only the tab clicks is what keeps the
        // header in step with the visible page.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        showPage(0);
        binding.btnEdit.setOnClickListener(this::onEditButtonClick);
        bindListCallback();
        binding.btnSelectAll.setOnClickListener(this::onPrimaryActionClick);
        binding.tvInvertSelect.setOnClickListener(this::onSecondaryActionClick);
        binding.btnUnfavorite.setOnClickListener(this::onUnfavoriteClick);
        binding.tvSortFirst.setOnClickListener(this::onFirstSortClick);
        binding.tvSortSecond.setOnClickListener(this::onSecondSortClick);
        binding.tvSortThird.setOnClickListener(this::onThirdSortClick);
        binding.btnDisplayMode.setOnClickListener(this::onDisplayModeClick);
        // The strip has zero width until laid out; posting defers the indicator width calculation
        // until after the first layout pass.
        binding.sortTabContainer.post(this::onLayoutReady);
        updateControlBackground();
        // No animation here so the indicator jumps straight to the saved sort instead of sliding
        // in on first display.
        showRecentLabels(false);
        setDisplayMode(displayMode, false);
        updateEditUi();
    }

    private void onShelfTabClick(View view) {
        binding.viewPager.setCurrentItem(0);
    }

    private void onNovelTabClick(View view) {
        // On failure ensureLoggedIn has already kept the pager on page 0 and launched login, so
        // nothing more is done here.
        if (!ensureLoggedIn()) return;
        binding.viewPager.setCurrentItem(1);
    }

    public final void onLayoutReady() {
        updateIndicatorWidth(getIndicatorSlotCount());
    }

    private void onEditButtonClick(View view) {
        pressScaleDown(view);
        // Editing is only supported on the shelf page; on page 1 a toast is shown instead of
        // entering edit mode.
        if (binding.viewPager.getCurrentItem() == 1) {
            viewModel.getToastMessage().setValue("敬请期待");
            return;
        }
        toggleEditMode();
    }

    private void onPrimaryActionClick(View view) {
        pressScaleDown(view);
        ShelfListFragment fragment = findShelfFragment();
        if (fragment != null) fragment.selectAllVisible();
    }

    private void onSecondaryActionClick(View view) {
        pressScaleDown(view);
        ShelfListFragment fragment = findShelfFragment();
        if (fragment != null) fragment.invertSelection();
    }

    private void onUnfavoriteClick(View view) {
        pressScaleDown(view);
        ShelfListFragment fragment = findShelfFragment();
        if (fragment != null) fragment.removeSelected();
    }

    private void onFirstSortClick(View view) {
        onTabSelected(0);
    }

    private void onSecondSortClick(View view) {
        onTabSelected(1);
    }

    private void onThirdSortClick(View view) {
        onTabSelected(2);
    }

    private void onDisplayModeClick(View view) {
        pressScaleDown(view);
        // The same button does two jobs: on page 0 it opens the list/grid popup, on page 1
        // showBooklistLabels has relabeled it as the create action.
        if (binding.viewPager.getCurrentItem() == 0) {
            showDisplayModePopup();
        } else {
            if (!ensureLoggedIn()) return;
            // Creating a booklist first resets the strip and the list to the first booklist tab
            // before opening the create flow.
            shelfSelection = 0;
            showBooklistLabels(true);
            NovelListFragment fragment = findNovelFragment();
            if (fragment != null) {
                fragment.setMode(shelfSelection);
                fragment.openCreateBooklist();
            }
        }
    }

    /**
     * Posted from showPage so it runs after the pager has attached the list fragment; pushes both
     * the edit flag and the layout mode.
     */
    public final void syncListFragment() {
        ShelfListFragment fragment = findShelfFragment();
        if (fragment != null) {
            fragment.setSelectionMode(editMode);
            fragment.setLayoutMode(displayMode);
        }
    }

    /**
     * Called from setupViews and again in onResume so a recreated list fragment still reports
     * selection changes to this fragment.
     */
    public final void bindListCallback() {
        ShelfListFragment fragment = findShelfFragment();
        if (fragment != null) {
            fragment.setSelectionListener(this::onSelectionCountChanged);
        }
    }

    /**
     * Both tab titles are first reset to the unselected style, then only the current one is
     * highlighted.
     */
    private void showPage(int index) {
        setTabTextStyle(binding.tvShelfTab, false);
        setTabTextStyle(binding.tvNovelTab, false);
        if (index == 0) {
            setTabTextStyle(binding.tvShelfTab, true);
            binding.controlsCard.setVisibility(View.VISIBLE);
            updateControlBackground();
            showRecentLabels(true);
            binding.viewPager.post(this::syncListFragment);
        } else if (index == 1) {
            // Without login it returns here, so the booklist labels, the mode push and the edit
            // reset below are all skipped for this call.
            if (!ensureLoggedIn()) return;
            setTabTextStyle(binding.tvNovelTab, true);
            binding.controlsCard.setVisibility(View.VISIBLE);
            updateControlBackground();
            showBooklistLabels(true);
            NovelListFragment fragment = findNovelFragment();
            if (fragment != null) {
                fragment.setMode(shelfSelection);
            }
        }
        // Leaving the shelf page ends edit mode and turns off selection in the list, so selections
        // do not persist unseen.
        if (index != 0 && editMode) {
            editMode = false;
            ShelfListFragment fragment = findShelfFragment();
            if (fragment != null) fragment.setSelectionMode(false);
        }
        updateEditUi();
    }

    /**
     * The label and icon show the edit state only on page 0. When editing is off, the counter is
     * reset to 0 and unfavorite is disabled at 0.55 alpha, the same look onSelectionCountChanged
     * uses for an empty selection.
     */
    private void updateEditUi() {
        if (binding == null) return;
        boolean shelfPage = binding.viewPager.getCurrentItem() == 0;
        binding.btnEdit.setVisibility(shelfPage ? View.VISIBLE : View.GONE);
        setEditToolbarVisible(shelfPage && editMode);
        binding.tvEdit.setText(shelfPage && editMode ? "取消" : "编辑");
        binding.ivEdit.setVisibility(View.VISIBLE);
        binding.ivEdit.setImageResource(shelfPage && editMode ? R.mipmap.cpend : R.mipmap.bianji);
        if (!editMode) {
            checkedCount = 0;
            binding.tvUnfavorite.setText("取消收藏(0)");
            binding.btnUnfavorite.setEnabled(false);
            binding.btnUnfavorite.setAlpha(0.55f);
        }
    }

    /**
     * The toolbar fades in while rising 20 px over 200 ms and fades out while sinking over 160 ms.
     * GONE is applied only in the end action, so the toolbar stays laid out while it fades.
     */
    private void setEditToolbarVisible(boolean show) {
        if (binding == null) return;
        if (show) {
            // Already visible means shown or still fading out: it animates back to full, which
            // cancels a fade-out and its end action, instead of restarting the fade-in from alpha 0.
            if (binding.editToolbar.getVisibility() == View.VISIBLE) {
                binding.editToolbar.animate().alpha(1f).translationY(0f).setDuration(200)
                        .setInterpolator(new DecelerateInterpolator()).start();
                return;
            }
            binding.editToolbar.setVisibility(View.VISIBLE);
            binding.editToolbar.setAlpha(0f);
            binding.editToolbar.setTranslationY(20f);
            binding.editToolbar.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } else {
            // Already hidden means no fade-out is started, so hideEditToolbar is not queued again.
            if (binding.editToolbar.getVisibility() != View.VISIBLE) return;
            binding.editToolbar.animate()
                    .alpha(0f)
                    .translationY(20f)
                    .setDuration(160)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(this::hideEditToolbar)
                    .start();
        }
    }

    /**
     * Runs when the fade-out ends; restores alpha and translation so the view is not left
     * transparent and shifted while GONE.
     */
    public final void hideEditToolbar() {
        if (binding == null) return;
        binding.editToolbar.setVisibility(View.GONE);
        binding.editToolbar.setAlpha(1f);
        binding.editToolbar.setTranslationY(0f);
    }

    /**
     * Rounds to the nearest pixel, e.g. 6 dp at density 2.75 gives 16.5, which rounds to 17 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private void toggleEditMode() {
        // Ignored off page 0 or without a binding, matching the edit button being hidden on page
        // 1.
        if (binding == null || binding.viewPager.getCurrentItem() != 0) return;
        editMode = !editMode;
        ShelfListFragment fragment = findShelfFragment();
        if (fragment != null) {
            fragment.setSelectionMode(editMode);
        }
        updateEditUi();
    }

    /**
     * Selection callback from the list: enables unfavorite only when count and total are both
     * positive. It bounces the counter only when the count actually changes, e.g. 2 to 3 bounces,
     * while a repeated 3 does not.
     */
    public final void onSelectionCountChanged(int count, int total) {
        // Late callbacks after leaving page 0 are dropped so they cannot re-enable unfavorite
        // while edit UI is hidden.
        if (binding == null || binding.viewPager.getCurrentItem() != 0) return;
        boolean hasSelection = count > 0 && total > 0;
        binding.btnUnfavorite.setEnabled(hasSelection);
        binding.btnUnfavorite.setAlpha(hasSelection ? 1f : 0.55f);
        binding.tvUnfavorite.setText("取消收藏(" + count + ")");
        if (count != checkedCount) {
            bounceView(binding.tvUnfavorite);
        }
        checkedCount = count;
    }

    /**
     * Tap feedback: any running animation on the view is cancelled first so rapid taps restart
     * cleanly, then the view shrinks to 96% in 70 ms and springs back in 110 ms.
     */
    private void pressScaleDown(View view) {
        if (view == null) return;
        view.animate().cancel();
        view.animate()
                .scaleX(0.96f)
                .scaleY(0.96f)
                .setDuration(70L)
                .withEndAction(() -> resetViewScale(view))
                .start();
    }

    /**
     * Static helper used as the end action of pressScaleDown to return a view to full size.
     */
    public static void resetViewScale(View v) {
        v.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(110L)
                .start();
    }

    /**
     * Starts from 92% scale and overshoots back to 100% over 170 ms; cancelling first avoids
     * fighting a press animation on the same view.
     */
    private void bounceView(View view) {
        if (view == null) return;
        view.animate().cancel();
        view.setScaleX(0.92f);
        view.setScaleY(0.92f);
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(170L)
                .setInterpolator(new OvershootInterpolator(0.7f))
                .start();
    }

    /**
     * Selected titles use the primary colour at 22 sp, unselected ones the secondary colour at 18
     * sp.
     */
    private void setTabTextStyle(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            textView.setTextSize(22f);
        } else {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary));
            textView.setTextSize(18f);
        }
    }

    /**
     * Highlights the given label (primary colour, fake bold) and slides the indicator under it;
     * callers reset the other labels first. If the label is not yet measured, the width falls back
     * to the strip width split by slot count, e.g. 900 px over 3 slots gives 300 px. The label's
     * left edge inside its parent becomes the indicator's translationX.
     */
    public final void moveIndicatorTo(TextView textView, int index, boolean animate) {
        if (binding == null || textView == null) return;
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
        textView.getPaint().setFakeBoldText(true);
        int width = textView.getWidth();
        if (width <= 0) {
            int slotCount = getIndicatorSlotCount();
            width = binding.sortTabContainer.getWidth() / Math.max(1, slotCount);
        }
        ViewGroup.LayoutParams params = binding.sortIndicator.getLayoutParams();
        // Layout params are reassigned only when the width changes and is positive, avoiding a
        // relayout on every tab tap.
        if (params.width != width && width > 0) {
            params.width = width;
            binding.sortIndicator.setLayoutParams(params);
        }
        float startX = textView.getLeft();
        if (animate) {
            binding.sortIndicator.animate().translationX(startX).setDuration(200).start();
        } else {
            binding.sortIndicator.setTranslationX(startX);
        }
    }

    /**
     * Indicator target for the booklist tabs on page 1.
     */
    public final void moveIndicatorToCurrentTab(boolean animate) {
        moveIndicatorTo(getTabView(shelfSelection), shelfSelection, animate);
    }

    /**
     * Indicator target for the sort labels on page 0.
     */
    public final void moveIndicatorToCurrentSort(boolean animate) {
        moveIndicatorTo(getSortTabView(sortMode), sortMode, animate);
    }

    /**
     * Splits the strip evenly, e.g. 2 slots on page 1 and 3 on page 0; a zero width (not yet laid
     * out) leaves the indicator unchanged.
     */
    public final void updateIndicatorWidth(int slotCount) {
        if (binding == null) return;
        int width = binding.sortTabContainer.getWidth() / Math.max(1, slotCount);
        if (width <= 0) return;
        ViewGroup.LayoutParams params = binding.sortIndicator.getLayoutParams();
        params.width = width;
        binding.sortIndicator.setLayoutParams(params);
    }

    /**
     * Page 1 strip: two labels with only the first divider, the third label hidden, and the mode
     * button relabeled as create without its arrow.
     */
    public final void showBooklistLabels(boolean animate) {
        if (binding == null) return;
        binding.tvSortFirst.setText("我的书单");
        binding.tvSortSecond.setText("收藏书单");
        binding.tvSortThird.setVisibility(View.GONE);
        binding.dividerFirst.setVisibility(View.VISIBLE);
        binding.dividerSecond.setVisibility(View.GONE);
        binding.btnDisplayMode.setVisibility(View.VISIBLE);
        binding.tvDisplayMode.setText("创建");
        binding.ivDisplayModeArrow.setVisibility(View.GONE);
        updateIndicatorWidth(2);
        resetBooklistTabs(shelfSelection, animate);
        // Posted because hiding the third label changes where the remaining labels sit; the move
        // must read their positions after the next layout.
        binding.sortIndicator.post(() -> moveIndicatorToCurrentTab(animate));
    }

    /**
     * Page 0 strip: restores all three labels, both dividers and the arrow, then brings back the
     * list/grid text through updateDisplayModeLabel.
     */
    public final void showRecentLabels(boolean animate) {
        if (binding == null) return;
        binding.tvSortFirst.setText("最近更新");
        binding.tvSortSecond.setText("连载中");
        binding.tvSortThird.setText("已完结");
        binding.tvSortThird.setVisibility(View.VISIBLE);
        binding.dividerFirst.setVisibility(View.VISIBLE);
        binding.dividerSecond.setVisibility(View.VISIBLE);
        binding.btnDisplayMode.setVisibility(View.VISIBLE);
        binding.ivDisplayModeArrow.setVisibility(View.VISIBLE);
        updateIndicatorWidth(3);
        // Also pushes the current sort to the list as its filter, so switching back to page 0
        // reapplies it.
        selectRecentSort(sortMode, animate);
        updateDisplayModeLabel(false);
        binding.sortIndicator.post(() -> moveIndicatorToCurrentSort(animate));
    }

    public final void updateControlBackground() {
        if (binding == null) return;
        binding.controlsCard.setBackgroundResource(R.drawable.bg_shelf_controls_card);
        // Colour int 0 is fully transparent, so only the card's background drawable shows behind
        // the filter row.
        binding.llFilterContainer.setBackgroundColor(0);
    }

    /**
     * Resets only the first two labels because the third is hidden on page 1.
     */
    public final void resetBooklistTabs(int index, boolean animate) {
        binding.tvSortFirst.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary));
        binding.tvSortFirst.getPaint().setFakeBoldText(false);
        binding.tvSortSecond.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary));
        binding.tvSortSecond.getPaint().setFakeBoldText(false);
        moveIndicatorTo(getTabView(index), index, animate);
    }

    /**
     * Filter first, then all three labels reset, then the chosen one is highlighted by
     * moveIndicatorTo.
     */
    public final void selectRecentSort(int index, boolean animate) {
        findShelfFragment().setFilterType(index);
        binding.tvSortFirst.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary));
        binding.tvSortFirst.getPaint().setFakeBoldText(false);
        binding.tvSortSecond.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary));
        binding.tvSortSecond.getPaint().setFakeBoldText(false);
        binding.tvSortThird.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary));
        binding.tvSortThird.getPaint().setFakeBoldText(false);
        moveIndicatorTo(getSortTabView(index), index, animate);
    }

    /**
     * The label always follows displayMode; the bounce plays only for user-driven changes.
     */
    public final void updateDisplayModeLabel(boolean animate) {
        if (binding == null) return;
        binding.tvDisplayMode.setText(displayMode == 1 ? "图墙模式" : "列表模式");
        if (!animate) return;
        bounceView(binding.btnDisplayMode);
    }

    /**
     * The popup acts as a toggle: a tap while it is showing dismisses it, otherwise a new popup is
     * built each time so it reflects the current mode.
     */
    public final void showDisplayModePopup() {
        if (binding == null) return;
        if (displayModePopup != null && displayModePopup.isShowing()) {
            displayModePopup.dismiss();
            return;
        }

        PopupDisplayModeMenuBinding menuView = PopupDisplayModeMenuBinding.inflate(getLayoutInflater());
        bindPopupState(menuView);

        displayModePopup = new PopupWindow(menuView.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        displayModePopup.setOutsideTouchable(true);
        displayModePopup.setFocusable(true);
        displayModePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        displayModePopup.setElevation(dpToPx(10));
        displayModePopup.setOnDismissListener(this::onPopupDismissed);

        menuView.rowListMode.setOnClickListener(this::onListModeClick);
        menuView.rowWallMode.setOnClickListener(this::onGridModeClick);

        // Measured with UNSPECIFIED specs because the content is not yet attached, giving its
        // natural width for the offset below.
        menuView.getRoot().measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        int popupWidth = menuView.getRoot().getMeasuredWidth();
        int anchorWidth = binding.btnDisplayMode.getWidth();
        // Right-aligns the popup to the button, e.g. button 200 px and popup 150 px give a 50 px
        // offset; a wider popup gives 0, so the left edges line up.
        int xOffset = Math.max(0, anchorWidth - popupWidth);

        // The arrow turns to 270° while open; onPopupDismissed turns it back to 90° however the
        // popup closes.
        rotateArrow(true);
        displayModePopup.showAsDropDown(binding.btnDisplayMode, xOffset, dpToPx(6));
    }

    /**
     * Only the current mode's row gets primary colour, bold text and a visible check.
     */
    public final void bindPopupState(PopupDisplayModeMenuBinding menuView) {
        boolean listSelected = displayMode == 0;

        menuView.tvListMode.setTextColor(ContextCompat.getColor(
                requireContext(),
                listSelected ? R.color.text_primary : R.color.text_secondary
        ));
        menuView.tvWallMode.setTextColor(ContextCompat.getColor(
                requireContext(),
                listSelected ? R.color.text_secondary : R.color.text_primary
        ));
        menuView.tvListMode.setTypeface(null, listSelected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        menuView.tvWallMode.setTypeface(null, listSelected ? android.graphics.Typeface.NORMAL : android.graphics.Typeface.BOLD);
        menuView.ivListCheck.setVisibility(listSelected ? View.VISIBLE : View.GONE);
        menuView.ivWallCheck.setVisibility(listSelected ? View.GONE : View.VISIBLE);
    }

    /**
     * Dismissing fires onPopupDismissed, which resets the arrow.
     */
    public final void onListModeClick(View view) {
        setDisplayMode(0, true);
        if (displayModePopup != null) {
            displayModePopup.dismiss();
        }
    }

    public final void onGridModeClick(View view) {
        setDisplayMode(1, true);
        if (displayModePopup != null) {
            displayModePopup.dismiss();
        }
    }

    public final void onPopupDismissed() {
        rotateArrow(false);
    }

    public final void rotateArrow(boolean expanded) {
        if (binding == null) return;
        binding.ivDisplayModeArrow.animate().rotation(expanded ? 270f : 90f).setDuration(180).start();
    }

    /**
     * Any mode other than 1 is treated as list mode, e.g. 5 becomes 0. Each call persists the
     * value and pushes it to the list; informList only controls the label bounce.
     */
    public final void setDisplayMode(int mode, boolean informList) {
        displayMode = mode == 1 ? 1 : 0;
        saveDisplayMode(displayMode);
        ShelfListFragment fragment = findShelfFragment();
        if (fragment != null) {
            fragment.setLayoutMode(displayMode);
        }
        updateDisplayModeLabel(informList);
    }

    /**
     * Two slots on page 1, otherwise three, including when there is no binding yet.
     */
    public final int getIndicatorSlotCount() {
        if (binding != null && binding.viewPager.getCurrentItem() == 1) {
            return 2;
        }
        return 3;
    }

    /**
     * Shared handler for the three strip labels: on page 0 it sets the sort (0..2), on page 1 the
     * booklist tab (0..1). An index beyond the page's range is ignored.
     */
    public final void onTabSelected(int index) {
        if (binding == null) {
            return;
        }
        if (binding.viewPager.getCurrentItem() == 0) {
            if (index > 2) return;
            sortMode = index;
            showRecentLabels(true);
            return;
        }
        if (index > 1) return;
        shelfSelection = index;
        showBooklistLabels(true);
        NovelListFragment fragment = findNovelFragment();
        if (fragment != null) {
            fragment.setMode(shelfSelection);
        }
    }

    /**
     * Any index other than 0 maps to the second label, since page 1 has only two.
     */
    public final TextView getTabView(int index) {
        return index == 0 ? binding.tvSortFirst : binding.tvSortSecond;
    }

    /**
     * Out-of-range indexes fall back to the first label.
     */
    public final TextView getSortTabView(int index) {
        if (index == 0) return binding.tvSortFirst;
        if (index == 1) return binding.tvSortSecond;
        if (index == 2) return binding.tvSortThird;
        return binding.tvSortFirst;
    }

    /**
     * Prefers the instance attached in this fragment's child manager (where FragmentStateAdapter
     * places pages) and otherwise returns the field, so the result is never null.
     */
    public final ShelfListFragment findShelfFragment() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ShelfListFragment) {
                return (ShelfListFragment) fragment;
            }
        }
        return shelfListFragment;
    }

    /**
     * Same lookup as findShelfFragment for the booklist page.
     */
    public final NovelListFragment findNovelFragment() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof NovelListFragment) {
                return (NovelListFragment) fragment;
            }
        }
        return novelListFragment;
    }

    /**
     * Returns 0 when detached from a context; any stored value other than 1 also reads as list
     * mode.
     */
    public final int loadDisplayMode() {
        Context context = getContext();
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences("shelf_prefs", Context.MODE_PRIVATE)
                .getInt("k_display_mode", 0) == 1
                ? 1
                : 0;
    }

    /**
     * apply() writes in the background, so the call does not block the UI thread.
     */
    public final void saveDisplayMode(int mode) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        context.getSharedPreferences("shelf_prefs", Context.MODE_PRIVATE)
                .edit()
                .putInt("k_display_mode", mode)
                .apply();
    }

    /**
     * Returns true when logged in. Otherwise it moves the pager to page 0 without animation, shows
     * a toast and starts the login screen, and callers must stop what they were doing.
     */
    public final boolean ensureLoggedIn() {
        if (UserRepository.getInstance().isLoggedIn()) {
            return true;
        }
        if (binding != null && binding.viewPager.getCurrentItem() != 0) {
            binding.viewPager.setCurrentItem(0, false);
        }
        viewModel.getToastMessage().setValue("请先登录");
        LoginActivity.start(requireContext());
        return false;
    }

    /**
     * Reconciles state on return, e.g. from the login screen: edit mode survives only on page 0,
     * and showPage re-checks login for page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (binding == null) {
            return;
        }
        boolean shelfPage = binding.viewPager.getCurrentItem() == 0;
        if (!shelfPage) {
            editMode = false;
        }
        ShelfListFragment fragment = findShelfFragment();
        if (fragment != null) fragment.setSelectionMode(shelfPage && editMode);
        if (fragment != null) fragment.setLayoutMode(displayMode);
        updateControlBackground();
        showPage(binding.viewPager.getCurrentItem());
        bindListCallback();
        updateEditUi();
    }

    /**
     * Inner class so it can hand out the fragment's own held child instances rather than creating
     * new ones.
     */
    public class ShelfPagerAdapter extends FragmentStateAdapter {
        public ShelfPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            // Position 1 is the booklist page; 0 and any other position give the shelf list.
            switch (position) {
                case 1:
                    return novelListFragment;
                case 0:
                default:
                    return shelfListFragment;
            }
        }

        @Override
        public int getItemCount() {
            // Two pages, matching the 0/1 checks against getCurrentItem throughout the fragment.
            return 2;
        }
    }


}
