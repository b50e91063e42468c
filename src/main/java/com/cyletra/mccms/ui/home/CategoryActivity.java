/*
 * Shows comics in a three-column grid that pages by scrolling and can be filtered by category,
 * type tag and status. setupViews takes an optional category from the launching intent and wires
 * the tabs, scrim, refresh and scroll listener. It then builds the status chips and starts three
 * loads: tag groups, categories and page 1 of comics. Each tab opens a shared overlay panel
 * showing one chip group; checking a chip sets the matching name and filter fields, closes the
 * panel and reloads page 1. loadComics sends categoryId, filters and tagFilter to the repository,
 * and only the newest answer reaches the adapter, which diffs page 1 in and appends later pages.
 */
package com.cyletra.mccms.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.model.Category;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.model.TagGroup;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityCategoryBinding;
import com.cyletra.mccms.databinding.ItemComicBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.detail.DetailActivity;
import com.cyletra.mccms.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryActivity extends BaseActivity<ActivityCategoryBinding, BaseViewModel> {

    /**
     * Intent extra keys read back in setupViews; a plain launch sets neither, so categoryId stays
     * 0.
     */
    private static final String EXTRA_CATEGORY_ID = "extra_category_id";
    private static final String EXTRA_CATEGORY_NAME = "extra_category_name";

    /**
     * Built in setupViews around the comics list object itself, so every change the adapter makes
     * to its list also changes the comics field.
     */
    public ComicAdapter adapter;
    public List<Comic> comics = new ArrayList<>();

    public int categoryId = 0;

    /**
     * Query parameters for the type filter, keyed "type[" + tagFieldName + "]" and mapped to the
     * checked tag id as a string; with no key present the "全部" type chip is the selection.
     */
    public Map<String, String> filters = new HashMap<>();
    /**
     * Holds the tag of the checked status chip: "" for "全部", "1" or "2"; passed on every
     * loadComics call.
     */
    public String tagFilter = "";
    /**
     * Tags of the first tag group and its field name, set by bindTagGroup; buildTagChips builds
     * the type chips from them.
     */
    public List<TagGroup.Tag> tags = new ArrayList<>();
    public String tagFieldName = "";

    /**
     * Last page whose answer arrived; set only on success, so a failed next-page load asks for the
     * same page number on the next scroll.
     */
    public int page = 1;
    /**
     * True from a request until the newest request answers; while set, next-page requests are
     * skipped.
     */
    public boolean loading = false;
    /**
     * Raised by every load; an answer whose load is no longer the newest is dropped.
     */
    public int loadSeq = 0;

    /**
     * Display names of the current selections; "全部" means nothing is picked, and bindFilterLabel
     * then shows the tab title instead.
     */
    public String typeName = "全部";
    public String categoryName = "全部";
    public String statusName = "全部";

    /**
     * 0 is the category tab, 1 the type tab, 2 the status tab; together with panelOpen it decides
     * which chip group the overlay shows.
     */
    public int selectedTab = 0;
    public boolean panelOpen = false;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CategoryActivity.class));
    }

    /**
     * Only a categoryId above 0 is taken by setupViews; the name is trimmed there and used only
     * when non-blank.
     */
    public static void launchWithCategory(Context context, int categoryId, String categoryName) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(EXTRA_CATEGORY_NAME, categoryName);
        context.startActivity(intent);
    }

    @Override
    public ActivityCategoryBinding createBinding() {
        return ActivityCategoryBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new BaseViewModel();
    }

    @Override
    public void observeViewModel() {
        // Messages posted by loadComics on error reach onViewModelMessage, whose body is empty, so
        // this screen shows nothing for them.
        viewModel.getToastMessage().observe(this, CategoryActivity::onViewModelMessage);
    }

    public static void onViewModelMessage(String message) {}

    @Override
    public void setupViews() {
        Intent intent = getIntent();
        if (intent != null) {
            int cid = intent.getIntExtra(EXTRA_CATEGORY_ID, 0);
            // Only positive ids are taken; anything else keeps 0, the "全部" category. The name
            // passed with it shows until a chip of that id is checked.
            if (cid > 0) {
                categoryId = cid;
                String name = intent.getStringExtra(EXTRA_CATEGORY_NAME);
                if (name != null && !name.trim().isEmpty()) categoryName = name.trim();
            }
        }

        // The adapter keeps this same list, so later loads mutate comics in place rather than
        // handing the adapter a new list.
        adapter = new ComicAdapter(comics);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerView.setAdapter(adapter);

        // With change animations off, items that DiffUtil reports as changed are rebound in place
        // instead of cross-fading.
        RecyclerView.ItemAnimator ia = binding.recyclerView.getItemAnimator();
        if (ia instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) ia).setSupportsChangeAnimations(false);
        }

        binding.hiddenView.setVisibility(View.GONE);

        binding.tabGenre.setOnClickListener(this::onCategoryTabClick);
        binding.tabType.setOnClickListener(this::onTypeTabClick);
        binding.tabStatus.setOnClickListener(this::onStatusTabClick);

        // A click on the swipe-refresh container acts as the scrim tap that closes an open filter
        // panel.
        binding.swipeRefresh.setOnClickListener(this::onScrimClick);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Load the next page once the list is scrolled to its bottom
                if (dy <= 0) return;
                // dy <= 0 skips upward scrolls and zero-offset layout passes;
                // canScrollVertically(1) being false means the last row is in view.
                if (loading) return;
                if (rv.canScrollVertically(1)) return;
                loadComics(page + 1);
            }
        });

        // Pull-to-refresh reloads page 1 with the current category, filters and status.
        binding.swipeRefresh.setOnRefreshListener(this::reloadFirstPage);

        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnSearch.setOnClickListener(this::onSearchClick);

        // Status chips are fixed and built right away; category and type chips are built only when
        // their repository answers arrive.
        buildStatusChips();

        loadTagGroups();
        loadCategories();
        // The first comic load already uses the categoryId from the intent, before any category
        // chip exists.
        loadComics(1);

        // Shows the intent's category name in the summary and tab label until the category chips
        // replace it.
        updateFilterSummary();
        updateFilterPanel();
    }

    private void onCategoryTabClick(View v) { selectTab(0); }

    private void onTypeTabClick(View v) { selectTab(1); }

    private void onStatusTabClick(View v) { selectTab(2); }

    private void onScrimClick(View v) { closePanel(); }

    private void onBackClick(View v) { finish(); }

    private void onSearchClick(View v) { openSearch(); }

    public final void reloadFirstPage() { loadComics(1); }

    public final void selectTab(int tab) {
        // Tapping the tab that is already open closes the panel; tapping another tab switches its
        // content while leaving it open.
        if (panelOpen && selectedTab == tab) {
            closePanel();
            return;
        }
        selectedTab = tab;
        panelOpen = true;
        updateFilterPanel();
        // Posted so the scroll to the top happens after the current layout pass.
        binding.recyclerView.post(this::scrollToTop);
    }

    public final void closePanel() {
        // Returning when already closed keeps repeated calls from the chip handlers from
        // re-running the panel update.
        if (!panelOpen) return;
        panelOpen = false;
        updateFilterPanel();
    }

    public final void updateFilterPanel() {
        // At most one of the three flags is true, and all are false while the panel is closed,
        // which hides every chip group.
        boolean showCategory = panelOpen && selectedTab == 0;
        boolean showType = panelOpen && selectedTab == 1;
        boolean showStatus = panelOpen && selectedTab == 2;

        setPanelVisible(binding.cardFilterOverlay, panelOpen);
        binding.chipGroupCategory.setVisibility(showCategory ? View.VISIBLE : View.GONE);
        binding.chipGroupType.setVisibility(showType ? View.VISIBLE : View.GONE);
        binding.chipGroupStatus.setVisibility(showStatus ? View.VISIBLE : View.GONE);

        bindFilterLabel(binding.tvCategory, binding.ivTabGenre, "分类", categoryName, showCategory);
        bindFilterLabel(binding.tvType, binding.ivTypeArrow, "类型", typeName, showType);
        bindFilterLabel(binding.tvStatus, binding.ivTabStatus, "状态", statusName, showStatus);
    }

    public final void bindFilterLabel(TextView label, ImageView icon, String fallback, String currentValue,
                                      boolean active) {
        // An empty, null or "全部" value shows the tab title, so categoryName "全部" shows "分类"; any
        // other value shows the value itself.
        label.setText((currentValue == null || currentValue.isEmpty() || "全部".equals(currentValue)) ? fallback : currentValue);
        int color = ContextCompat.getColor(this, active ? R.color.teal_200 : R.color.text_primary);
        label.setTextColor(color);
        icon.setColorFilter(color);
        // The arrow turns to 180 degrees while its tab is open and back to 0 when not, over 160
        // ms.
        icon.animate().rotation(active ? 180f : 0f).setDuration(160).start();
    }

    public final void setPanelVisible(View v, boolean visible) {
        if (visible) {
            // Showing a view that is already visible does nothing, so the fade-in does not restart
            // on each panel update.
            if (v.getVisibility() == View.VISIBLE) return;
            v.setVisibility(View.VISIBLE);
            v.setAlpha(0f);
            // Starts fully transparent and 10 dp above its place, then slides down and fades in
            // over 180 ms.
            v.setTranslationY(-dpToPx(10));
            v.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(180)
                    .start();
        } else {
            if (v.getVisibility() != View.VISIBLE) return;
            v.animate()
                    .alpha(0f)
                    .translationY(-dpToPx(10))
                    .setDuration(150)
                    .withEndAction(() -> {
                        v.setVisibility(View.GONE);
                        v.setAlpha(1f);
                        v.setTranslationY(0f);
                    })
                    .start();
        }
    }

    public final void animateListIn() {
        // Cancelling the running animation first lets each page-1 reload restart from 0.92 alpha
        // and 8 dp below.
        binding.recyclerView.animate().cancel();
        binding.recyclerView.setAlpha(0.92f);
        binding.recyclerView.setTranslationY(dpToPx(8));
        binding.recyclerView.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(180)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    public final void scrollToTop() {
        binding.recyclerView.scrollToPosition(0);
    }

    public final float dpToPx(float dp) {
        // Scales by display density; at density 3, 10 dp gives 30 px.
        return dp * getResources().getDisplayMetrics().density;
    }

    // Width of a chip so that three of them fit in one row
    public final int computeChipWidth() {
        // At 1080 px wide and density 3: 1080 − 132 − 48 = 900, and 900 / 3 = 300, above the 264
        // px floor, so 300. On narrow screens the 88 dp floor wins.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int gridWidth = screenWidth - (int) dpToPx(44) - (int) dpToPx(16);
        return Math.max((int) dpToPx(88), gridWidth / 3);
    }

    public final void addChip(ChipGroup group, String text, Object id) {
        // The tag carries the chip's id: an Integer for categories, a String for status, and null
        // or a tag id for types. Minimum and maximum width are both set, so all chips share one
        // width.
        Chip chip = new Chip(this);
        chip.setText(text);
        chip.setTag(id);
        chip.setCheckable(true);
        chip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        chip.setChipBackgroundColorResource(R.color.selector_chip_bg);
        chip.setTextColor(getResources().getColorStateList(R.color.selector_chip_text));
        chip.setChipStrokeColorResource(R.color.selector_chip_stroke);
        chip.setChipStrokeWidth(1f);
        chip.setChipCornerRadius(dpToPx(10));
        chip.setCheckedIconVisible(false);
        chip.setMinHeight((int) dpToPx(42));
        chip.setMinWidth(computeChipWidth());
        chip.setMaxWidth(computeChipWidth());
        group.addView(chip);
    }

    public final void onCategoryChecked(ChipGroup g, int id) {
        // View.NO_ID arrives when a chip is unchecked; it is ignored, so the last selection stays.
        if (id == View.NO_ID) return;
        Chip c = g.findViewById(id);
        // Category chips are built only by buildCategoryChips with an int id or 0, so the tag is
        // an Integer here.
        categoryId = (Integer) c.getTag();
        categoryName = c.getText() != null ? c.getText().toString() : "全部";
        updateFilterSummary();
        closePanel();
        loadComics(1);
    }

    public final void buildCategoryChips(List<Category> categories) {
        // "全部" gets id 0 and starts checked only when no category is set; when one came from the
        // intent, the loop below checks the chip with the same id.
        binding.chipGroupCategory.removeAllViews();
        addChip(binding.chipGroupCategory, "全部", 0);
        ((Chip) binding.chipGroupCategory.getChildAt(0)).setChecked(categoryId == 0);
        for (Category c : categories) {
            addChip(binding.chipGroupCategory, c.getName(), c.getId());
        }
        if (categoryId > 0) {
            for (int i = 0; i < binding.chipGroupCategory.getChildCount(); i++) {
                View v = binding.chipGroupCategory.getChildAt(i);
                if (v instanceof Chip) {
                    Chip chip = (Chip) v;
                    Object tag = chip.getTag();
                    if (tag instanceof Integer && (Integer) tag == categoryId) {
                        chip.setChecked(true);
                        break;
                    }
                }
            }
        }
        // Attached only after the chips are checked, so the initial check starts no load;
        // setupViews has already loaded page 1.
        binding.chipGroupCategory.setOnCheckedChangeListener(this::onCategoryChecked);
        // If a chip matched, categoryName becomes that chip's text; if no category id matched,
        // nothing is checked and the intent's name stays.
        int cid = binding.chipGroupCategory.getCheckedChipId();
        if (cid != View.NO_ID) {
            Chip c = binding.chipGroupCategory.findViewById(cid);
            if (c != null && c.getText() != null) categoryName = c.getText().toString();
        }
        updateFilterSummary();
    }

    public final void buildStatusChips() {
        // The three tags "", "1" and "2" become tagFilter; "全部" is checked before the listener is
        // attached, so no load starts here.
        binding.chipGroupStatus.removeAllViews();
        addChip(binding.chipGroupStatus, "全部", "");
        addChip(binding.chipGroupStatus, "连载", "1");
        addChip(binding.chipGroupStatus, "完结", "2");
        ((Chip) binding.chipGroupStatus.getChildAt(0)).setChecked(true);
        binding.chipGroupStatus.setOnCheckedChangeListener(this::onStatusChecked);
    }

    public final void onStatusChecked(ChipGroup g, int id) {
        // An unchecked or missing chip is ignored; otherwise the status name and tagFilter change,
        // the panel closes and page 1 reloads.
        if (id == View.NO_ID) return;
        Chip c = g.findViewById(id);
        if (c == null) return;
        statusName = c.getText() != null ? c.getText().toString() : "状态";
        Object tag = c.getTag();
        tagFilter = tag == null ? "" : String.valueOf(tag);
        updateFilterSummary();
        closePanel();
        loadComics(1);
    }

    public final void loadTagGroups() {
        ComicRepository.getInstance().loadTags(new UserRepository.DataCallback<List<TagGroup>>() {
            @Override
            public void onSuccess(List<TagGroup> data) {
                // A null or empty answer, or an error, leaves the type chip group as it was, so it
                // holds no chips until a group arrives.
                if (data == null || data.isEmpty()) return;
                binding.chipGroupType.removeAllViews();
                // Only the first tag group backs the type filter
                for (TagGroup g : data) {
                    bindTagGroup(g);
                    return;
                }
            }

            @Override
            public void onError(String msg) {}
        });
    }

    public final void bindTagGroup(TagGroup g) {
        // A group with no tag list still gets a "全部" chip; a missing field name gives the key
        // "type[]".
        tags = g.getTags() != null ? g.getTags() : new ArrayList<>();
        tagFieldName = g.getFieldName() != null ? g.getFieldName() : "";
        // Attached after the chips are built, so checking the default chip does not start a load.
        buildTagChips();
        binding.chipGroupType.setOnCheckedChangeListener(this::onTypeChecked);
    }

    public final void buildTagChips() {
        binding.chipGroupType.removeAllViews();
        addChip(binding.chipGroupType, "全部", null);
        // With tagFieldName "x" the key is "type[x]". "全部" is checked only when no value is
        // stored; otherwise the chip whose id string equals the stored value is checked. A stored
        // value that matches no tag leaves no chip checked.
        String key = "type[" + tagFieldName + "]";
        String cur = filters.get(key);
        if (cur == null && binding.chipGroupType.getChildCount() > 0) {
            ((Chip) binding.chipGroupType.getChildAt(0)).setChecked(true);
        }
        for (int i = 0; i < tags.size(); i++) {
            TagGroup.Tag t = tags.get(i);
            addChip(binding.chipGroupType, t.getName(), t.getId());
            if (cur != null && cur.equals(String.valueOf(t.getId()))) {
                int idx = binding.chipGroupType.getChildCount() - 1;
                ((Chip) binding.chipGroupType.getChildAt(idx)).setChecked(true);
            }
        }
    }

    public final void onTypeChecked(ChipGroup g, int id) {
        // "全部" has a null tag and removes the key, so no type parameter is sent; a tag with id 5
        // stores "5" under the key.
        if (id == View.NO_ID) return;
        Chip c = g.findViewById(id);
        if (c == null) return;
        typeName = c.getText() != null ? c.getText().toString() : "全部";
        updateFilterSummary();
        Object tag = c.getTag();
        String key = "type[" + tagFieldName + "]";
        if (tag == null) {
            filters.remove(key);
        } else {
            filters.put(key, String.valueOf(tag));
        }
        closePanel();
        loadComics(1);
    }

    public final void updateFilterSummary() {
        // Returns before the binding exists. Otherwise blank names fall back to "全部", so with only
        // a status picked the text reads "全部 · 全部 · 连载"; the panel labels are then refreshed too.
        if (binding == null) return;
        String t = (typeName == null || typeName.isEmpty()) ? "全部" : typeName;
        String c = (categoryName == null || categoryName.isEmpty()) ? "全部" : categoryName;
        String s = (statusName == null || statusName.isEmpty()) ? "全部" : statusName;
        binding.tvSelectedFilters.setText(t + " · " + c + " · " + s);
        updateFilterPanel();
    }

    public final void openSearch() { SearchActivity.start(this); }

    public final void loadCategories() {
        // On success the category chips are rebuilt from the answer; errors are ignored and no
        // chips appear.
        ComicRepository.getInstance().loadCategories(new UserRepository.DataCallback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> data) { buildCategoryChips(data); }

            @Override
            public void onError(String msg) {}
        });
    }

    /**
     * Only one next-page request runs at a time; a call for one made while a load is pending is
     * dropped, not queued. A page-1 reload from a filter change or a refresh always runs, and the
     * answer of the load it replaces is dropped.
     */
    public final void loadComics(int targetPage) {
        // Page-1 requests pass even while loading, taking the next sequence number so older
        // answers are dropped.
        if (loading && targetPage != 1) return;
        loading = true;
        final int seq = ++loadSeq;

        // The list slides in only when a filled list is replaced and the spinner was not already
        // showing, so it animates on a filter change but not on pull-to-refresh.
        final boolean animate = targetPage == 1
                && !binding.swipeRefresh.isRefreshing()
                && !comics.isEmpty();

        if (targetPage == 1) {
            binding.swipeRefresh.setRefreshing(true);
        }

        // The sort argument is always "hits"; categoryId 0, an empty filters map and an empty
        // tagFilter each leave that filter unset in the request.
        ComicRepository.getInstance().loadComicList(categoryId, targetPage, "hits", filters, tagFilter,
                new UserRepository.DataCallback<List<Comic>>() {
                    @Override
                    public void onSuccess(List<Comic> data) {
                        // A newer load owns the loading flag and spinner, so a stale answer
                        // returns without touching them.
                        if (seq != loadSeq) return;
                        loading = false;
                        binding.swipeRefresh.setRefreshing(false);

                        // The answer is copied into a new list, and null becomes an empty one, so
                        // a null page-1 answer clears the grid.
                        List<Comic> normalized = (data == null)
                                ? new ArrayList<>()
                                : new ArrayList<>(data);

                        if (targetPage == 1) {
                            adapter.replaceComics(normalized);
                            if (animate) animateListIn();
                        } else {
                            adapter.appendComics(normalized);
                        }
                        // Advances even when a later page comes back empty; after page 2 the next
                        // scroll to the bottom asks for page 3.
                        page = targetPage;
                    }

                    @Override
                    public void onError(String msg) {
                        if (seq != loadSeq) return;
                        // The loading flag clears and the spinner stops; page stays the same, so
                        // the next scroll asks for the same page again.
                        loading = false;
                        binding.swipeRefresh.setRefreshing(false);
                        viewModel.getToastMessage().setValue(msg);
                    }
                });
    }

    /**
     * Stable ids come from each comic's id, letting RecyclerView match item views across the diff
     * in replaceComics.
     */
    public class ComicAdapter extends RecyclerView.Adapter<ComicAdapter.ViewHolder> {

        public List<Comic> comics;

        public ComicAdapter(List<Comic> comics) {
            this.comics = comics;
            setHasStableIds(true);
        }

        public void appendComics(List<Comic> list) {
            // With 30 items shown and 30 new ones, notifyItemRangeInserted(30, 30) announces only
            // the added range.
            if (list == null || list.isEmpty()) return;
            int old = comics.size();
            comics.addAll(list);
            notifyItemRangeInserted(old, list.size());
        }

        public void replaceComics(List<Comic> list) {
            // The old items are snapshotted before the shared list is cleared, since DiffUtil
            // needs both lists. Items match by id and count as unchanged when id, title, cover,
            // update time and horizontal cover are all equal.
            final List<Comic> oldList = new ArrayList<>(comics);
            comics.clear();
            comics.addAll(list);
            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() { return oldList.size(); }

                @Override
                public int getNewListSize() { return comics.size(); }

                @Override
                public boolean areItemsTheSame(int oldPos, int newPos) {
                    Comic o = oldList.get(oldPos);
                    Comic n = comics.get(newPos);
                    return o != null && n != null && o.getId() == n.getId();
                }

                @Override
                public boolean areContentsTheSame(int oldPos, int newPos) {
                    Comic o = oldList.get(oldPos);
                    Comic n = comics.get(newPos);
                    if (o == null || n == null) return false;
                    return o.getId() == n.getId()
                            && java.util.Objects.equals(o.getTitle(), n.getTitle())
                            && java.util.Objects.equals(o.getCover(), n.getCover())
                            && java.util.Objects.equals(o.getUpdateTime(), n.getUpdateTime())
                            && java.util.Objects.equals(o.getCoverHorizontal(), n.getCoverHorizontal());
                }
            });
            diff.dispatchUpdatesTo(this);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemComicBinding b = ItemComicBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new ViewHolder(b);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Comic comic = comics.get(position);
            holder.binding.tvTitle.setText(comic.getTitle());
            // The status line puts "更新至" before the comic's update time; covers load through Glide
            // with corners rounded by 12 px.
            holder.binding.tvStatus.setText("更新至" + comic.getUpdateTime());
            Glide.with(holder.itemView)
                    .load(comic.getCover())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(12)))
                    .into(holder.binding.ivCover);
            // The listener is set again on each bind, so a recycled view opens the comic now bound
            // to it.
            holder.itemView.setOnClickListener(v -> this.onItemClick(comic, v));
        }

        private void onItemClick(Comic comic, View v) {
            // Opens the detail screen with the comic's id, both covers and title.
            DetailActivity.launchWithCover(
                    CategoryActivity.this,
                    comic.getId(),
                    comic.getCover(),
                    comic.getCoverHorizontal(),
                    comic.getTitle()
            );
        }

        @Override
        public int getItemCount() { return comics == null ? 0 : comics.size(); }

        @Override
        public long getItemId(int position) {
            Comic c = comics.get(position);
            // A null entry reports RecyclerView.NO_ID; otherwise the comic id serves as the stable
            // id.
            return c == null ? RecyclerView.NO_ID : c.getId();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemComicBinding binding;

            public ViewHolder(ItemComicBinding bnd) {
                super(bnd.getRoot());
                binding = bnd;
            }
        }
    }
}
