/*
 * Shows the signed-in user's comic shelf as a list or as a three-column grid, with status
 * filtering, multi-selection and removal. A reload starts when the user LiveData emits or on
 * swipe-to-refresh. fetchShelf then pages through the bookshelf into a private list, capped at 150
 * items, sorts it and copies it into allComics. refreshVisibleComics filters allComics into
 * visibleComics, and the adapter renders that list by reference. loadSeq discards results from
 * loads that are no longer the latest, and selectedIds holds comicKey values that are pruned to
 * visible comics. Opening a comic moves it toward the front, writes the order through ShelfCache,
 * and launches the reader or the detail screen.
 */
package com.cyletra.mccms.ui.shelf;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.cyletra.mccms.data.local.HistoryEntity;
import com.cyletra.mccms.data.local.ShelfCache;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.DialogRemoveShelfBinding;
import com.cyletra.mccms.databinding.FragmentCategoryListBinding;
import com.cyletra.mccms.databinding.ItemShelfGridBinding;
import com.cyletra.mccms.databinding.ItemShelfListBinding;
import com.cyletra.mccms.security.TokenEncoder;
import com.cyletra.mccms.ui.base.BaseFragment;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.detail.DetailActivity;
import com.cyletra.mccms.ui.login.LoginActivity;
import com.cyletra.mccms.ui.read.ReadActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShelfListFragment
        extends BaseFragment<FragmentCategoryListBinding, BaseViewModel> {

    /**
     * Filter codes as used by refreshVisibleComics: 0 keeps every comic, 1 keeps status "连载" and 2
     * keeps status "完结"; setFilterType falls back to this value for anything outside 0..2.
     */
    private static final int DEFAULT_FILTER_TYPE = 0;

    /**
     * Together with FETCH_MAX_ITEMS this bounds paging: a full first page gives 100 items, and the
     * second page contributes at most 50 before paging stops at 150.
     */
    private static final int FETCH_PAGE_SIZE = 100;
    private static final int FETCH_MAX_ITEMS = 150;

    /**
     * Created in setupViews around visibleComics itself, so the rows change only when
     * visibleComics is mutated in place and the adapter is notified; assigning a new list to
     * visibleComics would leave the adapter on the old one.
     */
    public ComicAdapter comicAdapter;
    /**
     * Filtered view of allComics in the same order, except that openComic reorders both lists in
     * step.
     */
    public List<Comic> visibleComics = new ArrayList<>();
    /**
     * The full shelf from the last completed load, minus later removals; only its contents are
     * ever replaced.
     */
    public final List<Comic> allComics = new ArrayList<>();

    /**
     * When true, the checkboxes are shown, update badges are hidden, and a click or long click
     * toggles selection instead of opening or removing.
     */
    public boolean selectionMode = false;
    /**
     * Holds comicKey values (mid when positive, otherwise id); insertion order is kept, and
     * removeSelected sends the ids in that order.
     */
    public final Set<Long> selectedIds = new LinkedHashSet<>();

    public int filterType = DEFAULT_FILTER_TYPE;
    /**
     * 1 means the three-column grid; every other value means the vertical list.
     */
    public int layoutMode = 0;
    public SelectionListener selectionListener;
    /**
     * Incremented for every reload, including logout; a fetch callback whose captured seq differs
     * from this value returns without touching the UI.
     */
    public long loadSeq = 0;

    /**
     * Built lazily by addDecoration and reused; hasDecoration tracks whether it is currently
     * attached so it is never added twice.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    public boolean hasDecoration = false;

    /**
     * Receives the number of selected ids and the number of visible comics after each change to
     * either value.
     */
    public interface SelectionListener {
        void onSelectionChanged(int selectedCount, int totalCount);
    }

    /**
     * Rounds dp times the display density, e.g. 4 dp at density 2.75 gives 11 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public FragmentCategoryListBinding createBinding(
            LayoutInflater inflater,
            ViewGroup container
    ) {
        return FragmentCategoryListBinding.inflate(
                inflater,
                container,
                false
        );
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void observeData() {
        // Every emission triggers a full reload; the emitted value itself is not used.
        UserRepository.getInstance().getUserLiveData().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    /**
     * reloadShelf reads getCurrentUser again rather than using the emitted user.
     */
    private void onUserChanged(UserEntity user) {
        reloadShelf();
    }

    @Override
    public void setupViews() {
        // Must exist before applyLayoutManager, which attaches it to the RecyclerView.
        comicAdapter = new ComicAdapter(visibleComics);
        applyLayoutManager();

        binding.swipeRefresh.setOnRefreshListener(this::reloadShelf);
        // If the user observer starts a reload as well, the later call takes a new loadSeq and
        // only its result is applied.
        reloadShelf();
    }

    public void onLoginClick(View v) {
        LoginActivity.start(getContext());
    }

    /**
     * Either shows the login prompt and empties every list, or starts a paged fetch for the
     * current user.
     */
    private void reloadShelf() {
        UserEntity user = UserRepository.getInstance().getCurrentUser();

        if (user == null) {
            // Raised here too, so a fetch still in flight for the previous account is dropped.
            loadSeq++;
            binding.swipeRefresh.setRefreshing(false);

            binding.recyclerView.setVisibility(View.GONE);
            binding.loginGroup.setVisibility(View.VISIBLE);
            binding.btnLogin.setOnClickListener(this::onLoginClick);

            // Clearing the shared lists keeps the previous account's shelf and selection from
            // staying on screen; the adapter check is needed because comicAdapter is only assigned
            // in setupViews.
            allComics.clear();
            visibleComics.clear();
            selectedIds.clear();
            if (comicAdapter != null) {
                comicAdapter.notifyDataSetChanged();
            }
            // Listeners see 0 selected of 0 visible after logout.
            notifySelectionListener();
            return;
        }

        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.loginGroup.setVisibility(View.GONE);
        binding.swipeRefresh.setRefreshing(true);

        // The accumulator is separate from allComics, so the old shelf stays visible until the
        // last page arrives.
        long seq = ++loadSeq;
        List<Comic> list = new ArrayList<>();

        fetchShelf(user, seq, 1, list);
    }

    /**
     * Fetches one page and recurses with page + 1 while pages come back full, appending into the
     * shared accumulator all. Only the final call publishes to allComics, and it does so only if
     * seq is still the current loadSeq.
     */
    public void fetchShelf(UserEntity user, long seq, int page, List<Comic> all) {
        ComicRepository.getInstance().loadBookshelf(
                user.id,
                TokenEncoder.encode(user.token),
                page,
                FETCH_PAGE_SIZE,
                new UserRepository.DataCallback<List<Comic>>() {

                    @Override
                    public void onSuccess(List<Comic> data) {
                        // Stops if the view is gone or the fragment is detached.
                        if (binding == null || !isAdded()) return;
                        // Ignore responses of an outdated load
                        if (seq != loadSeq) return;

                        // A null page is treated as empty, which also ends paging because its size
                        // is below FETCH_PAGE_SIZE.
                        if (data == null) data = new ArrayList<>();

                        // Trims the page to the remaining room, e.g. all holding 100 items and a
                        // 100-item page gives remain 50 and copy 50, so all reaches 150.
                        int remain = FETCH_MAX_ITEMS - all.size();
                        if (remain > 0 && !data.isEmpty()) {
                            int copy = Math.min(remain, data.size());
                            for (int i = 0; i < copy; i++) {
                                all.add(data.get(i));
                            }
                        }

                        // Keep paging while pages are full and the item cap is not reached
                        boolean hasNext = (data.size() >= FETCH_PAGE_SIZE) && (all.size() < FETCH_MAX_ITEMS);

                        // Reuses the same seq and accumulator so the next page extends this load;
                        // a newer reload makes that next callback return early.
                        if (hasNext) {
                            fetchShelf(user, seq, page + 1, all);
                            return;
                        }

                        binding.swipeRefresh.setRefreshing(false);

                        // allComics is final, so its contents are swapped in place.
                        allComics.clear();
                        allComics.addAll(all);

                        // The update flag puts updated comics first, then the cached shelf order
                        // arranges comics within each flag group. Collections.sort is stable, so
                        // comics that are missing from the cache keep the order from the first
                        // sort.
                        sortByUpdate(allComics);
                        applyShelfOrderList(allComics);
                        
                        refreshVisibleComics();
                        // Passes the resulting order to ShelfCache so later sorts and launches can
                        // use it.
                        ShelfCache.setShelfComicIdsFromList(allComics);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // On failure the previous shelf stays on screen; only the spinner stops
                        // and the error is shown as a toast.
                        if (binding == null || !isAdded()) return;
                        if (seq != loadSeq) return;

                        binding.swipeRefresh.setRefreshing(false);
                        viewModel.getToastMessage().setValue(errMsg);
                    }
                }
        );
    }

    /**
     * Sorts by getIsUpdate in descending order, with a null entry counted as 0; ties keep their
     * existing order because the sort is stable.
     */
    public void sortByUpdate(List<Comic> list) {
        if (list == null || list.size() <= 1) return;

        Collections.sort(list, (a, b) -> {
            int ua = (a == null) ? 0 : a.getIsUpdate();
            int ub = (b == null) ? 0 : b.getIsUpdate();

            return Integer.compare(ub, ua);
        });
    }

    /**
     * Reorders by each comic's position in ShelfCache.getOrderedComicIds; when that collection is
     * empty the list is left as it is.
     */
    public void applyShelfOrderList(List<Comic> list) {
        if (list == null || list.size() <= 1) return;
        Collection<String> shelfIds = ShelfCache.getOrderedComicIds();
        if (shelfIds.isEmpty()) return;

        // Rank is the iteration position; keys are strings, so comics are looked up by
        // String.valueOf(comicKey).
        Map<String, Integer> indexMap = new HashMap<>();
        int index = 0;
        for (String id : shelfIds) {
            indexMap.put(id, index++);
        }

        Collections.sort(list, (a, b) -> compareByOrder(indexMap, a, b));
    }

    /**
     * Compares the update flag first, descending, and then the cached rank, ascending. For
     * example, two non-updated comics with ranks 3 and 1 order the rank-1 comic first, while an
     * updated comic precedes both whatever its rank.
     */
    public int compareByOrder(Map<String, Integer> indexMap, Comic a, Comic b) {
        int ua = (a == null) ? 0 : a.getIsUpdate();
        int ub = (b == null) ? 0 : b.getIsUpdate();

        if (ua != ub) {
            return Integer.compare(ub, ua);
        }

        Integer ia = indexMap.get(String.valueOf(comicKey(a)));
        Integer ib = indexMap.get(String.valueOf(comicKey(b)));

        // Comics without a cached rank sort after ranked ones, and two unranked comics compare
        // equal.
        if (ia == null && ib == null) return 0;
        if (ia == null) return 1;
        if (ib == null) return -1;

        return Integer.compare(ia, ib);
    }

    /**
     * Identity used for selection, removal matching and reordering; a null comic maps to 0.
     */
    public long comicKey(Comic comic) {
        if (comic == null) return 0L;
        return comic.getMid() > 0 ? comic.getMid() : comic.getId();
    }

    /**
     * Prefers the locally stored history chapter title, then the server's last-read chapter unless
     * it is blank or equals "未阅读"; null means no reading position is known.
     */
    public String chapterLabel(Comic comic, HistoryEntity history) {
        if (history != null && history.chapterTitle != null && !history.chapterTitle.trim().isEmpty()) {
            return history.chapterTitle.trim();
        }

        if (comic.getLastReadChapter() != null
                && !comic.getLastReadChapter().equals("未阅读")
                && !comic.getLastReadChapter().trim().isEmpty()) {
            return comic.getLastReadChapter().trim();
        }

        return null;
    }

    /**
     * History pageIndex is zero-based, so pageIndex 4 of 20 gives " | 5/20". The cloud page is
     * printed as is, and both values must be positive. The leading separator lets callers append
     * the result directly.
     */
    public String pageProgressText(Comic comic, HistoryEntity history) {
        if (history != null && history.totalPages > 0) {
            int cur = Math.max(0, history.pageIndex) + 1;
            int total = Math.max(0, history.totalPages);
            return " | " + cur + "/" + total;
        }

        if (comic.getCloudReadTotalPages() > 0 && comic.getCloudReadPage() > 0) {
            return " | " + comic.getCloudReadPage() + "/" + comic.getCloudReadTotalPages();
        }

        return "";
    }

    /**
     * Returns "未读" when chapterLabel finds nothing; otherwise the chapter plus any page progress.
     */
    public String buildReadStatus(Comic comic, HistoryEntity history) {
        String chapter = chapterLabel(comic, history);

        if (chapter == null) {
            return "未读";
        }

        return "阅读至：" + chapter + pageProgressText(comic, history);
    }

    /**
     * Extracts a "第…话" span when "第" comes before "话", e.g. "更新 第12话 完" gives "第12话". Otherwise it
     * wraps the digits, e.g. "Ep 15" gives "第15话". Null, blank or digit-free input gives "--" or
     * "未读" depending on defaultDash.
     */
    public String formatChapterText(String raw, boolean defaultDash) {
        String val = raw == null ? "" : raw.trim();

        if (!val.isEmpty()) {
            int start = val.indexOf("第");
            // The search for "话" begins at "第" so an earlier "话" is not matched; end > start then
            // requires the pair in that order.
            int end = val.indexOf("话", start >= 0 ? start : 0);

            if (start >= 0 && end > start) {
                return val.substring(start, end + 1);
            }

            String num = val.replaceAll("[^0-9]", "");
            if (!num.isEmpty()) {
                return "第" + num + "话";
            }
        }

        return defaultDash ? "--" : "未读";
    }

    /**
     * Yields "read/latest", e.g. "第3话/第12话"; an unknown latest chapter shows "--".
     */
    public String buildChapterInfo(Comic comic, HistoryEntity history) {
        String reading = chapterLabel(comic, history);
        String latest = comic.getLatestChapterName();

        String readTag = formatChapterText(reading, false);
        String latestTag = formatChapterText(latest, true);

        return readTag + "/" + latestTag;
    }

    /**
     * Idempotent: returns without change while a decoration is attached or before a binding
     * exists.
     */
    public void addDecoration() {
        if (binding == null || hasDecoration) return;

        if (itemDecoration == null) {
            itemDecoration = new GridSpacingDecoration(dpToPx(4));
        }

        binding.recyclerView.addItemDecoration(itemDecoration);
        hasDecoration = true;
    }

    public void removeDecoration() {
        if (binding == null || !hasDecoration || itemDecoration == null) return;

        binding.recyclerView.removeItemDecoration(itemDecoration);
        hasDecoration = false;
    }

    /**
     * Grid mode uses three columns with 8 dp padding on the top and sides and 12 dp at the bottom,
     * with clipToPadding off so items scroll through the padding. List mode resets both.
     * getItemViewType reads layoutMode, so the final notify rebinds every row with the matching
     * holder type.
     */
    public void applyLayoutManager() {
        if (binding == null) return;

        if (layoutMode == 1) {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            binding.recyclerView.setClipToPadding(false);

            int h = dpToPx(8);
            int b = dpToPx(12);
            binding.recyclerView.setPadding(h, dpToPx(8), h, b);

            addDecoration();
        } else {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.recyclerView.setClipToPadding(true);
            binding.recyclerView.setPadding(0, 0, 0, 0);

            removeDecoration();
        }

        // Setting the adapter only when it differs avoids resetting the RecyclerView's adapter on
        // every layout switch.
        if (binding.recyclerView.getAdapter() != comicAdapter) {
            binding.recyclerView.setAdapter(comicAdapter);
        }

        if (comicAdapter != null) {
            comicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds visibleComics in place from allComics and the current filter, drops selected ids
     * that are no longer visible, then rebinds and reports counts. Switching the filter therefore
     * discards selections of hidden comics.
     */
    public void refreshVisibleComics() {
        visibleComics.clear();

        for (Comic comic : allComics) {
            if (comic == null) continue;

            // A null status counts as "", so it passes only the "all" filter.
            String status = comic.getStatus() == null ? "" : comic.getStatus().trim();
            boolean ongoing = "连载".equals(status);
            boolean finished = "完结".equals(status);

            if (filterType == 1 && !ongoing) continue;
            if (filterType == 2 && !finished) continue;

            visibleComics.add(comic);
        }

        // Drop selections that are no longer visible
        List<Long> keepIds = new ArrayList<>();
        for (Long id : selectedIds) {
            if (id != null && containsComic(id)) {
                keepIds.add(id);
            }
        }

        selectedIds.clear();
        selectedIds.addAll(keepIds);

        if (comicAdapter != null) {
            comicAdapter.notifyDataSetChanged();
        }

        notifySelectionListener();
    }

    /**
     * Linear scan of visibleComics by comicKey, so pruning costs selected × visible comparisons.
     */
    public boolean containsComic(long id) {
        for (Comic comic : visibleComics) {
            if (comicKey(comic) == id) return true;
        }
        return false;
    }

    private void notifySelectionListener() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedIds.size(), visibleComics.size());
        }
    }

    /**
     * Updates the set and the given checkbox directly without an adapter notify; the next bind
     * reads selectedIds through updateCheckState, so the two stay consistent.
     */
    public void toggleSelection(long comicId, MaterialCheckBox checkBox) {
        if (selectedIds.contains(comicId)) {
            selectedIds.remove(comicId);
            checkBox.setChecked(false);
            animateCheck(checkBox, false);
        } else {
            selectedIds.add(comicId);
            checkBox.setChecked(true);
            animateCheck(checkBox, true);
        }

        notifySelectionListener();
    }

    /**
     * Cancels any running animation and starts from a smaller, fainter state when checking (0.72
     * scale) or a slightly larger one when unchecking (1.08). It then settles to full size and
     * opacity over 170 ms with a mild overshoot.
     */
    public void animateCheck(View checkBox, boolean checked) {
        if (checkBox == null) return;

        checkBox.animate().cancel();

        if (checked) {
            checkBox.setScaleX(0.72f);
            checkBox.setScaleY(0.72f);
            checkBox.setAlpha(0.75f);
        } else {
            checkBox.setScaleX(1.08f);
            checkBox.setScaleY(1.08f);
            checkBox.setAlpha(0.9f);
        }

        checkBox.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(170)
                .setInterpolator(new OvershootInterpolator(0.6f))
                .start();
    }

    /**
     * The corner radius is given in dp and converted; view must be an ImageView because of the
     * cast.
     */
    public void loadCover(View view, String url, int radiusDp) {
        Glide.with(view)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                new RoundedCorners(dpToPx(radiusDp))
                        )
                )
                .into((ImageView) view);
    }

    /**
     * Runs on every bind, replacing the previous listeners so they capture the comic currently
     * bound to this recycled view.
     */
    public void bindItemClicks(View root, MaterialCheckBox checkBox, Comic comic, RecyclerView.ViewHolder holder) {
        long comicId = comicKey(comic);

        root.setOnClickListener(v -> onItemClick(comicId, checkBox, comic, holder, v));

        root.setOnLongClickListener(v -> onItemLongClick(comicId, checkBox, comic, v));
    }

    public void onItemClick(long comicId, MaterialCheckBox checkBox, Comic comic, RecyclerView.ViewHolder holder, View v) {
        if (selectionMode) {
            toggleSelection(comicId, checkBox);
            return;
        }

        // The adapter position is passed so openComic can animate the move; it may be NO_POSITION,
        // which openComic handles.
        openComic(comic, holder.getAdapterPosition());
    }

    /**
     * Always returns true, so a long click never also triggers the click; with no signed-in user
     * it does nothing.
     */
    public boolean onItemLongClick(long comicId, MaterialCheckBox checkBox, Comic comic, View v) {
        if (selectionMode) {
            toggleSelection(comicId, checkBox);
            return true;
        }

        UserEntity user = UserRepository.getInstance().getCurrentUser();
        if (user == null) return true;

        showRemoveDialog(user, comic);
        return true;
    }

    /**
     * Builds the single-comic removal dialog; Cancel only dismisses, and Remove calls
     * unfollowComic.
     */
    public void showRemoveDialog(UserEntity user, Comic comic) {
        DialogRemoveShelfBinding db = DialogRemoveShelfBinding.inflate(LayoutInflater.from(
                requireContext()));

        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(db.getRoot())
                .create();

        if (dialog.getWindow() != null) {
            // A transparent window background lets the inflated layout's own background and shape
            // show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        db.btnCancel.setOnClickListener(v -> dismissDialog(dialog, v));
        db.btnRemove.setOnClickListener(v -> unfollowComic(dialog, comic, user, v));

        dialog.show();
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Sends the getShelfKey value as the id. On success it rebuilds allComics without that comic,
     * refreshes the visible list and selection, and writes the remaining order to ShelfCache.
     */
    public void unfollowComic(AlertDialog dialog, Comic comic, UserEntity user, View v) {
        dialog.dismiss();

        long id = getShelfKey(comic);

        ComicRepository.getInstance().removeFromShelf(
                String.valueOf(id),
                user.id,
                TokenEncoder.encode(user.token),
                new UserRepository.DataCallback<String>() {
                    @Override

                    public void onSuccess(String msg) {
                        // For a non-null comic this equals the getShelfKey value sent in the
                        // request.
                        long removedId = comicKey(comic);

                        selectedIds.remove(removedId);

                        List<Comic> next = new ArrayList<>();

                        for (Comic it : allComics) {
                            if (comicKey(it) != removedId) {
                                next.add(it);
                            }
                        }

                        allComics.clear();
                        allComics.addAll(next);

                        refreshVisibleComics();
                        ShelfCache.setShelfComicIdsFromList(allComics);
                        notifySelectionListener();
                        // An empty or null server message falls back to "已移除".
                        viewModel.getToastMessage().setValue(msg == null || msg.isEmpty() ? "已移除" : msg);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // A null error message falls back to "移除失败".
                        viewModel.getToastMessage().setValue(errMsg == null ? "移除失败" : errMsg);
                    }
                }
        );
    }

    /**
     * Notifies at once so a new listener starts with the current counts.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
        notifySelectionListener();
    }

    /**
     * Does nothing if the mode is unchanged. Leaving selection mode clears the selection, and the
     * rebind shows or hides the checkboxes and update badges.
     */
    public void setSelectionMode(boolean enabled) {
        if (selectionMode == enabled) return;

        selectionMode = enabled;

        if (!enabled) {
            selectedIds.clear();
        }

        if (comicAdapter != null) {
            comicAdapter.notifyDataSetChanged();
        }

        notifySelectionListener();
    }

    /**
     * Selects exactly the visible comics; hidden comics are never added.
     */
    public void selectAllVisible() {
        if (!selectionMode) return;

        selectedIds.clear();
        for (Comic comic : visibleComics) {
            selectedIds.add(comicKey(comic));
        }

        if (comicAdapter != null) {
            comicAdapter.notifyDataSetChanged();
        }
        
        notifySelectionListener();
    }

    /**
     * Flips selection among visible comics only, e.g. visible A, B, C with A selected becomes B,
     * C.
     */
    public void invertSelection() {
        if (!selectionMode) return;

        Set<Long> inverted = new LinkedHashSet<>();

        for (Comic comic : visibleComics) {
            long id = comicKey(comic);

            if (!selectedIds.contains(id)) {
                inverted.add(id);
            }
        }

        selectedIds.clear();
        selectedIds.addAll(inverted);

        if (comicAdapter != null) {
            comicAdapter.notifyDataSetChanged();
        }
        
        notifySelectionListener();
    }

    /**
     * Sends every positive selected id as one comma-separated request, e.g. {12, 0, 34} becomes
     * "12,34". An empty set, or a set with no positive ids, only shows the prompt, and with no
     * user it opens login instead.
     */
    public void removeSelected() {
        if (!selectionMode) return;

        if (selectedIds.isEmpty()) {
            viewModel.getToastMessage().setValue("请先选择漫画");
            return;
        }

        UserEntity user = UserRepository.getInstance().getCurrentUser();

        if (user == null) {
            LoginActivity.start(getContext());
            return;
        }

        StringBuilder sb = new StringBuilder();

        for (Long id : selectedIds) {
            if (id == null || id <= 0) continue;
            if (sb.length() > 0) sb.append(",");
            sb.append(id);
        }

        if (sb.length() == 0) {
            viewModel.getToastMessage().setValue("请先选择漫画");
            return;
        }

        // The set to remove is the one sent, whatever is toggled while the request is pending.
        Set<Long> removed = new LinkedHashSet<>(selectedIds);

        ComicRepository.getInstance().removeFromShelf(
                sb.toString(),
                user.id,
                TokenEncoder.encode(user.token),
                new UserRepository.DataCallback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        if (binding == null || !isAdded()) return;

                        List<Comic> next = new ArrayList<>();

                        // Filters by the snapshot, so comics selected after the request was sent
                        // stay on the shelf.
                        for (Comic comic : allComics) {
                            long id = comicKey(comic);

                            if (!removed.contains(id)) {
                                next.add(comic);
                            }
                        }

                        allComics.clear();
                        allComics.addAll(next);

                        // Each removed id is also dropped from ShelfCache one by one, so the list
                        // is not written back as in the other paths.
                        for (Long id : removed) {
                            if (id != null) {
                                ShelfCache.remove(id);
                            }
                        }

                        // Selection mode itself stays on; only the set is emptied.
                        selectedIds.clear();
                        refreshVisibleComics();
                        notifySelectionListener();
                        viewModel.getToastMessage().setValue(msg == null || msg.isEmpty() ? "已取消收藏" : msg);
                    }

                    @Override
                    public void onError(String errMsg) {
                        if (binding == null || !isAdded()) return;
                        viewModel.getToastMessage().setValue(errMsg == null ? "操作失败" : errMsg);
                    }
                }
        );
    }

    /**
     * Out-of-range codes fall back to DEFAULT_FILTER_TYPE, e.g. 5 becomes 0; an unchanged code
     * skips the rebuild.
     */
    public void setFilterType(int type) {
        if (type < 0 || type > 2) type = DEFAULT_FILTER_TYPE;
        if (filterType == type) return;

        filterType = type;
        refreshVisibleComics();
    }

    /**
     * Any value other than 1 is treated as list mode 0.
     */
    public void setLayoutMode(int mode) {
        int next = mode == 1 ? 1 : 0;
        if (layoutMode == next) return;

        layoutMode = next;
        applyLayoutManager();
    }

    /**
     * Non-static, so binding reads the fragment's layoutMode, selectionMode and selectedIds
     * directly; it renders the list it was given, which is visibleComics.
     */
    public class ComicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_LIST = 0;
        private static final int TYPE_GRID = 1;
        public List<Comic> comics;

        public ComicAdapter(List<Comic> comics) {
            this.comics = comics;
        }

        @Override
        public int getItemCount() {
            return comics == null ? 0 : comics.size();
        }

        /**
         * Every row has the same type at any moment; after a layout switch, notifyDataSetChanged
         * makes the RecyclerView create holders of the new type.
         */
        @Override
        public int getItemViewType(int position) {
            return layoutMode == 1 ? TYPE_GRID : TYPE_LIST;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_GRID) {
                return new GridViewHolder(
                        ItemShelfGridBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                );
            }
            return new ListViewHolder(
                    ItemShelfListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
            );
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Comic comic = comics.get(position);

            if (holder instanceof GridViewHolder) {
                bindGridHolder((GridViewHolder) holder, comic);
            } else {
                bindListHolder((ListViewHolder) holder, comic);
            }
        }

        /**
         * History is looked up by getShelfKey while selection uses comicKey. The grid cell shows
         * the "read/latest" chapter tags and an 8 dp cover radius.
         */
        public void bindGridHolder(GridViewHolder holder, Comic comic) {
            long id = comicKey(comic);
            long shelfKey = getShelfKey(comic);
            HistoryEntity history = ComicRepository.getInstance().getHistory(shelfKey);

            holder.binding.tvTitle.setText(comic.getTitle());

            boolean showBadge = !selectionMode && (comic.getIsUpdate() == 1);
            holder.binding.tvUpdateBadge.setVisibility(
                    showBadge ? View.VISIBLE : View.GONE
            );

            updateCheckState(holder.binding.cbSelect, id);

            holder.binding.tvSubtitle.setText(buildChapterInfo(comic, history));

            loadCover(holder.binding.ivCover, comic.getCover(), 8);

            bindItemClicks(holder.itemView, holder.binding.cbSelect, comic, holder);
        }

        /**
         * A blank latest chapter is shown as "未知"; the list row shows the full read status, update
         * time and a 16 dp cover radius.
         */
        public void bindListHolder(ListViewHolder holder, Comic comic) {
            final long id = comicKey(comic);
            String latestChapter = comic.getLatestChapterName();

            if (latestChapter == null || latestChapter.trim().isEmpty()) {
                latestChapter = "未知";
            }

            long shelfKey = getShelfKey(comic);
            HistoryEntity history = ComicRepository.getInstance().getHistory(shelfKey);

            holder.binding.tvTitle.setText(comic.getTitle());
            holder.binding.tvUpdateBadge.setVisibility(
                    !selectionMode && (comic.getIsUpdate() == 1) ? View.VISIBLE : View.GONE
            );

            updateCheckState(holder.binding.cbSelect, id);

            holder.binding.tvLatestChapter.setText("连载至：" + latestChapter);

            holder.binding.tvReadStatus.setText(buildReadStatus(comic, history));

            holder.binding.tvUpdateTime.setText(comic.getUpdateTime());

            loadCover(holder.binding.ivCover, comic.getCover(), 16);

            bindItemClicks(holder.itemView, holder.binding.cbSelect, comic, holder);
        }

        /**
         * Resets scale and alpha so a recycled view does not keep a half-finished animateCheck
         * state.
         */
        public void updateCheckState(MaterialCheckBox approveTv, long id) {
            if (approveTv == null) return;

            approveTv.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            approveTv.setChecked(selectedIds.contains(id));
            approveTv.setScaleX(1f);
            approveTv.setScaleY(1f);
            approveTv.setAlpha(1f);
        }

        public class ListViewHolder extends RecyclerView.ViewHolder {
            public ItemShelfListBinding binding;

            public ListViewHolder(ItemShelfListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        public class GridViewHolder extends RecyclerView.ViewHolder {
            public ItemShelfGridBinding binding;

            public GridViewHolder(ItemShelfGridBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Fires an async mark-opened request when signed in, whose success clears the update flag. It
     * then moves the comic toward the front of both lists, stores the order and updates the
     * adapter. Finally it opens the reader from local history, then from cloud progress, else the
     * detail screen.
     */
    public void openComic(Comic comic, int adapterPosition) {
        final long comicId = comicKey(comic);
        final long comicMid = getShelfKey(comic);
        Context ctx = getContext();
        if (ctx == null) return;

        UserEntity user = UserRepository.getInstance().getCurrentUser();

        if (user != null) {
            ComicRepository.getInstance().markShelfOpened(
                    comicMid,
                    user.id,
                    TokenEncoder.encode(user.token),
                    new UserRepository.DataCallback<String>() {
                        @Override
                        public void onSuccess(String msg) {
                            clearUpdateFlag(comicId);
                        }

                        @Override
                        public void onError(String errMsg) {
                        }
                    }
            );
        }

        int oldAllIndex = adapterPosition;
        // Falls back to a lookup in visibleComics when the holder has no adapter position.
        if (oldAllIndex == RecyclerView.NO_POSITION) {
            oldAllIndex = visibleComics.indexOf(comic);
        }

        moveComicToFront(allComics, comicId);
        // The returned index drives the animation. For example, a non-updated comic at position 5
        // with two updated comics on top lands at 2, so rows 5→2 move and rows 2 to 5 (count 4)
        // rebind.
        int newVisibleIndex = moveComicToFront(visibleComics, comicId);
        ShelfCache.setShelfComicIdsFromList(allComics);

        if (comicAdapter != null) {
            if (newVisibleIndex != RecyclerView.NO_POSITION
                    && oldAllIndex != RecyclerView.NO_POSITION
                    && oldAllIndex != newVisibleIndex) {
                comicAdapter.notifyItemMoved(oldAllIndex, newVisibleIndex);
                int start = Math.min(oldAllIndex, newVisibleIndex);
                int count = Math.abs(oldAllIndex - newVisibleIndex) + 1;
                comicAdapter.notifyItemRangeChanged(start, count);
            } else if (newVisibleIndex != RecyclerView.NO_POSITION) {
                comicAdapter.notifyItemChanged(newVisibleIndex);
            }
        }

        HistoryEntity history = ComicRepository.getInstance().getHistory(comicMid);
        // Local history with a positive chapter id takes priority and resumes at its stored
        // zero-based page.
        if (history != null && history.chapterId > 0) {
            ReadActivity.startAtPage(
                    ctx,
                    history.comicId,
                    history.chapterId,
                    history.chapterTitle,
                    history.pageIndex
            );
            return;
        }

        if (comic != null && comic.getCloudReadChapterId() > 0) {
            // The cloud page is one-based, so page 7 opens index 6; 0 or negative values clamp to
            // 0.
            int pageIndex = Math.max(0, comic.getCloudReadPage() - 1);
            ReadActivity.startAtPage(
                    ctx,
                    comicMid,
                    comic.getCloudReadChapterId(),
                    comic.getLastReadChapter(),
                    pageIndex
            );
            return;
        }

        DetailActivity.launchWithCover(
                ctx,
                comicMid,
                comic.getCover(),
                comic.getCoverHorizontal(),
                comic.getTitle()
        );
    }

    /**
     * Clears the update flag for matching comics and, only if something changed, re-sorts
     * allComics and stores the order. The comic then leaves the updated group and takes its cached
     * position.
     */
    public void clearUpdateFlag(long comicId) {
        boolean changed = false;

        for (Comic comic : allComics) {
            if (comicKey(comic) == comicId) {
                if (comic.getIsUpdate() == 1) {
                    comic.setIsUpdate(0);
                    changed = true;
                }
            }
        }

        if (!changed) return;

        sortByUpdate(allComics);
        applyShelfOrderList(allComics);
        ShelfCache.setShelfComicIdsFromList(allComics);

        if (isAdded() && binding != null) {
            // The visible list is rebuilt through runOnUiThread, so the adapter is touched on the
            // main thread whatever thread delivered the callback.
            requireActivity().runOnUiThread(this::refreshVisibleComics);
        }
    }

    /**
     * Same rule as comicKey but without the null guard; used as the server id and as the history
     * key.
     */
    public long getShelfKey(Comic comic) {
        return comic.getMid() > 0 ? comic.getMid() : comic.getId();
    }

    // Moves the comic to the front, behind any comics flagged as updated unless it is updated itself
    public int moveComicToFront(List<Comic> list, long comicId) {
        if (list == null || list.isEmpty()) return RecyclerView.NO_POSITION;

        int oldIndex = RecyclerView.NO_POSITION;
        Comic target = null;

        for (int i = 0; i < list.size(); i++) {
            Comic item = list.get(i);
            if (comicKey(item) == comicId) {
                oldIndex = i;
                target = item;
                break;
            }
        }

        if (oldIndex < 0 || target == null) return RecyclerView.NO_POSITION;

        list.remove(oldIndex);

        // Updated comics stay ahead of a non-updated target, e.g. [U1, U2, A, B] with target B
        // becomes [U1, U2, B, A] and returns 2; an updated target goes to index 0.
        int insertIndex = 0;

        if (target.getIsUpdate() != 1) {
            while (insertIndex < list.size()) {
                Comic first = list.get(insertIndex);

                if (!(first != null && first.getIsUpdate() == 1)) {
                    break;
                }

                insertIndex++;
            }
        }

        list.add(insertIndex, target);

        return insertIndex;
    }

    /**
     * Gives every item equal left, right and top spacing and double bottom spacing, so
     * neighbouring grid cells end up two spacings apart; with 4 dp at density 2 that is 8 px per
     * side and 16 px below.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public final int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(
                Rect outRect,
                View view,
                RecyclerView parent,
                RecyclerView.State state
        ) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = spacing * 2;
        }
    }
}
