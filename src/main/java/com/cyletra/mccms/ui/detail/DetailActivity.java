/*
 * Shows one comic's detail screen: cover art, a collapsible description, a strip of recent
 * chapters, a paged full chapter list in a bottom sheet, top comments and recommendations, plus
 * read, favourite, cache, share and comment actions. Launch extras supply the id and, optionally,
 * cover and title for an early paint. DetailViewModel then loads the comic, bindComic fills every
 * section, and favourite state and tips arrive through further LiveData observers. Chapter data
 * flows from chapters, kept in ascending order, into latestChapters for the strip and into
 * sortedChapters and visibleChapters for the dialog, which is paged 50 rows at a time.
 * updateReadButton sets lastReadChapterId from reading history, and both chapter adapters and the
 * scroll targets read it. The banner and the comment rotation run on main-thread handlers that
 * onPause and onResume stop and restart.
 */
package com.cyletra.mccms.ui.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.local.ComicLocalMetaStore;
import com.cyletra.mccms.data.local.HistoryEntity;
import com.cyletra.mccms.data.model.Chapter;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.model.Comment;
import com.cyletra.mccms.data.model.CommentZanResponse;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityDetailBinding;
import com.cyletra.mccms.databinding.DialogChapterListBinding;
import com.cyletra.mccms.databinding.DialogNeedLoginBinding;
import com.cyletra.mccms.databinding.ItemChapterCardBinding;
import com.cyletra.mccms.databinding.ItemChapterListVerticalBinding;
import com.cyletra.mccms.databinding.ItemComicBinding;
import com.cyletra.mccms.databinding.ItemDetailCommentBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.cache.ComicCacheActivity;
import com.cyletra.mccms.ui.login.LoginActivity;
import com.cyletra.mccms.ui.read.ReadActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fields are declared after the methods. The four adapters are inner classes, so they read
 * lastReadChapterId, comic and comicId straight from the activity.
 */
public class DetailActivity extends BaseActivity<ActivityDetailBinding, DetailViewModel> {
    @Override
    public ActivityDetailBinding createBinding() {
        return ActivityDetailBinding.inflate(getLayoutInflater());
    }

    /**
     * ViewModelProvider scoped to this activity returns the existing DetailViewModel after a
     * configuration change instead of creating a new one.
     */
    @Override
    public DetailViewModel createViewModel() {
        return new ViewModelProvider(this).get(DetailViewModel.class);
    }

    /**
     * Intent extra keys written by the two launch helpers and read back in setupViews and
     * bindIntentData. Only the id is required.
     */
    private static final String EXTRA_COMIC_ID = "comic_id";
    private static final String EXTRA_COVER = "cover";
    private static final String EXTRA_COVER_HORIZONTAL = "cover_horizontal";
    private static final String EXTRA_TITLE = "title";
    /**
     * Starts the screen with only an id, so images and title stay empty until the detail load
     * reaches bindComic.
     */
    public static void launchForComic(Context context, long comicId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(EXTRA_COMIC_ID, comicId);
        context.startActivity(intent);
    }

    /**
     * Passes the cover URLs and title along with the id, so bindIntentData can paint the header
     * before the network result arrives. The guess-like list opens related comics this way.
     */
    public static void launchWithCover(Context context, long comicId, String cover, String coverHorizontal, String title) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(EXTRA_COMIC_ID, comicId);
        intent.putExtra(EXTRA_COVER, cover);
        intent.putExtra(EXTRA_COVER_HORIZONTAL, coverHorizontal);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void setupViews() {
        // Lays content out behind a transparent status bar. The toolbar is then pushed down by the
        // status bar height so its buttons stay below the system icons.
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        binding.llBottomBar.setAlpha(1f);
        binding.llBottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.app_surface));
        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) binding.toolbar.getLayoutParams();
        toolbarParams.topMargin = getStatusBarHeight();
        binding.toolbar.setLayoutParams(toolbarParams);
        initHeaderScrollListener();
        initTipView();

        // A missing id reads as 0 and closes the screen before adapters are created or any load
        // starts.
        comicId = getIntent().getLongExtra(EXTRA_COMIC_ID, 0);
        if (comicId == 0) {
            finish();
            return;
        }
        // Runs before the detail load so the intent-supplied images are tagged with their URLs.
        // bindComic compares against those tags to avoid reloading the same picture.
        bindIntentData();

        // Each adapter holds the activity's own list object. The code therefore fills
        // latestChapters, recommendList and topComments in place and only notifies; assigning a
        // new list to these fields would detach it from the adapter.
        chapterAdapter = new ChapterAdapter(latestChapters);
        binding.rvChapters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvChapters.setAdapter(chapterAdapter);

        guessLikeAdapter = new GuessLikeAdapter(recommendList);
        binding.rvGuessLike.setAdapter(guessLikeAdapter);

        commentAdapter = new CommentAdapter(topComments);
        binding.rvComments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // PagerSnapHelper makes the horizontal comment strip settle on one comment per swipe, so a
        // tracked position maps to one whole comment.
        new PagerSnapHelper().attachToRecyclerView(binding.rvComments);
        binding.rvComments.setAdapter(commentAdapter);
        // Records which comment the user left in view once scrolling stops, so the auto-rotation
        // continues from there instead of jumping back. The first fully visible item is preferred;
        // when none is fully visible the partly visible first item is used, and NO_POSITION (-1)
        // leaves the value unchanged.
        binding.rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (position == RecyclerView.NO_POSITION) {
                    position = linearLayoutManager.findFirstVisibleItemPosition();
                }
                if (position >= 0) {
                    commentPosition = position;
                }
            }
        });

        binding.llCommentsHeader.setOnClickListener(this::onCommentsClick);
        binding.llCommentInput.setOnClickListener(this::onCommentsEntryClick);
        binding.btnBackFloat.setOnClickListener(this::onBackClick);
        binding.btnShare.setOnClickListener(this::onShareClick);
        binding.btnRead.setOnClickListener(this::onReadClick);
        binding.btnFav.setOnClickListener(this::onFavoriteClick);
        binding.llDirectoryHeader.setOnClickListener(this::onChapterListClick);
        binding.btnCache.setOnClickListener(this::onCacheClick);
        // The detail request starts last, after every adapter exists, because bindComic notifies
        // all of them.
        viewModel.loadDetail(comicId);
    }

    public boolean isTransparentStatusBar() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void observeViewModel() {
        // Observers are tied to this activity's lifecycle, so LiveData delivers the latest value
        // again when the activity becomes active.
        viewModel.getDetail().observe(this, this::bindComic);
        viewModel.getIsFavorite().observe(this, this::onFavoriteChanged);
        viewModel.getSafeFavoriteEnabled().observe(this, this::onFavoriteEnabledChanged);
        viewModel.getFavoriteTip().observe(this, this::onTipMessage);
        viewModel.getToastMessage().observe(this, DetailActivity::onToastMessage);
    }

    public final void bindComic(Comic comic) {
        if (comic == null) return;
        this.comic = comic;

        // The wide background falls back to the portrait cover when no horizontal cover is given,
        // the same rule bindIntentData applies.
        String horizontalCoverUrl = (comic.getCoverHorizontal() == null ||
                comic.getCoverHorizontal().isEmpty())
                ? comic.getCover()
                : comic.getCoverHorizontal();
        // The URL is kept in the view tag. A new Glide request is made only when the tag is not a
        // String, the URL differs, or the view has no drawable yet; otherwise the picture from the
        // launch extras or an earlier bind stays. The current drawable becomes the placeholder so
        // the image does not blank out while the new one loads.
        Object oldBlurUrl = binding.ivBlurBg.getTag();
        Drawable oldBlurDrawable = binding.ivBlurBg.getDrawable();
        if (!(oldBlurUrl instanceof String) || !TextUtils.equals((String) oldBlurUrl, horizontalCoverUrl) || oldBlurDrawable == null) {
            binding.ivBlurBg.setTag(horizontalCoverUrl);
            Glide.with(this)
                    .load(horizontalCoverUrl)
                    .placeholder(oldBlurDrawable)
                    .dontAnimate()
                    .into(binding.ivBlurBg);
        }
        String coverUrl = comic.getCover();
        Object oldCoverUrl = binding.ivCover.getTag();
        Drawable oldCoverDrawable = binding.ivCover.getDrawable();
        // Same reuse rule as the background. When there is no current drawable, the loading mipmap
        // shows until the cover arrives.
        if (!(oldCoverUrl instanceof String) || !TextUtils.equals((String) oldCoverUrl, coverUrl) || oldCoverDrawable == null) {
            binding.ivCover.setTag(coverUrl);
            Glide.with(this)
                    .load(coverUrl)
                    .placeholder(oldCoverDrawable == null ? getDrawable(R.mipmap.loding) : oldCoverDrawable)
                    .dontAnimate()
                    .into(binding.ivCover);
        }
        binding.tvTitle.setText(comic.getTitle());
        binding.tvToolbarTitle.setText(comic.getTitle());
        binding.tvAuthor.setText(comic.getAuthor());
        setDescription(comic.getDescription());

        binding.tvPopularity.setText(String.valueOf(comic.getViews()));
        binding.tvScore.setText(String.valueOf(comic.getScore()));
        binding.tvStatus.setText(comic.getStatus());
        // A null or whitespace-only notice is replaced by one from ComicLocalMetaStore keyed by
        // the comic id, instead of showing the blank server value.
        String rawNotice = comic.getNotice() == null ? "" : comic.getNotice().trim();
        if (rawNotice.isEmpty()) {
            rawNotice = ComicLocalMetaStore.getOrCreateUploadNotice(comic.getId());
        }
        binding.tvAuthorNotice.setText(rawNotice);

        // The detail's chapters are sorted with compareChapters (sort id, then id) into ascending
        // order. chaptersLoaded is reset so the next opening of the chapter dialog makes the
        // separate loadChapters request. Order goes back to ascending, and sortedChapters must be
        // rebuilt before refreshChapterList reads it.
        chapters.clear();
        if (comic.getChapters() != null) {
            chapters.addAll(comic.getChapters());
            Collections.sort(chapters, DetailActivity::compareChapters);
        }
        chaptersLoaded = false;
        chaptersLoading = false;
        ascending = true;
        rebuildSortedChapters();
        updateRecentChapters();
        refreshChapterList();
        // Scrolls the strip to the last-read card using the lastReadChapterId already stored;
        // updateReadButton refreshes that id just after this. A chapter outside the 15 recent ones
        // gives -1, and no scroll happens.
        int readPos = indexOfChapter(latestChapters, lastReadChapterId);
        if (readPos >= 0) {
            binding.rvChapters.scrollToPosition(readPos);
        }
        updateReadButton();

        recommendList.clear();
        if (comic.getRecommendList() != null) {
            recommendList.addAll(comic.getRecommendList());
        }
        guessLikeAdapter.notifyDataSetChanged();

        // Keeps at most five comments, most liked first, for example likes 3, 30, 12 become 30,
        // 12, 3. A copy is sorted, so the comic's own list order is untouched. The strip resets to
        // the first comment and rotation restarts; with no comments the empty view shows and
        // rotation stops.
        topComments.clear();
        if (comic.getComments() != null && !comic.getComments().isEmpty()) {
            List<Comment> sortedComments = new ArrayList<>(comic.getComments());
            Collections.sort(sortedComments, DetailActivity::compareCommentsByZan);
            int limit = Math.min(5, sortedComments.size());
            for (int i = 0; i < limit; i++) {
                topComments.add(sortedComments.get(i));
            }
            commentPosition = 0;
            binding.rvComments.scrollToPosition(commentPosition);
            binding.rvComments.setVisibility(View.VISIBLE);
            binding.llEmptyComments.setVisibility(View.GONE);
            startCommentAutoScroll();
        } else {
            binding.rvComments.setVisibility(View.GONE);
            binding.llEmptyComments.setVisibility(View.VISIBLE);
            stopCommentAutoScroll();
        }
        binding.tvAllComments.setText("全部评论 (" + comic.getCommentNums() + ")");
        commentAdapter.notifyDataSetChanged();

        updateFavoriteIcon(comic.getIsFavorite());
        String latestChapterName = comic.getLatestChapterName() == null ? "" : comic.getLatestChapterName();
        binding.tvLatestChapter.setText("连载至：" + latestChapterName);
        // The latest chapter name, or an empty string when absent, is stored in
        // ComicLocalMetaStore under the comic id after the label is set.
        ComicLocalMetaStore.saveLatestChapterName(comic.getId(), latestChapterName);
    }

    /**
     * Keeps the cached comic's favourite flag equal to the view model's value, so the next toggle
     * starts from the current state. Null updates are ignored.
     */
    public final void onFavoriteChanged(Integer fav) {
        if (fav == null) return;
        if (comic != null) {
            comic.setIsFavorite(fav);
        }
        updateFavoriteIcon(fav);
    }

    /**
     * The LiveData value acts as a busy flag: true disables the button and dims it to 60% opacity,
     * while false or null re-enables it at full opacity.
     */
    public final void onFavoriteEnabledChanged(Boolean loading) {
        boolean enabled = loading == null || !loading;
        binding.btnFav.setEnabled(enabled);
        binding.btnFav.setAlpha(enabled ? 1f : 0.6f);
    }

    public static void onToastMessage(String msg) {
    }

    /**
     * Empty or null tips are dropped; all others go to the sliding banner.
     */
    public final void onTipMessage(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        showTip(msg);
    }
    /**
     * Shows the full text with no line limit first, so the line count is measured against the real
     * description. The check is posted because getLayout is only ready after the next layout pass.
     * LinkMovementMethod lets the expand and collapse ClickableSpans receive taps, and the
     * transparent highlight hides the press colour.
     */
    public final void setDescription(String text) {
        descriptionText = text == null ? "" : text;
        binding.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvDesc.setHighlightColor(Color.TRANSPARENT);
        binding.tvDesc.setMaxLines(Integer.MAX_VALUE);
        binding.tvDesc.setEllipsize(null);
        binding.tvDesc.setText(descriptionText);
        binding.tvDesc.post(this::checkDescriptionLines);
    }

    /**
     * Runs after layout. Text longer than four lines goes through collapseDescription; four or
     * fewer lines are shown whole with no link. A null layout means the view is not laid out yet,
     * and nothing changes.
     */
    public final void checkDescriptionLines() {
        if (!isAlive()) {
            return;
        }
        Layout layout = binding.tvDesc.getLayout();
        if (layout == null) return;

        int lineCount = layout.getLineCount();
        if (lineCount > 4) {
            descriptionExpanded = false;
            collapseDescription();
        } else {
            descriptionExpanded = true;
            binding.tvDesc.setText(descriptionText);
        }
    }

    /**
     * Lays the plain text out again at unlimited lines before trimming, because
     * applyEllipsizedDescription takes its line offsets from that layout. A layout still holding
     * the expanded text with its collapse link would give different offsets.
     */
    public final void collapseDescription() {
        if (binding == null) return;

        binding.tvDesc.setMaxLines(Integer.MAX_VALUE);
        binding.tvDesc.setEllipsize(null);
        binding.tvDesc.setText(descriptionText == null ? "" : descriptionText);
        binding.tvDesc.post(this::applyEllipsizedDescription);
    }

    public final void applyEllipsizedDescription() {
        if (!isAlive()) {
            return;
        }
        Layout layout = binding.tvDesc.getLayout();
        if (layout == null) return;

        int lineCount = layout.getLineCount();
        if (lineCount <= 4) {
            descriptionExpanded = true;
            binding.tvDesc.setText(descriptionText);
            return;
        }
        String content = descriptionText == null ? "" : descriptionText.toString();
        int lineStart = layout.getLineStart(3);
        int lineEnd = layout.getLineEnd(3);
        if (lineStart < 0 || lineStart > content.length() || lineEnd < 0 || lineEnd > content.length()) {
            return;
        }
        String prefix = content.substring(0, lineStart);
        String lineText = content.substring(lineStart, lineEnd);
        lineText = lineText.replace("\n", " ");
        // The width excludes padding, and the measured suffix is the same ellipsis and label that
        // are appended below. If the view width is 0, the loop empties the line and only the
        // ellipsis and label remain.
        float availableWidth = binding.tvDesc.getWidth() - binding.tvDesc.getPaddingLeft() - binding.tvDesc.getPaddingRight();
        Paint paint = binding.tvDesc.getPaint();
        String suffix = "…展开";
        // Shorten the fourth line until it fits together with the expand link
        while (!lineText.isEmpty() && paint.measureText(lineText + suffix) > availableWidth) {
            lineText = lineText.substring(0, lineText.length() - 1);
        }
        lineText = lineText.trim();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix);
        builder.append(lineText);
        builder.append("…");
        // Only the label after the ellipsis is clickable, and tapping it expands the text.
        // updateDrawState removes the link underline and uses the primary text colour.
        int expandStart = builder.length();
        builder.append("展开");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                setDescriptionExpanded(true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.text_primary));
            }
        }, expandStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvDesc.setText(builder);
        // The four-line limit is set after the text as a cap in case the rebuilt text wraps
        // differently from the measured layout.
        binding.tvDesc.setMaxLines(4);
    }

    /**
     * Expanding shows the whole description with two spaces and a collapse label appended. The
     * span starts two characters in, so only the label is clickable. Collapsing goes back through
     * collapseDescription, which re-measures and rebuilds the shortened text.
     */
    public final void setDescriptionExpanded(boolean expanded) {
        descriptionExpanded = expanded;
        if (expanded) {
            CharSequence source = descriptionText == null ? "" : descriptionText;
            SpannableStringBuilder builder = new SpannableStringBuilder(source);
            int start = builder.length();
            builder.append("  收起");
            int end = builder.length();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    setDescriptionExpanded(false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.text_primary));
                }
            }, start + 2, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvDesc.setMaxLines(Integer.MAX_VALUE);
            binding.tvDesc.setEllipsize(null);
            binding.tvDesc.setText(builder);
        } else {
            collapseDescription();
        }
    }

    /**
     * The banner starts invisible and fully transparent. Once laid out it is moved down by its own
     * height, the position showTip slides it in from.
     */
    public final void initTipView() {
        binding.tvFavoriteBanner.setVisibility(View.INVISIBLE);
        binding.tvFavoriteBanner.setAlpha(0f);
        binding.tvFavoriteBanner.post(this::updateTipTranslation);
    }

    /**
     * Puts the header in its expanded look without animation and with an empty toolbar title.
     * Scroll changes of the detail scroll view then toggle it.
     */
    public final void initHeaderScrollListener() {
        binding.toolbar.setVisibility(View.VISIBLE);
        binding.toolbar.setAlpha(1f);
        binding.toolbar.setTranslationY(0f);
        binding.tvToolbarTitle.setText("");
        applyHeaderState(false, false);
        binding.nsvDetail.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onHeaderScrollChanged);
    }

    /**
     * Paints the title and images from the launch extras before the detail arrives. The background
     * falls back to the portrait cover, and each loaded URL is stored as the view tag for
     * bindComic's reuse check. Missing extras leave the views untouched.
     */
    public final void bindIntentData() {
        Intent intent = getIntent();
        String cover = intent.getStringExtra(EXTRA_COVER);
        String horizontalCover = intent.getStringExtra(EXTRA_COVER_HORIZONTAL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
            binding.tvToolbarTitle.setText(title);
        }
        if (TextUtils.isEmpty(horizontalCover)) {
            horizontalCover = cover;
        }
        if (!TextUtils.isEmpty(horizontalCover)) {
            binding.ivBlurBg.setTag(horizontalCover);
            Glide.with(this)
                    .load(horizontalCover)
                    .dontAnimate()
                    .into(binding.ivBlurBg);
        }
        if (!TextUtils.isEmpty(cover)) {
            binding.ivCover.setTag(cover);
            Glide.with(this)
                    .load(cover)
                    .dontAnimate()
                    .into(binding.ivCover);
        }
    }

    /**
     * The header collapses once the scroll passes the background height minus the toolbar height,
     * with a minimum of 1. For a 600 px image and a 150 px toolbar it collapses past scrollY 450.
     * Work happens only when the state flips, not on every scroll event.
     */
    public final void onHeaderScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int triggerOffset = Math.max(1, binding.ivBlurBg.getHeight() - binding.toolbar.getHeight());
        boolean collapsed = scrollY > triggerOffset;
        if (collapsed == headerCollapsed) {
            return;
        }
        headerCollapsed = collapsed;
        applyHeaderState(collapsed, true);
    }

    /**
     * Switches the status bar icons, tints the back and share buttons, and moves the status bar
     * colour, toolbar background alpha (0 or 255) and toolbar title together. Without animation
     * the end values are set at once, which is how the initial state is applied. Animated runs
     * cancel any running toolbar or title animation first, so quick back-and-forth scrolling does
     * not stack animations. When expanding, the toolbar also shifts up by 2 dp.
     */
    public final void applyHeaderState(boolean collapsed, boolean animated) {
        applySystemUiVisibility(collapsed);
        int buttonColor = ContextCompat.getColor(this, collapsed ? R.color.text_primary : android.R.color.white);
        binding.btnBackFloat.setColorFilter(buttonColor);
        binding.btnShare.setColorFilter(buttonColor);
        animateStatusBarColor(collapsed ? ContextCompat.getColor(this, R.color.app_surface) : Color.TRANSPARENT, animated);
        int targetAlpha = collapsed ? 255 : 0;
        if (!animated) {
            setHeaderAlpha(targetAlpha, false);
            binding.tvToolbarTitle.setAlpha(collapsed ? 1f : 0f);
            binding.toolbar.setTranslationY(0f);
            return;
        }
        binding.toolbar.animate().cancel();
        binding.toolbar.animate()
                .alpha(1f)
                .translationY(collapsed ? 0f : -dpToPx(2))
                .setDuration(collapsed ? HEADER_SHOW_ANIM_DURATION : HEADER_HIDE_ANIM_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        setHeaderAlpha(targetAlpha, true);
        binding.tvToolbarTitle.animate().cancel();
        binding.tvToolbarTitle.animate()
                .alpha(collapsed ? 1f : 0f)
                .setDuration(collapsed ? HEADER_SHOW_ANIM_DURATION : HEADER_HIDE_ANIM_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Dark status bar icons are requested only when the header is collapsed onto the surface
     * colour in light mode. The layout flags are repeated because setSystemUiVisibility replaces
     * the whole flag set.
     */
    public final void applySystemUiVisibility(boolean collapsed) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (collapsed && !isDarkMode()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Reads the night bits of the current configuration; an undefined night mode counts as not
     * dark.
     */
    public final boolean isDarkMode() {
        int mode = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return mode == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Animates from the bar's current colour to the target with ARGB interpolation over 240 ms. No
     * animator is made when the colour already matches, and without animation the colour is set
     * directly.
     */
    public final void animateStatusBarColor(int targetColor, boolean animated) {
        if (!animated) {
            getWindow().setStatusBarColor(targetColor);
            return;
        }
        int startColor = getWindow().getStatusBarColor();
        if (startColor == targetColor) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofArgb(startColor, targetColor);
        animator.setDuration(HEADER_BG_ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(this::updateStatusBarColor);
        animator.start();
    }

    public final void updateStatusBarColor(ValueAnimator animation) {
        Integer color = (Integer) animation.getAnimatedValue();
        getWindow().setStatusBarColor(color);
    }

    /**
     * Returns the toolbar's background when it is already a ColorDrawable in the surface colour,
     * so repeated calls keep fading the same object. Otherwise it installs a new surface-coloured
     * drawable at alpha 0. That happens on the first call and whenever the surface colour no
     * longer matches.
     */
    public final ColorDrawable getHeaderBackground() {
        int surfaceColor = ContextCompat.getColor(this, R.color.app_surface);
        Drawable background = binding.toolbar.getBackground();
        if (background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == surfaceColor) {
            return (ColorDrawable) background;
        }
        ColorDrawable drawable = new ColorDrawable(surfaceColor);
        drawable.setAlpha(0);
        binding.toolbar.setBackground(drawable);
        return drawable;
    }

    /**
     * Fades the toolbar background alpha from its present value to the target over 260 ms; no
     * animator is made when the two already match. For example, collapsing from 0 runs up to 255,
     * updating the drawable on every frame.
     */
    public final void setHeaderAlpha(int alpha, boolean animated) {
        ColorDrawable drawable = getHeaderBackground();
        if (!animated) {
            drawable.setAlpha(alpha);
            return;
        }
        int startAlpha = drawable.getAlpha();
        if (startAlpha == alpha) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(startAlpha, alpha);
        animator.setDuration(260L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> applyDrawableAlpha(drawable, animation));
        animator.start();
    }

    /**
     * The ofInt animator in setHeaderAlpha yields Integer values, which is what this cast expects.
     */
    public static void applyDrawableAlpha(ColorDrawable drawable, ValueAnimator animation) {
        drawable.setAlpha((Integer) animation.getAnimatedValue());
    }

    /**
     * Ignored until the detail has loaded. A signed-out user gets the login prompt instead of a
     * request. Otherwise the view model toggles the favourite, and the new state and button
     * enablement come back through the observers.
     */
    private void onFavoriteClick(View v) {
        if (comic == null) return;
        if (UserRepository.getInstance().getCurrentUser() == null) {
            showNeedLoginDialog();
            return;
        }
        viewModel.toggleFavorite(comic);
    }

    /**
     * Each call inflates a new dialog. The window background is cleared so only the inflated
     * layout's own background shows. Cancel just dismisses; login dismisses and then opens
     * LoginActivity.
     */
    public final void showNeedLoginDialog() {
        DialogNeedLoginBinding dialogBinding = DialogNeedLoginBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialogBinding.btnCancel.setOnClickListener(v -> dismissNeedLoginDialog(dialog, v));
        dialogBinding.btnLogin.setOnClickListener(v -> onLoginDialogConfirm(dialog, v));
        dialog.show();
    }

    public static void dismissNeedLoginDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public final void onLoginDialogConfirm(AlertDialog dialog, View v) {
        dialog.dismiss();
        LoginActivity.start(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Shares a fixed plain-text message through the system chooser; a null title leaves the
     * chooser's default heading.
     */
    private void onShareClick(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "快来星河书屋看漫画吧~地址：https://www.comics.example/");
        startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * Resumes from saved history when it names a chapter, opening at the stored page. Without
     * history it opens the first chapter in sort order and adds one to the shown popularity as a
     * local display change; popularity text that is not a number stays as it is. With no chapters
     * at all, the tap does nothing.
     */
    private void onReadClick(View v) {
        HistoryEntity latestHistory = ComicRepository.getInstance().getHistory(comicId);
        if (latestHistory != null && latestHistory.chapterId > 0) {
            ReadActivity.startAtPage(this, latestHistory.comicId, latestHistory.chapterId, latestHistory.chapterTitle, latestHistory.pageIndex);
            return;
        }
        Chapter first = getFirstChapter();
        if (first != null) {
            try {
                long current = Long.parseLong(binding.tvPopularity.getText().toString().trim());
                binding.tvPopularity.setText(String.valueOf(current + 1L));
            } catch (Exception e) {
            }
            ReadActivity.start(this, comicId, first.getId(), first.getTitle());
        }
    }

    /**
     * Only 1 counts as favourited; 0 or any other value shows the outline icon. The colour filter
     * is cleared in both branches so no tint stays on the icon.
     */
    public final void updateFavoriteIcon(int favorite) {
        if (favorite == 1) {
            binding.btnFav.setImageResource(R.mipmap.shujia);
            binding.btnFav.clearColorFilter();
        } else {
            binding.btnFav.clearColorFilter();
            binding.btnFav.setImageResource(R.mipmap.shujia_un);
        }
    }

    /**
     * Toggles the like locally first. For example, a comment with 7 likes that the user has not
     * liked becomes liked with 8, and unliking at 0 stays at 0 through Math.max. A successful
     * reply only corrects the liked flag and keeps the local count. A failure restores both old
     * values and posts the error text or a default message.
     */
    public final void updateCommentZan(Comment comment, int position) {
        // A negative position, as an unbound holder gives, stops here before any change.
        if (comment == null || position < 0) return;
        if (UserRepository.getInstance().getCurrentUser() == null) {
            LoginActivity.start(this);
            return;
        }

        int oldZan = comment.getZan();
        int oldIndicator = comment.getIsZan();
        int newIndicator = oldIndicator == 1 ? 0 : 1;
        int newZan = Math.max(0, oldZan + (newIndicator == 1 ? 1 : -1));
        comment.setIsZan(newIndicator);
        comment.setZan(newZan);
        commentAdapter.notifyItemChanged(position);

        ComicRepository.getInstance().likeCommentDefault(comment.getId(), new UserRepository.DataCallback<CommentZanResponse>() {
            @Override
            public void onSuccess(CommentZanResponse data) {
                if (data == null) return;
                comment.setIsZan(data.getType() == 1 ? 1 : 0);
                commentAdapter.notifyItemChanged(position);
            }

            @Override
            public void onError(String message) {
                comment.setIsZan(oldIndicator);
                comment.setZan(oldZan);
                commentAdapter.notifyItemChanged(position);
                viewModel.getToastMessage().setValue(message == null ? "操作失败" : message);
            }
        });
    }

    /**
     * Both the comments header and the input bar open the full comment screen. The title is empty
     * until the detail has loaded.
     */
    private void onCommentsClick(View v) {
        ComicCommentsActivity.start(this, comicId, comic == null ? "" : comic.getTitle());
    }

    private void onCommentsEntryClick(View v) {
        ComicCommentsActivity.start(this, comicId, comic == null ? "" : comic.getTitle());
    }

    private void onChapterListClick(View v) {
        showChapterList();
    }

    /**
     * The cache screen preselects the last-read chapter, otherwise the first chapter in sort
     * order, otherwise 0 when no chapter is known.
     */
    public final void onCacheClick(View v) {
        HistoryEntity latest = ComicRepository.getInstance().getHistory(comicId);
        long defaultChapterId = latest != null && latest.chapterId > 0
                ? latest.chapterId
                : (getFirstChapter() == null ? 0 : getFirstChapter().getId());
        ComicCacheActivity.start(this, comicId, defaultChapterId);
    }

    /**
     * chapters is kept ascending, so index 0 has the lowest sort id. latestChapters is tried only
     * when chapters is empty.
     */
    public final Chapter getFirstChapter() {
        if (!chapters.isEmpty()) return chapters.get(0);
        if (!latestChapters.isEmpty()) return latestChapters.get(0);
        return null;
    }

    /**
     * Needs a measured banner: while its height is 0, the call reposts itself until layout. A
     * hidden banner slides from its own height below up to the bottom bar offset while fading in,
     * and schedules its hide when the slide ends. A banner already showing jumps to the end
     * position with the new text and gets a fresh 1800 ms hide, because the pending hide was
     * removed at the top.
     */
    public final void showTip(String msg) {
        if (!isAlive() || TextUtils.isEmpty(msg)) {
            return;
        }
        tipHandler.removeCallbacks(hideTipRunnable);
        binding.tvFavoriteBanner.setText(msg);
        binding.tvFavoriteBanner.setBackgroundColor(ContextCompat.getColor(this,
                isDarkMode() ? R.color.app_surface : android.R.color.white));
        if (binding.tvFavoriteBanner.getHeight() == 0) {
            binding.tvFavoriteBanner.post(() -> showTip(msg));
            return;
        }
        float fromY = getTipHeight();
        float toY = getTipHiddenOffset();
        if (!tipVisible) {
            binding.tvFavoriteBanner.setVisibility(View.VISIBLE);
            binding.tvFavoriteBanner.setAlpha(0f);
            binding.tvFavoriteBanner.setTranslationY(fromY);
            tipVisible = true;
            binding.tvFavoriteBanner.animate().cancel();
            binding.tvFavoriteBanner.animate()
                    .translationY(toY)
                    .alpha(1f)
                    .setDuration(TIP_ANIM_DURATION)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(this::scheduleTipHide)
                    .start();
        } else {
            binding.tvFavoriteBanner.animate().cancel();
            binding.tvFavoriteBanner.setVisibility(View.VISIBLE);
            binding.tvFavoriteBanner.setTranslationY(toY);
            binding.tvFavoriteBanner.setAlpha(1f);
            tipHandler.postDelayed(hideTipRunnable, TIP_DURATION);
        }
    }

    /**
     * Queues hideTip after TIP_DURATION. Every caller has already removed any pending hide, either
     * at the top of showTip or in onResume.
     */
    public final void scheduleTipHide() {
        tipHandler.postDelayed(hideTipRunnable, TIP_DURATION);
    }

    /**
     * Slides the banner back down by its own height while fading it out over 220 ms. Only when
     * that ends does hideTipView make it invisible and clear tipVisible, so a showTip during the
     * slide still treats it as visible and snaps it back.
     */
    public final void hideTip() {
        if (!tipVisible || !isAlive()) {
            return;
        }
        float toY = getTipHeight();
        binding.tvFavoriteBanner.animate().cancel();
        binding.tvFavoriteBanner.animate()
                .translationY(toY)
                .alpha(0f)
                .setDuration(TIP_HIDE_ANIM_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(this::hideTipView)
                .start();
    }

    public final void hideTipView() {
        if (!isAlive()) {
            return;
        }
        binding.tvFavoriteBanner.setVisibility(View.INVISIBLE);
        tipVisible = false;
    }

    /**
     * Posted from initTipView so the banner's measured height sets its hidden offset.
     */
    public final void updateTipTranslation() {
        if (!isAlive()) {
            return;
        }
        binding.tvFavoriteBanner.setTranslationY(getTipHeight());
    }

    /**
     * Banner height in pixels, or 44 dp before layout. It is used as the hidden translation below
     * the resting point.
     */
    public final float getTipHeight() {
        int height = binding.tvFavoriteBanner.getHeight();
        if (height <= 0) {
            height = dpToPx(44);
        }
        return height;
    }

    /**
     * Negative bottom bar height, or -60 dp before layout, so the shown banner is lifted by the
     * height of the bottom bar.
     */
    public final float getTipHiddenOffset() {
        int height = binding.llBottomBar.getHeight();
        if (height <= 0) {
            height = dpToPx(60);
        }
        return -height;
    }

    /**
     * Looks up the platform status_bar_height dimension by name. It returns 0 when the resource is
     * not found, and the toolbar then gets no top margin.
     */
    public final int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId <= 0) {
            return 0;
        }
        return getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Starts the full chapter fetch first; loadChapters does nothing if the list is already loaded
     * or a request is running. The bottom sheet is built on first use at 70% of screen height
     * (1680 px on a 2400 px display), and later openings reuse it and only refresh its adapter.
     * After it shows, an empty list is filled from sortedChapters, and the count and scroll target
     * are updated.
     */
    public final void showChapterList() {
        loadChapters();
        if (chapterListDialog == null) {
            chapterListDialog = new BottomSheetDialog(this, com.google.android.material.R.style.Theme_Design_BottomSheetDialog);
            chapterListDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            chapterListDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            chapterListDialog.setOnShowListener(this::onChapterDialogShown);
            chapterListDialog.setOnDismissListener(this::onChapterDialogDismissed);
            chapterListBinding = DialogChapterListBinding.inflate(getLayoutInflater());
            chapterListDialog.setContentView(chapterListBinding.getRoot());
            ViewGroup.LayoutParams params = chapterListBinding.getRoot().getLayoutParams();
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
            chapterListBinding.getRoot().setLayoutParams(params);

            chapterVerticalAdapter = new ChapterVerticalAdapter(visibleChapters);
            chapterListBinding.rvChapterList.setLayoutManager(new LinearLayoutManager(this));
            chapterListBinding.rvChapterList.setAdapter(chapterVerticalAdapter);
            updateChapterCount();
            // Loads the next page only on downward scrolls that reach the bottom. Upward scrolls
            // and layout passes with dy 0 are ignored.
            chapterListBinding.rvChapterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy <= 0) return;
                    if (!recyclerView.canScrollVertically(1)) {
                        appendNextChapterPage();
                    }
                }
            });

            chapterListBinding.llSort.setOnClickListener(this::toggleChapterOrder);
        } else {
            RecyclerView list = chapterListDialog.findViewById(R.id.rvChapterList);
            if (list != null && list.getAdapter() != null) {
                list.getAdapter().notifyDataSetChanged();
            }
        }
        chapterListDialog.show();
        if (visibleChapters.isEmpty()) {
            refreshChapterList();
        }
        updateChapterCount();
        scrollToCurrentChapter();
    }

    public final void onChapterDialogShown(DialogInterface dialog) {
    }

    public final void onChapterDialogDismissed(DialogInterface dialog) {
    }

    /**
     * Reverses the order and rebuilds the list from the first page, still far enough to include
     * the last-read chapter. The sort label and arrow rotation are switched by reading the label's
     * current text, not from the ascending flag.
     */
    public final void toggleChapterOrder(View v) {
        ascending = !ascending;
        rebuildSortedChapters();
        refreshChapterList();
        scrollToCurrentChapter();
        if (chapterListBinding.tvSort.getText().toString().equals("正序")) {
            chapterListBinding.tvSort.setText("倒序");
            chapterListBinding.ivSort.setRotation(90);
        } else {
            chapterListBinding.tvSort.setText("正序");
            chapterListBinding.ivSort.setRotation(270);
        }
    }

    /**
     * Fetches the full chapter list. The loading flag prevents overlapping requests.
     * chaptersLoaded is set only after a non-empty result, so an error or an empty answer lets the
     * next call retry. A result replaces chapters in ascending order and refreshes the strip and
     * the sorted copy; the dialog rows are updated only if it is showing.
     */
    public final void loadChapters() {
        if (chaptersLoading || chaptersLoaded) {
            return;
        }
        if (comicId <= 0) {
            return;
        }
        chaptersLoading = true;
        ComicRepository.getInstance().loadChapterList(comicId, new UserRepository.DataCallback<List<Chapter>>() {
            @Override
            public void onSuccess(List<Chapter> data) {
                if (!isAlive() || binding == null) return;
                chaptersLoading = false;
                if (data == null || data.isEmpty()) {
                    return;
                }
                List<Chapter> sorted = new ArrayList<>(data);
                Collections.sort(sorted, (a, b) -> compareChapters(a, b));
                chapters.clear();
                chapters.addAll(sorted);
                chaptersLoaded = true;
                updateRecentChapters();
                rebuildSortedChapters();
                if (chapterListDialog != null && chapterListDialog.isShowing()) {
                    refreshChapterList();
                    updateChapterCount();
                    scrollToCurrentChapter();
                }
            }

            @Override
            public void onError(String message) {
                chaptersLoading = false;
            }
        });
    }

    /**
     * Scrolls the dialog list to the last-read chapter when it is among the rows shown. A chapter
     * beyond displayedCount, or no history, leaves the position unchanged.
     */
    public final void scrollToCurrentChapter() {
        if (chapterListDialog == null) {
            return;
        }
        RecyclerView list = chapterListDialog.findViewById(R.id.rvChapterList);
        if (list == null) {
            return;
        }
        int index = indexOfChapter(visibleChapters, lastReadChapterId);
        if (index >= 0) {
            list.scrollToPosition(index);
            return;
        }
        int globalIndex = indexOfChapter(sortedChapters, lastReadChapterId);
        if (globalIndex >= 0 && globalIndex < displayedCount) {
            list.scrollToPosition(globalIndex);
        }
    }

    /**
     * The strip shows the last 15 entries of the ascending list, that is, the highest sort ids.
     * With 40 chapters these are indices 25 to 39; with 10 chapters it shows all of them.
     */
    public final void updateRecentChapters() {
        latestChapters.clear();
        if (chapters.isEmpty()) {
            chapterAdapter.notifyDataSetChanged();
            return;
        }

        for (int i = Math.max(0, chapters.size() - 15); i < chapters.size(); i++) {
            latestChapters.add(chapters.get(i));
        }
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * Works on a copy, so reversing for descending order does not reorder chapters, which
     * getFirstChapter and updateRecentChapters read as ascending.
     */
    public final void rebuildSortedChapters() {
        sortedChapters = new ArrayList<>(chapters);
        if (!ascending) {
            Collections.reverse(sortedChapters);
        }
    }

    /**
     * Resets the dialog list to its first page of 50 rows, or to as many pages as it takes to
     * reach the last-read chapter. Nothing happens before the dialog's adapter exists.
     */
    public final void refreshChapterList() {
        if (chapterVerticalAdapter == null) {
            return;
        }
        if (sortedChapters == null || sortedChapters.isEmpty()) {
            visibleChapters.clear();
            displayedCount = 0;
            chapterVerticalAdapter.notifyDataSetChanged();
            updateChapterCount();
            return;
        }
        int initialCount = Math.min(CHAPTER_PAGE_SIZE, sortedChapters.size());
        int readIndex = indexOfChapter(sortedChapters, lastReadChapterId);
        if (readIndex >= 0) {
            // Show enough pages to include the last read chapter
            if (readIndex + 1 > initialCount) {
                // For readIndex 120: (120 + 50) / 50 = 3 pages, so 150 rows, capped at the list
                // size. For readIndex 49 the chapter already fits in the first 50, and this branch
                // is skipped.
                int needPages = (readIndex + CHAPTER_PAGE_SIZE) / CHAPTER_PAGE_SIZE;
                initialCount = Math.min(sortedChapters.size(), needPages * CHAPTER_PAGE_SIZE);
            }
        }
        visibleChapters.clear();
        visibleChapters.addAll(sortedChapters.subList(0, initialCount));
        displayedCount = initialCount;
        chapterVerticalAdapter.notifyDataSetChanged();
        updateChapterCount();
    }

    /**
     * Before the full list has loaded, reaching the bottom starts that load instead of paging.
     * After it has loaded, up to 50 more rows are appended. For example, with 100 of 130 shown,
     * rows 100 to 129 are inserted, and notifyItemRangeInserted keeps the current scroll position.
     */
    public final void appendNextChapterPage() {
        if (!chaptersLoaded) {
            loadChapters();
            return;
        }
        if (chapterVerticalAdapter == null) {
            return;
        }
        if (sortedChapters == null || sortedChapters.isEmpty()) {
            return;
        }
        if (displayedCount >= sortedChapters.size()) {
            return;
        }
        int nextCount = Math.min(sortedChapters.size(), displayedCount + CHAPTER_PAGE_SIZE);
        List<Chapter> nextPage = sortedChapters.subList(displayedCount, nextCount);
        int start = displayedCount;
        visibleChapters.addAll(nextPage);
        displayedCount = nextCount;
        chapterVerticalAdapter.notifyItemRangeInserted(start, nextPage.size());
    }

    /**
     * Shows the total number of known chapters, not the rows shown so far. Does nothing until the
     * dialog has been built.
     */
    public final void updateChapterCount() {
        if (chapterListBinding == null) {
            return;
        }
        int total = (sortedChapters != null && !sortedChapters.isEmpty()) ? sortedChapters.size() : chapters.size();
        chapterListBinding.tvChapterCount.setText("共" + Math.max(0, total) + "话");
    }

    /**
     * Reads the saved history for this comic and stores its chapter id for both chapter lists. It
     * switches the read button label between start and continue, then redraws the strip so its
     * marker moves. Called from bindComic and onResume, so returning from the reader updates it.
     */
    public final void updateReadButton() {
        HistoryEntity latest = ComicRepository.getInstance().getHistory(comicId);
        // No history gives 0. indexOfChapter treats ids of 0 or below as not found, and the
        // adapters then mark the first chapter as current.
        lastReadChapterId = latest == null ? 0 : latest.chapterId;
        binding.tvReadBtn.setText(latest == null || latest.chapterId <= 0 ? "立即阅读" : "继续阅读");
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * Orders by sort id, then by id when sort ids are equal; a null chapter uses MAX_VALUE and
     * sorts last. Sort ids 2 and 5 put 2 first. Two chapters with sort id 3 and ids 40 and 12 put
     * 12 first.
     */
    public static int compareChapters(Chapter a, Chapter b) {
        int sortCompare = Integer.compare(a == null ? Integer.MAX_VALUE : a.getSortId(), b == null ? Integer.MAX_VALUE : b.getSortId());
        if (sortCompare != 0) {
            return sortCompare;
        }
        return Long.compare(a == null ? Long.MAX_VALUE : a.getId(), b == null ? Long.MAX_VALUE : b.getId());
    }

    /**
     * Linear search by id. An id of 0 or below, or a null list, gives -1, and null entries are
     * skipped.
     */
    private int indexOfChapter(List<Chapter> list, long chapterId) {
        if (chapterId <= 0) {
            return -1;
        }
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            Chapter chapter = list.get(i);
            if (chapter != null && chapter.getId() == chapterId) {
                return i;
            }
        }
        return -1;
    }

    // Comment content may start with a "[READ_CHAPTER:...]" marker holding the reader's progress
    public final String stripReadMarker(String raw) {
        // Example: "[READ_CHAPTER:12] great" becomes "great". Text without the marker, without a
        // closing bracket, or with an empty "[READ_CHAPTER:]" comes back only trimmed. The length
        // check compares against the 14-character marker start.
        if (TextUtils.isEmpty(raw)) return "";
        String trimmed = raw.trim();
        if (!trimmed.startsWith("[READ_CHAPTER:")) return trimmed;
        int endIndex = trimmed.indexOf("]", "[READ_CHAPTER:".length());
        if (endIndex <= "[READ_CHAPTER:".length()) return trimmed;
        return trimmed.substring(endIndex + 1).trim();
    }

    /**
     * Returns the trimmed text between the marker start and its bracket, for example "12" from
     * "[READ_CHAPTER:12] great". A comment without a complete, non-empty marker gives an empty
     * string.
     */
    public final String extractChapterId(String raw) {
        if (TextUtils.isEmpty(raw)) return "";
        String trimmed = raw.trim();
        if (!trimmed.startsWith("[READ_CHAPTER:")) return "";
        int endIndex = trimmed.indexOf("]", "[READ_CHAPTER:".length());
        if (endIndex <= "[READ_CHAPTER:".length()) return "";
        return trimmed.substring("[READ_CHAPTER:".length(), endIndex).trim();
    }

    /**
     * Scales by display density and rounds to the nearest pixel by adding 0.5 before truncating.
     * At density 2.625, 2 dp is 5.25 + 0.5 = 5.75, which gives 5 px.
     */
    private int dpToPx(int dp) {
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Accepts epoch values of 10 to 13 digits: exactly 10 digits are treated as seconds and
     * multiplied by 1000, and 11 to 13 digits as milliseconds. It also accepts strings whose first
     * ten characters form year-month-day with -, / or . separators; anything after them is
     * ignored. Both are formatted with the given pattern in the default locale. Any other input,
     * or a parse failure, gives an empty string.
     */
    public final String formatTimestamp(String raw, String pattern) {
        if (TextUtils.isEmpty(raw)) return "";
        String trimmed = raw.trim();
        if (trimmed.isEmpty()) return "";
        try {
            if (trimmed.matches("^\\d{10,13}$")) {
                long timestamp = Long.parseLong(trimmed);
                if (trimmed.length() == 10) {
                    timestamp = timestamp * 1000L;
                }
                SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
                return formatter.format(new Date(timestamp));
            }
            if (trimmed.length() >= 10) {
                String datePart = trimmed.substring(0, 10).replace('/', '-').replace('.', '-');
                if (datePart.matches("^\\d{4}-\\d{2}-\\d{2}$")) {
                    SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = parser.parse(datePart);
                    if (date != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
                        return formatter.format(date);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Requires a signed-in user and opens login otherwise. Inflates the report layout, sets its
     * title text and clears the window background. Confirm sends the report; cancel only
     * dismisses.
     */
    public final void showReportDialog(Comment comment) {
        if (comment == null) return;
        if (UserRepository.getInstance().getCurrentUser() == null) {
            LoginActivity.start(this);
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_quanzi_report, null, false);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView btnCancel = dialogView.findViewById(R.id.btnCancel);
        TextView btnConfirm = dialogView.findViewById(R.id.btnConfirm);

        tvTitle.setText("你是否要举报该贴子？");
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        btnCancel.setOnClickListener(v -> dismissReportDialog(dialog, v));
        btnConfirm.setOnClickListener(v -> confirmReport(dialog, comment, v));
        dialog.show();
    }

    public static void dismissReportDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Dismisses first, then reports the comment id with the fixed arguments 0 and an empty string.
     * The outcome goes to the view model's toast LiveData, with default texts when the server text
     * is null or, on success, empty.
     */
    public final void confirmReport(AlertDialog dialog, Comment comment, View v) {
        dialog.dismiss();
        ComicRepository.getInstance().reportComment(comment.getId(), 0, "", new UserRepository.DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                viewModel.getToastMessage().setValue(data == null || data.isEmpty() ? "举报成功" : data);
            }

            @Override
            public void onError(String message) {
                viewModel.getToastMessage().setValue(message == null ? "举报失败" : message);
            }
        });
    }

    /**
     * Sorts by likes in descending order, so the most liked come first; a null comment counts as 0
     * likes.
     */
    public static int compareCommentsByZan(Comment a, Comment b) {
        int zanA = a == null ? 0 : a.getZan();
        int zanB = b == null ? 0 : b.getZan();
        return Integer.compare(zanB, zanA);
    }

    /**
     * Clears any pending step first, so repeated calls from bindComic and onResume do not queue a
     * second loop. Zero or one comment does not rotate; otherwise the first step runs after 3
     * seconds.
     */
    public final void startCommentAutoScroll() {
        stopCommentAutoScroll();
        if (topComments == null || topComments.size() <= 1) return;
        mainHandler.postDelayed(commentAutoScrollRunnable, 3000);
    }

    public final void stopCommentAutoScroll() {
        mainHandler.removeCallbacks(commentAutoScrollRunnable);
    }

    /**
     * Stops the comment rotation and any pending banner hide while the screen is not in the
     * foreground; onResume starts both again.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopCommentAutoScroll();
        tipHandler.removeCallbacks(hideTipRunnable);
    }

    /**
     * Rereads history so progress made in the reader updates the button and the current-chapter
     * marker. It also restarts comment rotation, and a banner that was showing at pause gets a new
     * full hide delay, since onPause removed the pending one.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateReadButton();
        startCommentAutoScroll();
        if (tipVisible) {
            tipHandler.removeCallbacks(hideTipRunnable);
            scheduleTipHide();
        }
    }

    /**
     * Created on the first showChapterList and reused afterwards. Both are null before that, which
     * the chapter-list methods check.
     */
    public DialogChapterListBinding chapterListBinding;
    public BottomSheetDialog chapterListDialog;
    /**
     * Latest detail from bindComic. It is null until the first load, and click handlers check for
     * that before using it.
     */
    public Comic comic;
    public long comicId;
    public ChapterAdapter chapterAdapter;
    public GuessLikeAdapter guessLikeAdapter;
    public CommentAdapter commentAdapter;
    public ChapterVerticalAdapter chapterVerticalAdapter;

    /**
     * latestChapters holds the last 15 entries of chapters for the horizontal strip. chapters is
     * the full ascending list from the detail or from loadChapters.
     */
    public final List<Chapter> latestChapters = new ArrayList<>();
    public final List<Chapter> chapters = new ArrayList<>();
    /**
     * visibleChapters is the prefix of sortedChapters shown in the dialog so far; sortedChapters
     * is chapters in the current sort direction.
     */
    public final List<Chapter> visibleChapters = new ArrayList<>();
    public List<Chapter> sortedChapters = new ArrayList<>();
    public List<Comic> recommendList = new ArrayList<>();
    public List<Comment> topComments = new ArrayList<>();

    /**
     * Chapter id from reading history, 0 when there is none. Both chapter adapters mark the row
     * with this id.
     */
    public long lastReadChapterId = 0;
    public boolean descriptionExpanded = false;
    /**
     * Plain description last set; the collapsed and expanded forms are rebuilt from it.
     */
    public CharSequence descriptionText = "";
    public boolean ascending = true;
    /**
     * Number of sortedChapters rows currently copied into visibleChapters.
     */
    public int displayedCount = 0;
    /**
     * chaptersLoaded becomes true once loadChapters receives a non-empty list; chaptersLoading is
     * true while that request is running.
     */
    public boolean chaptersLoaded = false;
    public boolean chaptersLoading = false;
    /**
     * Last applied header state, so scroll events act only on a change.
     */
    public boolean headerCollapsed = false;
    /**
     * Index of the comment in view. The rotation advances it, and the scroll listener updates it
     * after manual swipes.
     */
    public int commentPosition = 0;
    private static final int CHAPTER_PAGE_SIZE = 50;
    /**
     * mainHandler drives the comment rotation and tipHandler the banner hide; both post to the
     * main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler tipHandler = new Handler(Looper.getMainLooper());
    public final Runnable hideTipRunnable = this::hideTip;
    /**
     * True from the start of a show until the hide animation ends.
     */
    public boolean tipVisible = false;
    /**
     * All durations are in milliseconds; the banner stays up for 1800 ms after sliding in.
     */
    private static final long TIP_DURATION = 1800;
    private static final long TIP_ANIM_DURATION = 260;
    private static final long TIP_HIDE_ANIM_DURATION = 220;
    private static final long HEADER_BG_ANIM_DURATION = 240;
    private static final long HEADER_SHOW_ANIM_DURATION = 260;
    private static final long HEADER_HIDE_ANIM_DURATION = 220;
    /**
     * Advances one comment and reposts itself every 3 seconds, wrapping with modulo: with 5
     * comments, position 4 goes to 0. It stops reposting when there is one comment or fewer or the
     * strip is hidden, and does nothing once the activity is no longer alive.
     */
    public final Runnable commentAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAlive()) return;
            int count = topComments == null ? 0 : topComments.size();
            if (count > 1 && binding.rvComments.getVisibility() == View.VISIBLE) {
                commentPosition = (commentPosition + 1) % count;
                binding.rvComments.smoothScrollToPosition(commentPosition);
                mainHandler.postDelayed(this, 3000);
            }
        }
    };

    /**
     * Binds the top comments into the horizontal strip; report and like taps go back to the
     * activity.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
        public List<Comment> items;

        public CommentAdapter(List<Comment> items) {
            this.items = items;
        }

        private void onReportClick(Comment comment, View view) {
            showReportDialog(comment);
        }

        /**
         * The position is read at tap time rather than bind time. An unbound holder gives -1,
         * which updateCommentZan rejects.
         */
        public final void onZanClick(Comment comment, ViewHolder holder, View view) {
            updateCommentZan(comment, holder.getAdapterPosition());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Comment comment = items.get(position);
            holder.binding.tvUserName.setText(comment.getUserName());
            holder.binding.tvTime.setText(comment.getTime());
            // The read marker is removed from the shown text. Its chapter id, if any, appears as
            // reading progress, with a placeholder label when there is none.
            holder.binding.tvContent.setText(stripReadMarker(comment.getContent()));
            String readChapter = extractChapterId(comment.getContent());
            holder.binding.tvReadProgress.setText("阅读至：" + (TextUtils.isEmpty(readChapter) ? "未记录" : readChapter));
            Glide.with(holder.itemView)
                    .load(comment.getUserAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.binding.ivAvatar);
            holder.binding.llActions.setVisibility(View.VISIBLE);
            holder.binding.btnReport.setOnClickListener(v -> onReportClick(comment, v));
            int zan = comment.getZan();
            boolean liked = comment.getIsZan() == 1;
            holder.binding.tvZan.setText(String.valueOf(Math.max(0, zan)));
            // Liked comments use a fixed blue ARGB colour on both icon and count; other comments
            // use the secondary text colour.
            int zanColor = liked ? 0xFF3B82F6 : ContextCompat.getColor(holder.itemView.getContext(), R.color.text_secondary);
            holder.binding.ivZan.setColorFilter(zanColor);
            holder.binding.tvZan.setTextColor(zanColor);
            View.OnClickListener zanListener = v -> onZanClick(comment, holder, v);
            holder.binding.ivZan.setOnClickListener(zanListener);
            holder.binding.tvZan.setOnClickListener(zanListener);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ItemDetailCommentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemDetailCommentBinding binding;

            public ViewHolder(ItemDetailCommentBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Cards for the recent-chapter strip. Each card shows the comic cover, or the launcher icon
     * before the detail loads, and opens the reader at its chapter.
     */
    public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ViewHolder> {
        public List<Chapter> items;

        public ChapterAdapter(List<Chapter> items) {
            this.items = items;
        }

        public final void onChapterClick(Chapter chapter, View view) {
            ReadActivity.start(DetailActivity.this, comicId, chapter.getId(), chapter.getTitle());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Chapter chapter = items.get(position);
            // Without reading history the first chapter counts as the current one
            boolean current = lastReadChapterId > 0 ? chapter.getId() == lastReadChapterId : chapter == getFirstChapter();
            // The current chapter's card shows a progress label in place of its title and a
            // highlighted short date.
            holder.binding.tvTitle.setText(current ? "阅读至" : chapter.getTitle());
            holder.binding.tvDate.setText(formatTimestamp(chapter.getAddTime(), "yy-MM-dd"));
            holder.binding.tvDate.setTextColor(current ? getResources().getColor(R.color.purple_500)
                    : Color.parseColor("#666666"));
            Glide.with(holder.itemView)
                    .load(comic != null ? comic.getCover() : R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.binding.ivCover);
            holder.itemView.setOnClickListener(v -> onChapterClick(chapter, v));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ItemChapterCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemChapterCardBinding binding;

            public ViewHolder(ItemChapterCardBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Recommended comics. A tap opens another detail screen with cover and title passed along, so
     * it paints at once.
     */
    public class GuessLikeAdapter extends RecyclerView.Adapter<GuessLikeAdapter.ViewHolder> {
        public List<Comic> items;

        public GuessLikeAdapter(List<Comic> items) {
            this.items = items;
        }

        public final void onComicClick(Comic comic, View view) {
            launchWithCover(DetailActivity.this, comic.getId(), comic.getCover(), comic.getCoverHorizontal(),
                    comic.getTitle());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Comic comic = items.get(position);
            holder.binding.tvTitle.setText(comic.getTitle());
            holder.binding.tvStatus.setText(comic.getStatus());
            holder.binding.tvStatus.setVisibility(View.VISIBLE);
            // The corner radius is 16 px, applied as a bitmap transform.
            Glide.with(holder.itemView)
                    .load(comic.getCover())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(16)))
                    .into(holder.binding.ivCover);
            holder.itemView.setOnClickListener(v -> onComicClick(comic, v));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ItemComicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemComicBinding binding;

            public ViewHolder(ItemComicBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Rows of the bottom-sheet list, bound from visibleChapters.
     */
    public class ChapterVerticalAdapter extends RecyclerView.Adapter<ChapterVerticalAdapter.ViewHolder> {
        public List<Chapter> items;

        public ChapterVerticalAdapter(List<Chapter> items) {
            this.items = items;
        }

        /**
         * Opens the reader and closes the sheet. The sheet is created together with this adapter,
         * so it exists whenever a row can be tapped.
         */
        private void onChapterClick(Chapter chapter, View view) {
            ReadActivity.start(DetailActivity.this, comicId, chapter.getId(), chapter.getTitle());
            chapterListDialog.dismiss();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Chapter chapter = items.get(position);
            holder.binding.tvTitle.setText(chapter.getTitle());
            holder.binding.tvDate.setText(formatTimestamp(chapter.getAddTime(), "yyyy-MM-dd"));
            // Same current-chapter rule as the strip. With no history, the first chapter in sort
            // order is marked by object identity; in descending order that row is at the end.
            boolean current = lastReadChapterId > 0 ? chapter.getId() == lastReadChapterId : chapter == getFirstChapter();
            holder.binding.ivCurrentIndicator.setVisibility(current ? View.VISIBLE : View.GONE);
            holder.binding.tvTitle.setTextColor(current ? ContextCompat.getColor(DetailActivity.this, R.color.purple_500)
                    : ContextCompat.getColor(DetailActivity.this, R.color.text_primary));
            Glide.with(holder.itemView)
                    .load(comic != null ? comic.getCover() : R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.binding.ivCover);
            holder.itemView.setOnClickListener(v -> onChapterClick(chapter, v));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ItemChapterListVerticalBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
                    false));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemChapterListVerticalBinding binding;

            public ViewHolder(ItemChapterListVerticalBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
