/*
 * Shows one chapter's page images in a vertical RecyclerView and records where the reader stopped.
 * initData asks ComicRepository for the page list, which showPages copies into pages, the list
 * PageAdapter binds. It also asks for the comic's title and cover, which are kept for the history
 * row. showPages scrolls to the requested page and leaves it in startPage, so the Glide listener
 * on that row can scroll there again once its image arrives; any scroll clears it. onPause reads
 * the top visible row and writes it to the local history and, for a logged-in user, sends it with
 * saveReadProgress.
 */
package com.cyletra.mccms.ui.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.local.AppPageCache;
import com.cyletra.mccms.data.local.HistoryEntity;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityReadBinding;
import com.cyletra.mccms.databinding.ItemImageBinding;
import com.cyletra.mccms.security.TokenEncoder;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.cache.ComicCacheDownloadManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader: a chapter's page images (comic/read) in a vertical list, opened at the given page.
 * Leaving it records the page in the local history and, for a logged-in user, on the server.
 * Opened cache-only, the pages come from the offline image cache alone, and the page list from the
 * one kept at download when the server doesn't answer.
 */
public class ReadActivity extends BaseActivity<ActivityReadBinding, BaseViewModel> {
    /**
     * Intent extra keys shared by the start methods, intent, setupViews and showPages; the page
     * extra is read only when the page list arrives.
     */
    private static final String EXTRA_COMIC_ID = "comic_id";
    private static final String EXTRA_CHAPTER_ID = "chapter_id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PAGE = "page_index";
    private static final String EXTRA_CACHE_ONLY = "cache_only";

    /**
     * Replaced as a whole by showPages and read by the adapter and onPause; onPause records
     * nothing while it is empty.
     */
    private final List<String> pages = new ArrayList<>();
    private final PageAdapter adapter = new PageAdapter();
    private long comicId;
    private long chapterId;
    private String chapterTitle;
    /**
     * True only for startCacheOnly. It makes Glide read only its cache and lets initData fall back
     * to the kept page list.
     */
    private boolean cacheOnly;
    /**
     * Filled by loadComicInfo's answer, so null until then; onPause then reuses the previous
     * history row's values.
     */
    private String comicTitle;
    private String comicCover;
    /**
     * The page after the first to show at the top; pinned again once its image has its height, then -1.
     */
    private int startPage = -1;

    /**
     * Opens at page 0 through startAtPage.
     */
    public static void start(Context context, long comicId, long chapterId, String title) {
        startAtPage(context, comicId, chapterId, title, 0);
    }

    public static void startAtPage(Context context, long comicId, long chapterId, String title, int pageIndex) {
        context.startActivity(intent(context, comicId, chapterId, title).putExtra(EXTRA_PAGE, pageIndex));
    }

    /**
     * Sets no page extra, so the reader opens at page 0.
     */
    public static void startCacheOnly(Context context, long comicId, long chapterId, String title) {
        context.startActivity(intent(context, comicId, chapterId, title).putExtra(EXTRA_CACHE_ONLY, true));
    }

    private static Intent intent(Context context, long comicId, long chapterId, String title) {
        return new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_COMIC_ID, comicId)
                .putExtra(EXTRA_CHAPTER_ID, chapterId)
                .putExtra(EXTRA_TITLE, title);
    }

    @Override
    public ActivityReadBinding createBinding() {
        return ActivityReadBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        // Missing extras read as 0, and a missing title as null.
        comicId = getIntent().getLongExtra(EXTRA_COMIC_ID, 0);
        chapterId = getIntent().getLongExtra(EXTRA_CHAPTER_ID, 0);
        chapterTitle = getIntent().getStringExtra(EXTRA_TITLE);
        cacheOnly = getIntent().getBooleanExtra(EXTRA_CACHE_ONLY, false);
        binding.tvChapterTitle.setText(chapterTitle);
        binding.btnBack.setOnClickListener(v -> finish());
        binding.rvPages.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPages.setAdapter(adapter);
        binding.rvPages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A reader who scrolls first is not taken back to the start page.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) startPage = -1;
            }
        });
    }

    @Override
    public void initData() {
        // The answer goes to showPages; a failure is shown as a toast unless the cache-only
        // fallback below finds a list.
        ComicRepository.getInstance().loadChapterImages(comicId, chapterId, new UserRepository.DataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                showPages(data);
            }

            @Override
            public void onError(String message) {
                // Cache-only, the page list that the download manager kept stands in for the server's.
                List<String> kept = cacheOnly ? AppPageCache.get(ComicCacheDownloadManager.pageListKey(comicId, chapterId),
                        new TypeToken<List<String>>() {
                        }.getType(), Long.MAX_VALUE) : null;
                // AppPageCache.get's last argument is a maximum age, so Long.MAX_VALUE accepts a
                // kept list however old; outside cache-only mode kept stays null and the error is
                // shown.
                if (kept != null) {
                    showPages(kept);
                    return;
                }
                viewModel.getToastMessage().setValue(message == null ? "加载失败" : message);
            }
        });
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        // Logged out, the user id is sent as 0. A failure or a null comic leaves the title and
        // cover null, and onPause then keeps the earlier history row's values.
        ComicRepository.getInstance().loadComicInfo(comicId, user == null ? 0L : user.id, new UserRepository.DataCallback<Comic>() {
            @Override
            public void onSuccess(Comic comic) {
                if (comic == null) return;
                comicTitle = comic.getTitle();
                comicCover = comic.getCover();
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void showPages(List<String> data) {
        // The answer can arrive after the activity is gone, when binding must not be touched.
        if (!isAlive()) return;
        pages.clear();
        if (data != null) pages.addAll(data);
        adapter.notifyDataSetChanged();
        // Clamps the requested page into the list: 12 with 8 pages gives min(12, 7) = 7; an empty
        // list gives max(0, -1) = 0.
        int page = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_PAGE, 0), pages.size() - 1));
        ((LinearLayoutManager) binding.rvPages.getLayoutManager()).scrollToPositionWithOffset(page, 0);
        // Page 0 needs no re-pin, because the list already starts there.
        startPage = page > 0 ? page : -1;
    }

    /**
     * The page shown at the top of the list, 0-based.
     */
    public int getCurrentPage() {
        // findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when no row is laid
        // out, which the max turns into 0.
        int position = ((LinearLayoutManager) binding.rvPages.getLayoutManager()).findFirstVisibleItemPosition();
        return Math.max(0, position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing was shown (the load failed or hasn't answered), so no history is written and any
        // earlier row is left as it is.
        if (pages.isEmpty()) return;
        // Read before the new row is built, to carry over the title and cover when loadComicInfo
        // hasn't supplied them.
        HistoryEntity previous = ComicRepository.getInstance().getHistory(comicId);
        HistoryEntity history = new HistoryEntity();
        history.comicId = comicId;
        history.chapterId = chapterId;
        history.chapterTitle = chapterTitle;
        history.pageIndex = getCurrentPage();
        history.totalPages = pages.size();
        // Example: a null comicTitle with an earlier row that has a title keeps that title; with
        // no earlier row the field stays null.
        history.comicTitle = comicTitle != null || previous == null ? comicTitle : previous.comicTitle;
        history.comicCover = comicCover != null || previous == null ? comicCover : previous.comicCover;
        history.timestamp = System.currentTimeMillis();
        ComicRepository.getInstance().addHistory(history);
        // The server gets the page 1-based: top row index 4 of a 20-page chapter is sent as 5 and
        // 20, with the token passed through TokenEncoder.encode.
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        // Logged out, progress stays in the local history only; the server's answer is ignored
        // either way.
        if (user != null) {
            // saveReadProgress sends its leading arguments as user_id, user_token, id and zid.
            ComicRepository.getInstance().saveReadProgress(user.id, TokenEncoder.encode(user.token), comicId, chapterId,
                    history.pageIndex + 1, history.totalPages, new UserRepository.DataCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
        }
    }

    /**
     * Shows the start page at the top again once its image has replaced the shorter placeholder.
     */
    private final RequestListener<Drawable> pinStartPage = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning false lets Glide handle the failure itself. A failed image leaves
            // startPage set until the reader scrolls or a later load of that row succeeds.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Runs once: clearing startPage stops later binds from attaching this listener and
            // later loads from scrolling again.
            if (startPage >= 0) {
                ((LinearLayoutManager) binding.rvPages.getLayoutManager()).scrollToPositionWithOffset(startPage, 0);
                startPage = -1;
            }
            // Returning false lets Glide put the image on the view as usual.
            return false;
        }
    };

    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // With cacheOnly set, Glide does not fetch over the network, so uncached pages do not
            // load. Only the row at startPage gets pinStartPage; other rows get no listener.
            Glide.with(holder.itemView).load(pages.get(position)).onlyRetrieveFromCache(cacheOnly)
                    .placeholder(R.mipmap.loding).listener(position == startPage ? pinStartPage : null).into(holder.binding.ivPage);
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemImageBinding binding;

            Holder(ItemImageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
