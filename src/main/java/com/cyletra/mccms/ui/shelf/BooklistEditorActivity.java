/*
 * Shows one booklist's header and its comics, opened by id through launch. setupViews wires the
 * list and buttons, then calls loadBooklist, which also runs on every resume. When not logged in,
 * loadBooklist first checks the local store for the user's own booklists and then the collected
 * ones; when logged in, or when the local store has no match, it asks the repository. Every
 * successful path ends in bindBooklist, which copies the comics into the shared list the adapter
 * reads and redraws the header, collect button, cover strip and list. The edit button opens the
 * info editor for the owner and toggles collection for anyone else, reloading after a successful
 * change.
 */
package com.cyletra.mccms.ui.shelf;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.repository.BooklistRepository;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityBooklistEditorBinding;
import com.cyletra.mccms.databinding.ItemBooklistSelectedComicBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.detail.DetailActivity;
import com.cyletra.mccms.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class BooklistEditorActivity extends BaseActivity<ActivityBooklistEditorBinding, BaseViewModel> {

    public final ComicRepository comicRepository = ComicRepository.getInstance();

    public final BooklistRepository booklistRepository = BooklistRepository.getInstance();
    public final UserRepository userRepository = UserRepository.getInstance();

    /**
     * Working copy of the bound booklist's comics; the adapter, the counters and the cover strip
     * all index into this list, and bindBooklist refills it in place.
     */
    public final List<BooklistStore.BooklistComic> comics = new ArrayList<>();

    /**
     * The three decorative cover views, filled in order in setupViews; position i shows the cover
     * of comic i.
     */
    public final List<ImageView> coverViews = new ArrayList<>();

    public BooklistStore.Booklist booklist;

    public String booklistId;

    public SelectedComicAdapter adapter;

    public UserEntity user;

    /**
     * Starts true and is replaced by every bindBooklist call, so it only reflects the real
     * ownership once a booklist has been bound.
     */
    public boolean isOwner = true;

    /**
     * A null context is ignored; the id travels as the "booklist_id" extra that setupViews reads
     * back.
     */
    public static void launch(Context context, String booklistId) {
        if (context == null) return;
        Intent intent = new Intent(context, BooklistEditorActivity.class);
        intent.putExtra("booklist_id", booklistId);
        context.startActivity(intent);
    }


    @Override
    public ActivityBooklistEditorBinding createBinding() {
        return ActivityBooklistEditorBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }


    @Override
    public void onResume() {
        super.onResume();
        loadBooklist();
    }

    @Override
    public void setupViews() {
        // The current user is read once here, so the ownership check and the creator name use this
        // snapshot rather than a fresh lookup.
        user = userRepository.getCurrentUser();
        adapter = new SelectedComicAdapter();
        binding.rvSelectedComics.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSelectedComics.setAdapter(adapter);

        binding.btnBack.setOnClickListener(this::onBackClicked);
        binding.btnEdit.setOnClickListener(this::onEditClicked);
        coverViews.add(this.binding.ivDecorCover1);
        coverViews.add(this.binding.ivDecorCover2);
        coverViews.add(this.binding.ivDecorCover3);
        // The id is read after the views are wired, so a missing extra ends in loadBooklist
        // calling finish.
        booklistId = getIntent().getStringExtra("booklist_id");
        loadBooklist();
    }

    /**
     * A blank or missing id closes the screen at once. Both setupViews and onResume call this, so
     * it must tolerate running more than once.
     */
    public final void loadBooklist() {
        if (booklistId == null || booklistId.trim().isEmpty()) {
            finish();
            return;
        }

        // Without login, booklists are read from the local store first
        if (!booklistRepository.isLoggedIn()) {
            BooklistStore.Booklist cachedBooklist =
                    BooklistStore.findMyBooklist(this, booklistId);
            // A booklist found among the user's own counts as owned; one found only among
            // collected booklists is bound as not owned.
            boolean cachedOwner = cachedBooklist != null;

            if (cachedBooklist == null) {
                cachedBooklist =
                        BooklistStore.findCollectedBooklist(this, booklistId);
            }

            if (cachedBooklist != null) {
                bindBooklist(cachedBooklist, cachedOwner);
                return;
            }
        }

        booklistRepository.getBooklistDetail(
                this.booklistId,
                new UserRepository.DataCallback<BooklistStore.Booklist>() {
                    @Override
                    public void onSuccess(BooklistStore.Booklist result) {
                        // Ownership needs a current user and a non-null result, and holds only
                        // when the user's id equals the result's sortOrder field.
                        boolean owner =
                                user != null
                                        && result != null
                                        && user.id == result.sortOrder;

                        bindBooklist(result, owner);
                    }

                    @Override
                    public void onError(String message) {
                        viewModel
                                .getToastMessage()
                                .setValue(
                                        message == null || message.trim().isEmpty()
                                                ? "加载书单失败"
                                                : message);
                        // The screen closes after any load error, so a failed reload after
                        // toggling collection also leaves the screen.
                        finish();
                    }
                });
    }


    /**
     * A null booklist finishes the screen; a booklist whose comics field is null binds with an
     * empty list and shows the empty hint.
     */
    public final void bindBooklist(BooklistStore.Booklist targetBooklist, boolean owner) {
        this.booklist = targetBooklist;
        this.isOwner = owner;
        if (booklist == null) {
            finish();
            return;
        }
        comics.clear();
        if (booklist.comics != null) {
            comics.addAll(booklist.comics);
        }
        bindHeader();
        refreshList();
    }

    public final void bindHeader() {
        if (this.binding == null) return;
        String title =
                defaultIfBlank(
                        booklist == null ? null : booklist.title,
                        "我的书单");

        String intro =
                defaultIfBlank(
                        booklist == null ? null : booklist.intro,
                        "暂未填写简介");

        String creatorName =
                defaultIfBlank(
                        booklist == null ? null : booklist.cover,
                        getCreatorName());

        // Falls back to updateTime when createTime is blank; with no booklist the fallback is an
        // empty string, which the date line turns into the placeholder.
        String createTime =
                defaultIfBlank(
                        booklist == null ? null : booklist.createTime,
                        booklist == null ? "" : booklist.updateTime);

        // Logged in, the server's collectCount is used; otherwise the count comes from the local
        // store, keyed by getLookupId so a booklist copied from someone else counts against its
        // source.
        int collectCount =
                booklist == null
                        ? 0
                        : booklistRepository.isLoggedIn()
                        ? booklist.collectCount
                        : BooklistStore.countCollectedBySource(this, getLookupId());

        this.binding.tvBooklistName.setText(title);
        this.binding.tvCreator.setText("创建者：" + creatorName);
        this.binding.tvMeta.setText("收藏量" + collectCount + " · 共" + comics.size() + "本");
        // Only the text before the first space is shown, so a value "A B" displays as "A".
        this.binding.tvCreatedAt.setText(
                createTime.isEmpty()
                        ? "创建于 --"
                        : "创建于 " + createTime.split(" ")[0]);

        this.binding.tvBooklistDesc.setText(intro);

        bindCollectButton();
        bindCoverImages();
    }

    /**
     * The owner always gets the edit icon with the primary text tint. Anyone else gets the
     * collected or uncollected icon, judged by isPinned when logged in and by the local store
     * otherwise.
     */
    public final void bindCollectButton() {
        if (this.binding == null) return;
        this.binding.tvMineTag.setText(getBooklistTypeLabel());
        if (isOwner) {
            this.binding.btnEdit.setImageResource(R.mipmap.bianji);
            this.binding.btnEdit.setImageTintList(
                    ContextCompat.getColorStateList(this, R.color.text_primary));
            return;
        }
        boolean collected =
                booklist != null
                        && (booklistRepository.isLoggedIn()
                        ? booklist.isPinned
                        : BooklistStore.isCollected(this, getLookupId()));

        this.binding.btnEdit.setImageResource(
                collected ? R.mipmap.shujia : R.mipmap.shujia_un);

        // The tint is cleared so the collect icons show their own colors instead of the owner's
        // tint left from an earlier bind.
        this.binding.btnEdit.setImageTintList(null);
    }


    /**
     * Rebinds the header as well, so the comic count in the meta line and the list hint always
     * match the current comics list.
     */
    public final void refreshList() {
        this.binding.tvComicHint.setText("共" + comics.size() + "本漫画");
        this.binding.tvEmptyComics.setVisibility(comics.isEmpty() ? View.VISIBLE : View.GONE);
        this.binding.rvSelectedComics.setVisibility(comics.isEmpty() ? View.GONE : View.VISIBLE);
        bindHeader();
        adapter.notifyDataSetChanged();
    }

    private void onBackClicked(View view) {
        finish();
    }


    /**
     * Each of the three slots is either loaded with the matching comic's cover or reset to a
     * transparent image over the placeholder background. Resetting is needed because the same
     * views are reused on every rebind.
     */
    public final void bindCoverImages() {
        for (int i = 0; i < coverViews.size(); i++) {
            ImageView imageView = coverViews.get(i);
            // Slots beyond the number of comics, and comics with a blank cover, get the
            // placeholder; with two comics, the third slot shows it.
            if (i >= comics.size()
                    || comics.get(i).cover == null
                    || comics.get(i).cover.trim().isEmpty()) {

                imageView.setImageResource(android.R.color.transparent);

                imageView.setBackgroundResource(
                        R.drawable.bg_shelf_filter_indicator);

                continue;
            }

            // Clears a placeholder background left by an earlier bind before the cover loads.
            imageView.setBackgroundResource(0);
            Glide.with(imageView)
                    .load(comics.get(i).cover)
                    .apply(
                            RequestOptions.bitmapTransform(
                                    new MultiTransformation(
                                            new CenterCrop(),
                                            new RoundedCorners(
                                                    dpToPx(8)))))
                    .into(imageView);
        }
    }

    /**
     * Does nothing until both an id and a loaded booklist exist. The same button opens the editor
     * for owners and toggles collection for everyone else.
     */
    private void onEditClicked(View view) {
        if (booklistId == null || booklist == null) return;
        if (isOwner) {
            BooklistEditInfoActivity.startForEdit(this, booklistId);
            return;
        }
        toggleFavorite();
    }

    public final void toggleFavorite() {
        if (booklist == null) return;

        // Collecting requires login; a logged-out user is sent to the login screen with a prompt
        // instead of changing the local store.
        if (!booklistRepository.isLoggedIn()) {
            LoginActivity.start(this);
            viewModel
                    .getToastMessage()
                    .setValue("请先登录");
            return;
        }

        UserRepository.DataCallback<String> callback =
                new UserRepository.DataCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        viewModel
                                .getToastMessage()
                                .setValue(
                                        result == null
                                                || result.trim().isEmpty()
                                                ? "操作成功"
                                                : result);
                        // Reloading fetches the booklist again, so isPinned, the icon, the label
                        // and the collect count reflect the server's new state.
                        loadBooklist();
                    }

                    @Override
                    public void onError(String message) {
                        viewModel
                                .getToastMessage()
                                .setValue(
                                        message == null
                                                || message.trim().isEmpty()
                                                ? "操作失败"
                                                : message);
                    }
                };

        // isPinned serves as the current collected flag, so a pinned booklist is uncollected and
        // any other is collected.
        if (booklist.isPinned) {
            booklistRepository.uncollectBooklist(
                    booklist.id,
                    callback);
        } else {
            booklistRepository.collectBooklist(
                    booklist.id,
                    callback);
        }
    }

    /**
     * Rounds dp times screen density, e.g. 8 dp at density 2.75 gives 22 px and 10 dp at 1.5 gives
     * 15 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The view must be an ImageView because of the cast; it applies the same center-crop and
     * rounded corners as the cover strip, with a caller-chosen radius.
     */
    public final void loadCoverImage(View view, String url, int radiusDp) {
        Glide.with(view)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                new MultiTransformation(
                                        new CenterCrop(),
                                        new RoundedCorners(
                                                dpToPx(radiusDp)))))
                .into((ImageView) view);
    }

    /**
     * Prefers the trimmed nickname, then the trimmed name, and otherwise returns the default self
     * label, also used when no user is logged in.
     */
    private String getCreatorName() {
        if (user == null) return "我";
        if (user.nickname != null && !user.nickname.trim().isEmpty()) {
            return user.nickname.trim();
        }
        if (user.name != null && !user.name.trim().isEmpty()) {
            return user.name.trim();
        }
        return "我";
    }

    /**
     * Returns the trimmed value, so " x " becomes "x", while null or whitespace-only input returns
     * the default unchanged.
     */
    public final String defaultIfBlank(
            String value,
            String defaultValue) {
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }

        return value.trim();
    }

    /**
     * The owner label wins over the collected check; a non-owned booklist is labelled collected or
     * public by the same test bindCollectButton uses.
     */
    public final String getBooklistTypeLabel() {
        if (booklist == null) return "公开书单";
        if (isOwner) return "我的书单";
        boolean collected = booklistRepository.isLoggedIn() ? booklist.isPinned : BooklistStore.isCollected(this, getLookupId());
        return collected ? "收藏书单" : "公开书单";
    }

    // Booklists opened from others prefer their source id for local lookups
    public final String getLookupId() {
        // Returns null before any booklist is bound. Owned booklists, and those without a source
        // id, use their own id.
        if (booklist == null) return null;
        if (!isOwner && booklist.sourceId != null && !booklist.sourceId.trim().isEmpty()) {
            return booklist.sourceId;
        }
        return booklist.id;
    }

    /**
     * Reads the outer comics list directly, so refreshList must call notifyDataSetChanged after
     * that list changes.
     */
    public class SelectedComicAdapter extends RecyclerView.Adapter<SelectedComicAdapter.SelectedComicViewHolder> {

        @NonNull
        @Override
        public SelectedComicViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType) {
            ItemBooklistSelectedComicBinding binding =
                    ItemBooklistSelectedComicBinding.inflate(
                            LayoutInflater.from(
                                    parent.getContext()),
                            parent,
                            false);
            return new SelectedComicViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(
                @NonNull SelectedComicViewHolder holder,
                int position) {
            BooklistStore.BooklistComic comic =
                    comics.get(position);

            holder.binding.tvTitle.setText(comic.title);
            holder.binding.tvSubtitle.setText(buildComicSubtitle(comic));
            loadCoverImage(holder.binding.ivCover, comic.cover, 10);
            // This screen only views the booklist, so the per-item remove button is always hidden.
            holder.binding.btnRemove.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> openComicDetail(comic, v));
        }

        @Override
        public int getItemCount() {
            return comics.size();
        }

        public void openComicDetail(
                BooklistStore.BooklistComic comic,
                View anchorView) {
            // Comics without a positive id cannot open a detail page, so the tap is ignored;
            // otherwise the cover URL is passed for both cover arguments.
            if (comic.comicId <= 0) return;
            DetailActivity.launchWithCover(
                    anchorView.getContext(),
                    comic.comicId,
                    comic.cover,
                    comic.cover,
                    comic.title);
        }

        public class SelectedComicViewHolder
                extends RecyclerView.ViewHolder {

            public final ItemBooklistSelectedComicBinding binding;

            public SelectedComicViewHolder(
                    ItemBooklistSelectedComicBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Joins a read state and a latest-chapter label with " · ". A blank last-read chapter, or the
     * literal not-read marker, becomes the short unread label.
     */
    private String buildComicSubtitle(BooklistStore.BooklistComic comic) {
        String readState =
                comic.lastReadChapter == null
                        || comic.lastReadChapter.trim().isEmpty()
                        || "未阅读".equals(comic.lastReadChapter)
                        ? "未读"
                        : comic.lastReadChapter.trim();

        // A blank latest-chapter name falls back to a numbered chapter label built from
        // chapterCount, e.g. 12 becomes the label for chapter 12, and to "--" when the count is
        // zero or less.
        String latestChapter =
                comic.latestChapterName == null
                        || comic.latestChapterName.trim().isEmpty()
                        ? comic.chapterCount > 0
                        ? "第" + comic.chapterCount + "话"
                        : "--"
                        : comic.latestChapterName.trim();

        return readState + " · " + latestChapter;
    }
}
