/*
 * Screen for creating a new booklist or editing an existing one: its name, description, a 0/1 mode
 * toggled by the cover icon, and an ordered list of comics. setupViews wires the controls and then
 * reads the "booklist_id" extra. With an id, loadBooklist gets the booklist from the repository
 * when logged in, or from the local BooklistStore otherwise, and fillBooklist copies it into the
 * fields. Adding comics opens a search screen, and onActivityResult merges what it returns.
 * saveBooklist writes through the repository or BooklistStore and closes the screen, while the
 * adapter reads and removes items in the shared selectedComics list.
 */
package com.cyletra.mccms.ui.shelf;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.repository.BooklistRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityBooklistEditInfoBinding;
import com.cyletra.mccms.databinding.ItemBooklistSelectedComicBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑书单信息。
 */
public class BooklistEditInfoActivity extends BaseActivity<ActivityBooklistEditInfoBinding, BaseViewModel> {

    /**
     * Sent to the search screen and checked in onActivityResult, so results under any other
     * request code are ignored.
     */
    private static final int REQUEST_SELECT_COMICS = 1001;

    public final UserRepository userRepository = UserRepository.getInstance();

    public final BooklistRepository booklistRepository = BooklistRepository.getInstance();

    /**
     * Stays true until fillBooklist gets a non-null booklist. It decides whether save sends an
     * empty id or booklistId, and which toast is shown.
     */
    public boolean isCreating = true;

    /**
     * Taken from the "booklist_id" extra. A null or blank value puts the screen in create mode.
     */
    public String booklistId;

    /**
     * The last booklist passed to fillBooklist, or null. Its id is the one the logged-out update
     * path writes to.
     */
    public BooklistStore.Booklist booklist;

    /**
     * The one list that the adapter, getComicIds, the picker merge and save all use. Adapter
     * positions index straight into it, so every change must be followed by a notify call.
     */
    public final List<BooklistStore.BooklistComic> selectedComics = new ArrayList<>();

    // Cover mode is 1 or 0; each value has its own icon in updateCoverImage()
    public int coverMode = 1;

    /**
     * Created in setupViews. fillBooklist and onActivityResult call notify on it, so they depend
     * on setupViews having run first.
     */
    public SelectedComicAdapter adapter;

    /**
     * Sends no id extra, so the screen opens in create mode.
     */
    public static void start(Context context) {
        if (context == null) return;

        Intent intent = new Intent(context, BooklistEditInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * A null or blank booklistId still ends up in create mode.
     */
    public static void startForEdit(Context context, String booklistId) {
        if (context == null) return;

        Intent intent = new Intent(context, BooklistEditInfoActivity.class);
        intent.putExtra("booklist_id", booklistId);
        context.startActivity(intent);
    }

    @Override
    public ActivityBooklistEditInfoBinding createBinding() {
        return ActivityBooklistEditInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClicked);

        binding.btnSave.setOnClickListener(this::onSaveClicked);

        binding.ivCoverMode.setOnClickListener(this::onCoverModeClicked);

        // Shows the default mode-1 icon at once; fillBooklist refreshes it after a load.
        updateCoverImage();

        adapter = new SelectedComicAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.rvComics.setLayoutManager(layoutManager);
        binding.rvComics.setAdapter(adapter);
        binding.rvComics.setNestedScrollingEnabled(false);

        binding.btnAddComic.setOnClickListener(this::onAddComicClicked);

        binding.etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only displays the length against 15, for example 7 characters gives "7/15". No
                // limit is enforced in this code.
                binding.tvNameCount.setText((s == null ? 0 : s.length()) + "/15");
            }
        });

        binding.etDescription.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.tvDescCount.setText((s == null ? 0 : s.length()) + "/100");
            }
        });

        // The id is read after the watchers are attached, so the setText calls in fillBooklist
        // also update both counters.
        booklistId = getIntent().getStringExtra("booklist_id");
        if (booklistId == null || booklistId.trim().isEmpty()) {
            isCreating = true;
            binding.tvTitle.setText("创建书单");
            coverMode = 1;
            updateCoverImage();
        } else {
            loadBooklist();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or one without data leaves the list unchanged.
        if (requestCode != REQUEST_SELECT_COMICS || resultCode != RESULT_OK || data == null) return;

        ArrayList<BooklistStore.BooklistComic> comics = data.getParcelableArrayListExtra("selected_comics");
        if (comics == null) return;

        // The picker returns every selected id but entries only for the comics picked there, so
        // the comics already in the booklist that stay selected are kept ahead of the new ones.
        List<?> ids = (List<?>) data.getSerializableExtra("selected_ids");
        // Example: the list holds comics 1, 2 and 3, ids is [2, 3, 5] and comics holds 5. Comic 1
        // is removed, 2 and 3 stay, 5 is appended, giving [2, 3, 5]. A null ids list removes
        // nothing.
        selectedComics.removeIf(comic -> ids != null && !ids.contains(comic.comicId));
        for (BooklistStore.BooklistComic comic : comics) {
            // getComicIds is rebuilt on each pass, so a comic that appears twice in the returned
            // list is added only once.
            if (!getComicIds().contains(comic.comicId)) selectedComics.add(comic);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * When logged out, only the local store is read. On a remote error, a toast is shown and the
     * local copy is used instead. A null result in either path resets the screen to create mode.
     */
    public final void loadBooklist() {
        if (booklistId == null || booklistId.trim().isEmpty()) return;

        if (!booklistRepository.isLoggedIn()) {
            BooklistStore.Booklist cached = BooklistStore.findMyBooklist(this, booklistId);
            fillBooklist(cached);
            return;
        }

        booklistRepository.getBooklistDetail(booklistId, new UserRepository.DataCallback<BooklistStore.Booklist>() {
            @Override
            public void onSuccess(BooklistStore.Booklist data) {
                fillBooklist(data);
            }

            @Override
            public void onError(String message) {
                viewModel.getToastMessage().setValue(message == null || message.trim().isEmpty() ? "加载书单失败" : message);
                fillBooklist(BooklistStore.findMyBooklist(BooklistEditInfoActivity.this, booklistId));
            }
        });
    }

    /**
     * Replaces all previous state. A non-null booklist switches to edit mode, and null clears the
     * list and returns to create mode. Visibility 0 gives mode 0 and any other value gives 1, so 2
     * becomes 1.
     */
    public final void fillBooklist(BooklistStore.Booklist data) {
        booklist = data;
        selectedComics.clear();

        if (booklist != null) {
            isCreating = false;
            binding.tvTitle.setText("编辑书单");
            coverMode = booklist.visibility == 0 ? 0 : 1;
            binding.etName.setText(booklist.title);
            binding.etDescription.setText(booklist.intro);
            if (booklist.comics != null) {
                selectedComics.addAll(booklist.comics);
            }
            adapter.notifyDataSetChanged();
        } else {
            isCreating = true;
            binding.tvTitle.setText("创建书单");
            coverMode = 1;
            adapter.notifyDataSetChanged();
        }

        updateCoverImage();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSaveClicked(View view) {
        saveBooklist();
    }

    private void onCoverModeClicked(View view) {
        // Flips between 1 and 0. A 0 becomes 1 and a 1 becomes 0.
        coverMode = coverMode == 1 ? 0 : 1;
        updateCoverImage();
    }

    private void onAddComicClicked(View view) {
        // Passes the current ids so the search screen starts from the existing selection. The
        // answer comes back through onActivityResult.
        BooklistGlobalSearchActivity.start(this, getComicIds(), REQUEST_SELECT_COMICS);
    }

    /**
     * Builds a new list on each call, in display order, so changing it does not affect
     * selectedComics.
     */
    public final ArrayList<Long> getComicIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for (BooklistStore.BooklistComic comic : selectedComics) {
            ids.add(comic.comicId);
        }
        return ids;
    }

    /**
     * Both fields are trimmed. Only an empty name blocks saving, and the description may be empty.
     */
    public final void saveBooklist() {
        String name = binding.etName.getText() == null ? "" : binding.etName.getText().toString().trim();
        String description = binding.etDescription.getText() == null ? "" : binding.etDescription.getText().toString().trim();

        if (name.isEmpty()) {
            viewModel.getToastMessage().setValue("请填写书单名称");
            return;
        }

        if (booklistRepository.isLoggedIn()) {
            // Sends an empty id when creating and booklistId when editing. The screen closes only
            // on success, so after an error the user can retry with the same input.
            booklistRepository.saveBooklist(isCreating ? "" : booklistId, name, description, coverMode, selectedComics, new UserRepository.DataCallback<BooklistStore.Booklist>() {
                @Override
                public void onSuccess(BooklistStore.Booklist data) {
                    viewModel.getToastMessage().setValue(isCreating ? "书单创建成功" : "书单已更新");
                    finish();
                }

                @Override
                public void onError(String message) {
                    viewModel.getToastMessage().setValue(message == null || message.trim().isEmpty() ? "保存书单失败" : message);
                }
            });
            return;
        }

        // The null check also keeps the booklist.id read in the other branch from failing.
        if (isCreating || booklist == null) {
            // The logged-out path closes the screen right after writing locally, with no error
            // handling.
            BooklistStore.createBooklist(this, name, description, coverMode, selectedComics, getUserName());
            viewModel.getToastMessage().setValue("书单创建成功");
        } else {
            BooklistStore.updateMyBooklist(this, booklist.id, name, description, coverMode, selectedComics);
            viewModel.getToastMessage().setValue("书单已更新");
        }

        finish();
    }

    /**
     * Tries nickname first, then name, then "我". Both are trimmed, and a value of only whitespace
     * counts as missing.
     */
    public final String getUserName() {
        UserEntity user = userRepository.getCurrentUser();
        if (user == null) return "我";
        if (user.nickname != null && !user.nickname.trim().isEmpty()) return user.nickname.trim();
        if (user.name != null && !user.name.trim().isEmpty()) return user.name.trim();
        return "我";
    }

    public final void updateCoverImage() {
        // Returns early if called before the binding is set.
        if (binding == null) return;

        binding.ivCoverMode.setImageResource(coverMode == 1
                ? R.mipmap.sdgk
                : R.mipmap.sdys);
    }

    /**
     * A non-static inner class, so it reads and changes the activity's selectedComics directly.
     */
    public class SelectedComicAdapter extends RecyclerView.Adapter<SelectedComicAdapter.SelectedComicViewHolder> {

        @Override
        public SelectedComicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemBooklistSelectedComicBinding binding = ItemBooklistSelectedComicBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false);
            return new SelectedComicViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(SelectedComicViewHolder holder, int position) {
            BooklistStore.BooklistComic comic = selectedComics.get(position);

            holder.binding.tvTitle.setText(comic.title);
            holder.binding.tvSubtitle.setText(formatComicInfo(comic));

            Glide.with(holder.binding.ivCover)
                    .load(comic.cover)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(dpToPx(6))))
                    .into(holder.binding.ivCover);

            holder.binding.btnRemove.setVisibility(View.VISIBLE);
            // The listener reads the holder's position at click time rather than the bound
            // position, so it stays correct after earlier rows are removed and later rows shift
            // up.
            holder.binding.btnRemove.setOnClickListener(v -> removeItem(holder, v));
        }

        @Override
        public int getItemCount() {
            return selectedComics.size();
        }

        public final void removeItem(SelectedComicViewHolder holder, View view) {
            // NO_POSITION is returned while the row is being removed or a data change is pending.
            // A click during that window does nothing.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;

            selectedComics.remove(position);
            notifyItemRemoved(position);
        }

        public class SelectedComicViewHolder extends RecyclerView.ViewHolder {
            public final ItemBooklistSelectedComicBinding binding;

            public SelectedComicViewHolder(ItemBooklistSelectedComicBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Example: lastReadChapter is "未阅读", latestChapterName is blank and chapterCount is 12, giving
     * "未读 · 第12话". With chapterCount 0, the result is "未读 · --".
     */
    public final String formatComicInfo(BooklistStore.BooklistComic comic) {
        String lastRead = comic.lastReadChapter == null || comic.lastReadChapter.trim().isEmpty() || "未阅读".equals(comic.lastReadChapter)
                ? "未读"
                : comic.lastReadChapter.trim();
        String latest = comic.latestChapterName == null || comic.latestChapterName.trim().isEmpty()
                ? (comic.chapterCount > 0 ? "第" + comic.chapterCount + "话" : "--")
                : comic.latestChapterName.trim();
        return lastRead + " · " + latest;
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel. For example, 6 dp at density 2.75 is 16.5, which rounds to
        // 17 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Empty bodies let the watchers above override only onTextChanged. The class is abstract
     * because onTextChanged is left unimplemented.
     */
    public abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
