/*
 * Lets the user search comics by keyword and tick results to build a booklist selection, then
 * hands the chosen ids and comic snapshots back to the calling activity. The caller passes already
 * chosen ids through start(), and these seed selectedComicIds. Each search replaces searchResults,
 * which the inner SearchAdapter reads directly. Tapping a row toggles its id in selectedComicIds
 * and keeps selectedBooklistComics in step, with a cap of 150 enforced on add and checked again on
 * confirm. Confirm packs both collections into the result intent and finishes.
 */
package com.cyletra.mccms.ui.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityBooklistGlobalSearchBinding;
import com.cyletra.mccms.databinding.ItemBooklistPickComicBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BooklistGlobalSearchActivity extends BaseActivity<ActivityBooklistGlobalSearchBinding, BaseViewModel> {

    public final ComicRepository comicRepository = ComicRepository.getInstance();
    /**
     * Replaced on each successful search and read by position in the adapter, so any change to it
     * must go together with a notify call.
     */
    public final List<Comic> searchResults = new ArrayList<>();
    /**
     * Ids of every ticked comic, including ones passed in by the caller. The LinkedHashSet drops
     * duplicates and keeps insertion order, which is the order returned on confirm.
     */
    public final Set<Long> selectedComicIds = new LinkedHashSet<>();
    /**
     * Snapshots of comics ticked on this screen only. Pre-selected ids have no entry here, so this
     * list can be shorter than selectedComicIds.
     */
    public final List<BooklistStore.BooklistComic> selectedBooklistComics = new ArrayList<>();
    public SearchAdapter searchAdapter;

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public ActivityBooklistGlobalSearchBinding createBinding() {
        return ActivityBooklistGlobalSearchBinding.inflate(getLayoutInflater());
    }

    @Override
    public void setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClicked);

        // start() stores an ArrayList<Long> under this key, which is why the cast holds. When the
        // caller passed null the extra is absent and the set stays empty.
        ArrayList<Long> preSelectedIds =
                (ArrayList<Long>) getIntent().getSerializableExtra("selected_ids");
        if (preSelectedIds != null) {
            selectedComicIds.addAll(preSelectedIds);
        }

        searchAdapter = new SearchAdapter();
        binding.rvComics.setLayoutManager(new LinearLayoutManager(this));
        binding.rvComics.setAdapter(searchAdapter);

        // Runs a search on the keyboard's search action or on an Enter key event. Returning true
        // consumes the event; false lets other editor actions pass through.
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                performSearch();
                return true;
            }
            return false;
        });

        binding.btnSearch.setOnClickListener(this::onSearchClicked);
        binding.btnConfirm.setOnClickListener(this::onConfirmClicked);

        // Shows the pre-selected count before any search has run.
        updateSelectedCountText();

        // Focus is requested first so the soft keyboard has the search field to attach to.
        binding.etSearch.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void onBackClicked(android.view.View view) {
        finish();
    }

    private void onSearchClicked(android.view.View view) {
        performSearch();
    }

    private void onConfirmClicked(android.view.View view) {
        // Adding in the adapter stops at 150, but pre-selected ids are not limited, so the total
        // can still exceed 150 here. For example, 151 ids passed in are refused until one is
        // unticked.
        if (selectedComicIds.size() > 150) {
            viewModel.getToastMessage().setValue("每个书单最多只能添加150本漫画");
            return;
        }

        Intent data = new Intent();
        // The set is copied into a new ArrayList so the extra is a serializable list that is
        // independent of the live set.
        data.putExtra("selected_ids", new ArrayList<>(selectedComicIds));
        data.putParcelableArrayListExtra("selected_comics", new ArrayList<>(selectedBooklistComics));
        setResult(RESULT_OK, data);
        finish();
    }

    private void performSearch() {
        // Trimmed, so input made only of spaces counts as empty and only triggers a prompt.
        String keyword = binding.etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            viewModel.getToastMessage().setValue("请输入搜索关键词");
            return;
        }

        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closes the keyboard before the request so it does not cover the results area.
            imm.hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
        }

        // Loading state: only the progress bar shows until one of the callbacks swaps it out.
        binding.progressBar.setVisibility(android.view.View.VISIBLE);
        binding.rvComics.setVisibility(android.view.View.GONE);
        binding.tvEmpty.setVisibility(android.view.View.GONE);

        // Requests only the first page, with up to 50 matches; nothing here fetches further pages.
        comicRepository.searchComics(keyword, 1, 50, new UserRepository.DataCallback<List<Comic>>() {
            @Override
            public void onSuccess(List<Comic> result) {
                // Skips all view work when isAlive() reports false, so a late reply touches no
                // views.
                if (!isAlive()) return;
                binding.progressBar.setVisibility(android.view.View.GONE);
                searchResults.clear();
                // A null result is treated as an empty one and leads to the empty view.
                if (result != null) {
                    searchResults.addAll(result);
                }
                boolean hasData = !searchResults.isEmpty();
                binding.rvComics.setVisibility(hasData ? android.view.View.VISIBLE : android.view.View.GONE);
                binding.tvEmpty.setVisibility(hasData ? android.view.View.GONE : android.view.View.VISIBLE);
                // Full refresh, because the whole content of the list was replaced.
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                if (!isAlive()) return;
                binding.progressBar.setVisibility(android.view.View.GONE);
                // Earlier results stay in searchResults, but the list is still hidden from the
                // loading step, so the user sees the empty view.
                binding.tvEmpty.setVisibility(android.view.View.VISIBLE);
                viewModel.getToastMessage().setValue(message != null ? message : "搜索失败");
            }
        });
    }

    // Prefers the mid when it is set, otherwise falls back to the plain id.
    private long resolveComicId(Comic comic) {
        // A null comic maps to 0. Examples: mid 7 and id 42 gives 7; mid 0 and id 42 gives 42.
        if (comic == null) return 0L;
        return comic.getMid() > 0 ? comic.getMid() : comic.getId();
    }

    private void updateSelectedCountText() {
        // Counts ids, so pre-selected comics are included in the number.
        binding.tvSelectedCount.setText("已选择" + selectedComicIds.size() + "本");
    }

    /**
     * Called when a row is ticked. Its comicId comes from resolveComicId, so it matches the key in
     * selectedComicIds, which lets removeIf find it on untick.
     */
    private BooklistStore.BooklistComic buildBooklistComic(Comic comic) {
        BooklistStore.BooklistComic item = new BooklistStore.BooklistComic();
        item.comicId = resolveComicId(comic);
        item.title = comic.getTitle();
        item.cover = comic.getCover();
        item.latestChapterName = comic.getLatestChapterName();
        item.lastReadChapter = comic.getLastReadChapter();
        item.chapterCount = comic.getChapterCount();
        item.updateTime = comic.getUpdateTime();
        return item;
    }

    private int dpToPx(int dp) {
        // Example: 6 dp at density 2.75 is 16.5, which rounds to 17 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The caller receives selected_ids and selected_comics under requestCode when the user
     * confirms. A back press finishes without setting a result.
     */
    public static void start(Activity activity, ArrayList<Long> selectedIds, int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, BooklistGlobalSearchActivity.class);
        intent.putExtra("selected_ids", selectedIds);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Inner (non-static) class, so it reads the activity's searchResults, selection state and
     * helpers directly.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

        @NonNull
        @Override
        public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SearchViewHolder(ItemBooklistPickComicBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            ));
        }

        @Override
        public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
            Comic comic = searchResults.get(position);
            long comicId = resolveComicId(comic);
            holder.binding.tvTitle.setText(comic.getTitle());
            holder.binding.tvAuthor.setText(comic.getAuthor() != null ? comic.getAuthor() : "未知作者");
            // The checkbox is set from the selection on every bind, so recycled holders show the
            // right state.
            holder.binding.cbSelect.setChecked(selectedComicIds.contains(comicId));

            Glide.with(holder.binding.ivCover)
                    .load(comic.getCover())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(dpToPx(6))))
                    .into(holder.binding.ivCover);

            // A new listener is set on each bind and captures this row's comicId, so a recycled
            // view never toggles the comic it showed before.
            holder.itemView.setOnClickListener(v -> {
                if (selectedComicIds.contains(comicId)) {
                    // Unticking is always allowed. For a pre-selected comic, removeIf finds
                    // nothing, because only its id was passed in.
                    selectedComicIds.remove(comicId);
                    // The checkbox is updated in place rather than by rebinding the row.
                    holder.binding.cbSelect.setChecked(false);
                    selectedBooklistComics.removeIf(item -> item.comicId == comicId);
                } else {
                    // With 150 already chosen, the 151st add is refused and nothing changes.
                    if (selectedComicIds.size() >= 150) {
                        viewModel.getToastMessage().setValue("每个书单最多只能添加150本漫画");
                        return;
                    }
                    selectedComicIds.add(comicId);
                    holder.binding.cbSelect.setChecked(true);
                    selectedBooklistComics.add(buildBooklistComic(comic));
                }
                updateSelectedCountText();
            });
        }

        @Override
        public int getItemCount() {
            return searchResults.size();
        }

        public class SearchViewHolder extends RecyclerView.ViewHolder {

            public final ItemBooklistPickComicBinding binding;

            public SearchViewHolder(@NonNull ItemBooklistPickComicBinding itemView) {
                super(itemView.getRoot());
                this.binding = itemView;
            }
        }
    }
}
