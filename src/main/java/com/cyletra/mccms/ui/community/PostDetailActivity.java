/*
 * Shows one community post with its comments and lets the user reply to it, like it and collect
 * it. A launcher passes either only the post id or also the post's fields and an optional booklist
 * as extras. setupViews rebuilds whatever was passed so the header can draw at once, then
 * fetchDetail loads the post and comments from QuanziRepository and replaces both. DetailAdapter
 * is an inner class that reads the activity's post, comments, bookListCache and reply fields
 * directly: position 0 is the post header and each later position is one comment. Tapping a
 * comment makes it the reply target sent with the next comment, and each successful reload clears
 * that target.
 */
package com.cyletra.mccms.ui.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.QuanziComment;
import com.cyletra.mccms.data.model.QuanziDetailResponse;
import com.cyletra.mccms.data.model.QuanziPost;
import com.cyletra.mccms.data.model.QuanziZanData;
import com.cyletra.mccms.data.repository.BooklistRepository;
import com.cyletra.mccms.data.repository.QuanziRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityPostDetailBinding;
import com.cyletra.mccms.databinding.ItemPostDetailHeaderBinding;
import com.cyletra.mccms.databinding.ItemQuanziCommentBinding;
import com.cyletra.mccms.security.TokenEncoder;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.common.CivilitySpecActivity;
import com.cyletra.mccms.ui.detail.DetailActivity;
import com.cyletra.mccms.ui.login.LoginActivity;
import com.cyletra.mccms.ui.shelf.BooklistEditorActivity;
import com.cyletra.mccms.ui.shelf.BooklistStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class PostDetailActivity extends BaseActivity<ActivityPostDetailBinding, BaseViewModel> {
    /**
     * Read from the "post_id" extra in setupViews; any value of zero or below finishes the
     * activity before anything else is wired, so the rest of the class can rely on it being
     * positive.
     */
    public long postId;
    /**
     * Starts as the post rebuilt from intent extras, if any, and is then replaced by the server's
     * post on each successful fetch. It can become null if the response carries none, and the
     * header binds every field with a null fallback for that case.
     */
    public QuanziPost post;
    /**
     * Shared with DetailAdapter, which maps adapter position p to comments.get(p - 1). It is
     * cleared and refilled in place, never reassigned, so the adapter keeps seeing the same list.
     */
    public final List<QuanziComment> comments = new ArrayList<>();
    public DetailAdapter adapter;
    public final BooklistRepository booklistRepository = BooklistRepository.getInstance();
    /**
     * Booklist details keyed by booklist id, filled either from launch extras or from
     * fetchBooklist; bindBooklistSection shows a cached entry and fetches only when the id is
     * absent.
     */
    public final Map<Long, BooklistStore.Booklist> bookListCache = new HashMap<>();
    /**
     * Booklist ids with a detail request in flight, so repeated header binds do not start a second
     * request for the same id.
     */
    public final Set<Long> loadingBooklistIds = new HashSet<>();
    /**
     * Together with replyUserId, zero means the next comment is a top-level reply to the post;
     * setReplyTarget fills both from a tapped comment and clearReplyTarget resets them.
     */
    public long replyCommentId = 0L;
    public long replyUserId = 0L;
    public String replyUserNickname = "";

    /**
     * Matches a leading 【...】 tag of 1 to 40 characters containing no newline or brackets, plus
     * any following whitespace and one optional newline; for example "【News】\nHello" yields tag
     * "News" and body "Hello".
     */
    public static final Pattern tagPattern =
            Pattern.compile("^【([^\\n【】]{1,40})】\\s*\\n?");
    /**
     * Matches a title wrapped in 《 and 》 with at least one character inside; only the first match
     * in the post body becomes a link.
     */
    public static final Pattern bookTitlePattern =
            Pattern.compile("《[^《》]+》");
    /**
     * Matches the booklist marker 「书单：name」; the four opening characters and the closing bracket
     * are cut off by extractBooklistName to recover the name.
     */
    public static final Pattern booklistLinkPattern =
            Pattern.compile("「书单：[^」]+」");

    /**
     * Minimal launch: without "post_content" the header stays empty until fetchDetail returns, and
     * setupViews shows the refresh spinner for that wait.
     */
    public static void startByPostId(Context context, long postId) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("post_id", postId);
        context.startActivity(intent);
    }

    /**
     * Copies each post field into extras so the detail header can render before the network reply.
     * A null post starts nothing, and the booklist extras are added only when a booklist is given.
     */
    public static void startWithPost(Context context, QuanziPost post, BooklistStore.Booklist booklist) {
        if (post == null) {
            return;
        }
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("post_id", post.getId());
        intent.putExtra("post_uid", post.getUid());
        intent.putExtra("post_content", post.getContent());
        intent.putExtra("post_module", post.getModule());
        intent.putExtra("post_mid", post.getMid());
        intent.putExtra("post_bid", post.getBid());
        intent.putExtra("post_likes", post.getLikes());
        intent.putExtra("post_is_like", post.getIsLike());
        intent.putExtra("post_is_official", post.getIsOfficial());
        intent.putExtra("post_identity_type", post.getIdentityType());
        intent.putExtra("post_reply_num", post.getReplyNum());
        intent.putExtra("post_addtime", post.getAddTime());
        intent.putExtra("post_nick", post.getUserNickname());
        intent.putExtra("post_avatar", post.getUserAvatar());
        // The three cover extras hold the cover strings of the first three comics; a missing comic
        // is sent as an empty string, which addCoverIfPresent later drops.
        if (booklist != null) {
            intent.putExtra("booklist_title", booklist.title);
            intent.putExtra("booklist_desc", booklist.intro);
            intent.putExtra("booklist_count", booklist.comicCount);
            intent.putExtra("booklist_collect", booklist.collectCount);
            intent.putExtra("booklist_cover1", getBooklistComicTitle(booklist, 0));
            intent.putExtra("booklist_cover2", getBooklistComicTitle(booklist, 1));
            intent.putExtra("booklist_cover3", getBooklistComicTitle(booklist, 2));
        }
        context.startActivity(intent);
    }

    /**
     * Returns the cover string of the comic at index, or an empty string when the booklist, its
     * comic list, the index or the entry itself is missing or out of range.
     */
    public static String getBooklistComicTitle(BooklistStore.Booklist booklist, int index) {
        if (booklist == null || booklist.comics == null || index < 0 || index >= booklist.comics.size()) {
            return "";
        }
        return booklist.comics.get(index) == null ? "" : booklist.comics.get(index).cover;
    }

    @Override
    public ActivityPostDetailBinding createBinding() {
        return ActivityPostDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        // Default 0 means no id was passed, which the check below treats as invalid.
        postId = getIntent().getLongExtra("post_id", 0);
        if (postId <= 0) {
            finish();
            return;
        }
        binding.btnBack.setOnClickListener(this::onBackClicked);
        binding.tvCivility.setOnClickListener(this::onCivilityClicked);
        adapter = new DetailAdapter();
        binding.rvList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvList.setAdapter(adapter);
        binding.swipeRefresh.setOnRefreshListener(this::onSwipeRefresh);
        binding.btnSend.setOnClickListener(this::onSendClicked);
        // Must run after the adapter exists, because applyIntentPost only refreshes the list when
        // adapter is set.
        applyIntentPost();
        // The spinner is shown only if no post came through the intent; with an intent post the
        // header is already drawn and the refresh runs silently.
        fetchDetail(post == null);
    }

    /**
     * Loads the post and its comments by postId. On success it replaces post and the comments
     * list, redraws the whole list and drops any reply target; on failure it only hides the
     * spinner and shows the message as a toast. Both callbacks return early if the activity is no
     * longer alive or has lost its binding.
     */
    public final void fetchDetail(boolean keepRefreshing) {
        // The keepRefreshing argument only decides whether the spinner shows while the request is
        // pending; both callbacks turn it off.
        binding.swipeRefresh.setRefreshing(keepRefreshing);
        QuanziRepository.getInstance().getDetail(postId, new UserRepository.DataCallback<QuanziDetailResponse>() {
            @Override public void onSuccess(QuanziDetailResponse response) {
                if (!isAlive() || binding == null) return;
                binding.swipeRefresh.setRefreshing(false);
                // Overwrites the intent post even with null, so a response without a post leaves
                // the header drawing its empty fallbacks.
                post = response == null ? null : response.getPost();
                comments.clear();
                if (response != null && response.getComments() != null) {
                    comments.addAll(response.getComments());
                }
                // A full refresh is used because both the header and the number of comment rows
                // may have changed.
                adapter.notifyDataSetChanged();
                // A reload after sending a reply, or any refresh, returns the input box to plain
                // posting mode.
                clearReplyTarget();
            }
            @Override public void onError(String message) {
                if (!isAlive() || binding == null) return;
                binding.swipeRefresh.setRefreshing(false);
                viewModel.getToastMessage().setValue(message);
            }
        });
    }

    /**
     * Seeds post and bookListCache from launch extras so the first bind has data. Either part may
     * be missing, and the list is only refreshed when a post exists and the adapter has been
     * created.
     */
    public final void applyIntentPost() {
        QuanziPost fromIntent = readPostFromIntent();
        if (fromIntent != null) {
            post = fromIntent;
        }
        BooklistStore.Booklist booklist = readBooklistFromIntent();
        // The booklist from extras has no id of its own, so it is cached under the post's bid;
        // with no post or a bid of zero it is discarded.
        if (booklist != null && post != null && post.getBid() > 0) {
            bookListCache.put(post.getBid(), booklist);
        }
        if (post != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds a post from the extras written by startWithPost, using postId rather than the
     * "post_id" extra for its id. Numeric fields missing from the intent default to zero and
     * string fields to null.
     */
    public final QuanziPost readPostFromIntent() {
        Intent intent = getIntent();
        // The presence of "post_content" is the marker that startWithPost was used; startByPostId
        // never sets it.
        if (intent == null || !intent.hasExtra("post_content")) {
            return null;
        }
        QuanziPost result = new QuanziPost();
        result.setId(postId);
        result.setUid(intent.getLongExtra("post_uid", 0));
        result.setContent(intent.getStringExtra("post_content"));
        result.setModule(intent.getStringExtra("post_module"));
        result.setMid(intent.getLongExtra("post_mid", 0));
        result.setBid(intent.getLongExtra("post_bid", 0));
        result.setLikes(intent.getIntExtra("post_likes", 0));
        result.setIsLike(intent.getIntExtra("post_is_like", 0));
        result.setIsOfficial(intent.getIntExtra("post_is_official", 0));
        result.setIdentityType(intent.getIntExtra("post_identity_type", 0));
        result.setReplyNum(intent.getIntExtra("post_reply_num", 0));
        result.setAddTime(intent.getLongExtra("post_addtime", 0));
        result.setUserNickname(intent.getStringExtra("post_nick"));
        result.setUserAvatar(intent.getStringExtra("post_avatar"));
        return result;
    }

    /**
     * Rebuilds a partial booklist from extras: title, intro, counts and up to three comics that
     * carry only a cover string. The "booklist_title" extra marks whether a booklist was passed at
     * all.
     */
    public final BooklistStore.Booklist readBooklistFromIntent() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("booklist_title")) {
            return null;
        }
        BooklistStore.Booklist result = new BooklistStore.Booklist();
        result.title = intent.getStringExtra("booklist_title");
        result.intro = intent.getStringExtra("booklist_desc");
        result.comicCount = intent.getIntExtra("booklist_count", 0);
        result.collectCount = intent.getIntExtra("booklist_collect", 0);
        result.comics = new ArrayList<>();
        addCoverIfPresent(result.comics, intent.getStringExtra("booklist_cover1"));
        addCoverIfPresent(result.comics, intent.getStringExtra("booklist_cover2"));
        addCoverIfPresent(result.comics, intent.getStringExtra("booklist_cover3"));
        return result;
    }

    /**
     * Skips null, empty or whitespace-only covers, so a booklist with fewer than three comics
     * yields a shorter list instead of blank entries.
     */
    public final void addCoverIfPresent(List<BooklistStore.BooklistComic> comics, String cover) {
        if (comics == null || cover == null || cover.trim().isEmpty()) {
            return;
        }
        BooklistStore.BooklistComic comic = new BooklistStore.BooklistComic();
        comic.cover = cover;
        comics.add(comic);
    }

    /**
     * Posts the input text as a comment on postId, or as a reply when a reply target is set. A
     * signed-out user is sent to login, and blank input only shows a toast.
     */
    public final void sendComment() {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        if (user == null) {
            LoginActivity.start(this);
            return;
        }
        // getText can return null, which is treated as empty text.
        String text = binding.etComment.getText() == null ? "" : binding.etComment.getText().toString();
        if (text.trim().isEmpty()) {
            viewModel.getToastMessage().setValue("内容不能为空");
            return;
        }
        // Disabled while the request is pending so repeated taps cannot send the same comment
        // twice; both callbacks enable it again.
        binding.btnSend.setEnabled(false);
        // replyCommentId and replyUserId are both zero for a top-level comment. The original text
        // is sent untrimmed; only the emptiness check trims it.
        QuanziRepository.getInstance().sendComment(user.id, TokenEncoder.encode(user.token),
                postId, text, replyCommentId, replyUserId, new UserRepository.DataCallback<String>() {
                    @Override public void onSuccess(String message) {
                        if (!isAlive() || binding == null) return;
                        binding.btnSend.setEnabled(true);
                        binding.etComment.setText("");
                        viewModel.getToastMessage().setValue(message);
                        // The reload brings in the new comment and, through fetchDetail, clears
                        // the reply target.
                        reloadDetail();
                    }

                    @Override public void onError(String message) {
                        if (!isAlive() || binding == null) return;
                        binding.btnSend.setEnabled(true);
                        viewModel.getToastMessage().setValue(message);
                    }
                });
    }

    /**
     * Any exception from the input method service is swallowed, so failing to show the keyboard
     * never affects the reply flow.
     */
    public final void showSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(binding.etComment, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets to top-level posting mode and restores the default hint; it dereferences binding, so
     * it must only run while the views exist.
     */
    public final void clearReplyTarget() {
        replyCommentId = 0L;
        replyUserId = 0L;
        replyUserNickname = "";
        binding.etComment.setHint("说点什么…");
    }

    /**
     * Stores which comment and user the next sent comment answers, and shows the nickname in the
     * hint. A null or blank nickname gives the generic reply hint instead of "回复 @".
     */
    public final void setReplyTarget(QuanziComment comment) {
        if (comment == null) {
            return;
        }
        replyCommentId = comment.getId();
        replyUserId = comment.getUid();
        replyUserNickname = comment.getUserNickname() == null ? "" : comment.getUserNickname();
        String nick = replyUserNickname.trim();
        binding.etComment.setHint(nick.isEmpty() ? "回复评论" : "回复 @" + nick);
        binding.etComment.requestFocus();
        // Posted to the input view's queue so the keyboard is requested only after the focus
        // request above has been handled.
        binding.etComment.post(this::showSoftKeyboard);
    }

    private void reloadDetail() {
        fetchDetail(true);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onCivilityClicked(View view) {
        CivilitySpecActivity.start(this);
    }

    public final void onSwipeRefresh() {
        fetchDetail(true);
    }

    private void onSendClicked(View view) {
        sendComment();
    }

    /**
     * Two view types share one list: position 0 is always the header bound to the activity's post,
     * even when that post is null, and positions from 1 onward are the comments.
     */
    public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Shared by header and comment rows; the stored add times are in seconds and are
         * multiplied by 1000 before formatting.
         */
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        private DetailAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 is the header and 1 is a comment; onCreateViewHolder relies on these
            // same two values.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // Always at least one row, so the header is shown even when there are no comments yet.
            return 1 + (comments == null ? 0 : comments.size());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                ItemPostDetailHeaderBinding headerBinding = ItemPostDetailHeaderBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new HeaderVH(headerBinding);
            }
            ItemQuanziCommentBinding commentBinding = ItemQuanziCommentBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new CommentVH(commentBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderVH) {
                ((HeaderVH) holder).bindPost(post);
            } else if (holder instanceof CommentVH) {
                // The position is shifted by one because row 0 is the header; position 3 shows
                // comments.get(2).
                QuanziComment comment = comments.get(position - 1);
                ((CommentVH) holder).bind(comment);
            }
        }

        public class HeaderVH extends RecyclerView.ViewHolder {
            public final ItemPostDetailHeaderBinding binding;

            public HeaderVH(ItemPostDetailHeaderBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * Fills every header view from the post, including the empty cases, because a rebind
             * must overwrite what an earlier bind left. A null post shows an empty nickname and
             * time, zero likes and the default avatar.
             */
            public void bindPost(QuanziPost post) {
                String nickname = post == null || post.getUserNickname() == null ? "" : post.getUserNickname();
                binding.nickname.setText(nickname);
                bindIdentity(post);
                // A time of zero or less is treated as unknown and clears the text instead of
                // formatting the 1970 epoch.
                if (post != null && post.getAddTime() > 0) {
                    binding.timeText.setText(dateFormat.format(new Date(post.getAddTime() * 1000L)));
                } else {
                    binding.timeText.setText("");
                }
                bindContent(post);
                bindBooklistSection(post);
                binding.likeCount.setText(String.valueOf(post == null ? 0 : post.getLikes()));
                tintLikeIcon(post);
                if (post != null && !TextUtils.isEmpty(post.getUserAvatar())) {
                    Glide.with(binding.getRoot()).load(post.getUserAvatar())
                            .apply(new RequestOptions().transform(new CenterCrop(),
                                    new RoundedCorners(convertDpToPx(binding.getRoot(), 5))))
                            .into(binding.avatar);
                } else {
                    binding.avatar.setImageResource(R.mipmap.icon);
                }
                // Listeners are set on each bind; the like and collect lambdas capture the post
                // passed to this bind.
                binding.refreshButton.setOnClickListener(this::onRefreshClick);
                // Like tapping updates the captured post object itself and redraws row 0 through
                // toggleLike.
                binding.likeIcon.setOnClickListener(v -> onLikeClicked(post, v));
                binding.collectButton.setOnClickListener(v -> onCollectClicked(post, v));
            }

            private void onRefreshClick(View view) {
                clearReplyTarget();
            }

            private void onLikeClicked(QuanziPost post, View view) {
                toggleLike(post);
            }

            private void onCollectClicked(QuanziPost post, View view) {
                // Unlike liking, a signed-out user only gets a toast here rather than being sent
                // to the login screen.
                UserEntity user = UserRepository.getInstance().getCurrentUser();
                if (user == null) {
                    viewModel.getToastMessage().setValue("请先登录");
                    return;
                }
                // Falls back to the activity's postId when the header was bound without a post, so
                // collecting works before the detail has loaded.
                long targetId = post == null ? postId : post.getId();
                QuanziRepository.getInstance().collect(user.id, TokenEncoder.encode(user.token), targetId,
                        new UserRepository.DataCallback<String>() {
                            @Override
                            public void onSuccess(String message) {
                                if (!isAlive() || PostDetailActivity.this.binding == null) return;
                                viewModel.getToastMessage().setValue(message);
                            }

                            @Override
                            public void onError(String message) {
                                if (!isAlive() || PostDetailActivity.this.binding == null) return;
                                viewModel.getToastMessage().setValue(message);
                            }
                        });
            }

            /**
             * Chooses the nickname color and badge from identityType, where values 1 to 4 each
             * select their own badge image. Any other value uses the default text color and hides
             * the badge.
             */
            public final void bindIdentity(QuanziPost post) {
                int identityType = post == null ? 0 : post.getIdentityType();
                // An official post with no identity type of its own is shown as type 1.
                if (identityType <= 0 && post != null && post.isOfficial()) {
                    identityType = 1;
                }
                if (identityType == 1) {
                    binding.nickname.setTextColor(0xFF3B82F6);
                    binding.identityBadge.setImageResource(R.mipmap.office);
                    binding.identityBadge.setVisibility(View.VISIBLE);
                } else if (identityType == 2) {
                    binding.nickname.setTextColor(0xFFFF8A00);
                    binding.identityBadge.setImageResource(R.mipmap.banyun);
                    binding.identityBadge.setVisibility(View.VISIBLE);
                } else if (identityType == 3) {
                    binding.nickname.setTextColor(0xFFFF8A00);
                    binding.identityBadge.setImageResource(R.mipmap.hanhua);
                    binding.identityBadge.setVisibility(View.VISIBLE);
                } else if (identityType == 4) {
                    binding.nickname.setTextColor(0xFFFF8A00);
                    binding.identityBadge.setImageResource(R.mipmap.yuanzz);
                    binding.identityBadge.setVisibility(View.VISIBLE);
                } else {
                    binding.nickname.setTextColor(ContextCompat.getColor(PostDetailActivity.this, R.color.text_primary));
                    binding.identityBadge.setVisibility(View.GONE);
                }
            }

            /**
             * Splits the raw content into an optional leading tag, shown in subtitle, and the
             * body, shown in contentText. In the body the first booklist marker and the first
             * 《title》 become tappable links when the post has a booklist id or a comic id.
             */
            public final void bindContent(QuanziPost post) {
                String raw = post == null || post.getContent() == null ? "" : post.getContent();
                // Tag and body come from the same trimmed text: "  【Tips】 Read《A》" gives tag
                // "Tips" and body "Read《A》".
                String tag = extractTag(raw);
                String content = stripTag(raw);
                if (tag.isEmpty()) {
                    binding.subtitle.setVisibility(View.GONE);
                    binding.subtitle.setText("");
                } else {
                    binding.subtitle.setVisibility(View.VISIBLE);
                    binding.subtitle.setText(tag);
                }
                long bookId = post == null ? 0 : post.getMid();
                long linkBooklistId = post == null ? 0 : post.getBid();
                // The spans are built on the tag-stripped body, so the match positions taken from
                // that same string line up with the displayed text.
                android.text.SpannableString spannable = new android.text.SpannableString(content);
                boolean hasBooklistLink = linkBooklistSpan(spannable, content, linkBooklistId);
                boolean hasBookLink = linkBookTitleSpan(spannable, content, bookId);
                // A transparent highlight color keeps the text from being tinted when a link is
                // pressed, and LinkMovementMethod is what makes ClickableSpan receive taps.
                if (hasBookLink || hasBooklistLink) {
                    binding.contentText.setHighlightColor(Color.TRANSPARENT);
                    binding.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                    binding.contentText.setText(spannable);
                } else {
                    // Clearing the movement method on plain text undoes a link setup left over
                    // from an earlier bind of this header.
                    binding.contentText.setMovementMethod(null);
                    binding.contentText.setText(content);
                }
            }

            /**
             * Shows the booklist card only when the post has a positive bid. Cached details fill
             * it at once; otherwise placeholder texts and a name taken from the content are shown
             * while fetchBooklist loads the details and then redraws the header.
             */
            private void bindBooklistSection(QuanziPost post) {
                long booklistId = post == null ? 0 : post.getBid();
                if (booklistId <= 0) {
                    binding.booklistSection.setVisibility(View.GONE);
                    return;
                }
                binding.booklistSection.setVisibility(View.VISIBLE);
                // The whole card opens the booklist editor for this id, independent of whether its
                // details have loaded.
                binding.booklistSection.setOnClickListener(v -> openBooklistEditor(booklistId, v));

                // Used as the title whenever the cached booklist has no title of its own, and for
                // the fallback cover letter.
                String defaultName = extractBooklistName(post == null ? null : post.getContent());
                // After fetchBooklist succeeds and calls notifyItemChanged(0), this lookup finds
                // the entry, so the fetch below is not repeated.
                BooklistStore.Booklist booklist = bookListCache.get(booklistId);
                if (booklist != null) {
                    String name = booklist.title == null || booklist.title.trim().isEmpty() ? defaultName : booklist.title.trim();
                    binding.booklistDesc.setText(describeBooklist(booklist));
                    binding.booklistCount.setText(countLine(booklist));
                    bindCovers(booklist, name);
                    binding.booklistName.setText(name);
                    return;
                }

                // Loading state: the cover row is bound with no booklist, so all three cover
                // images are hidden and cleared.
                binding.booklistDesc.setText("点击查看书单详情");
                binding.booklistCount.setText("书单加载中");
                bindCovers(null, defaultName);
                binding.booklistName.setText(defaultName);
                fetchBooklist(booklistId);
            }

            /**
             * Links the first 《title》 in the body to the comic with id bookId, colored and without
             * underline. It returns false, changing nothing, when bookId is not positive or the
             * body has no such title.
             */
            private boolean linkBookTitleSpan(SpannableString spannable, String content, long bookId) {
                if (bookId <= 0) {
                    return false;
                }
                java.util.regex.Matcher matcher = bookTitlePattern.matcher(content);
                // Only the first title is linked, since all titles in a post point to the same
                // single mid.
                if (!matcher.find()) {
                    return false;
                }
                int start = matcher.start();
                int end = matcher.end();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        DetailActivity.launchForComic(PostDetailActivity.this, bookId);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(0xFF3B82F6), start, end,
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            }

            /**
             * Same scheme as linkBookTitleSpan, but the first booklist marker opens the booklist
             * editor for booklistId and is drawn in its own color.
             */
            private boolean linkBooklistSpan(SpannableString spannable, String content, long booklistId) {
                if (booklistId <= 0) {
                    return false;
                }
                java.util.regex.Matcher matcher = booklistLinkPattern.matcher(content);
                if (!matcher.find()) {
                    return false;
                }
                int start = matcher.start();
                int end = matcher.end();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        BooklistEditorActivity.launch(PostDetailActivity.this, String.valueOf(booklistId));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(0xFFB3CD57), start, end,
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            }

            /**
             * Returns the tag text without brackets and trimmed, or an empty string when the
             * trimmed content does not start with a tag.
             */
            private String extractTag(String content) {
                if (content == null) {
                    return "";
                }
                // Trimming first lets a tag after leading spaces or blank lines still count as the
                // leading tag.
                java.util.regex.Matcher matcher = tagPattern.matcher(content.trim());
                if (!matcher.find()) {
                    return "";
                }
                String value = matcher.group(1);
                return value == null ? "" : value.trim();
            }

            /**
             * Returns the name inside the first booklist marker, or the default name when the
             * content is null or has no marker.
             */
            private String extractBooklistName(String content) {
                if (content == null) {
                    return "书单";
                }
                java.util.regex.Matcher matcher = booklistLinkPattern.matcher(content);
                if (matcher.find()) {
                    String raw = matcher.group();
                    // The shortest match, a one-character name such as 「书单：A」, is six characters
                    // long; substring(4, 5) then returns "A", removing the four-character prefix
                    // and the closing bracket.
                    if (raw != null && raw.length() > 5) {
                        return raw.substring(4, raw.length() - 1);
                    }
                }
                return "书单";
            }

            /**
             * Removes only the first leading tag with its trailing whitespace and newline, then
             * trims, so content without a tag just comes back trimmed.
             */
            private String stripTag(String content) {
                if (content == null) {
                    return "";
                }
                return tagPattern.matcher(content.trim()).replaceFirst("").trim();
            }

            private void openBooklistEditor(long booklistId, View view) {
                BooklistEditorActivity.launch(PostDetailActivity.this, String.valueOf(booklistId));
            }

            /**
             * Binds up to three cover images from the booklist's first three comics, hiding each
             * slot that has no cover. The fallback letter is the first character of the trimmed
             * name, or 单 when that name is blank.
             */
            private void bindCovers(BooklistStore.Booklist booklist, String fallback) {
                String cover1 = getComicTitle(booklist, 0);
                String cover2 = getComicTitle(booklist, 1);
                String cover3 = getComicTitle(booklist, 2);
                boolean hasCover = hasText(cover1) || hasText(cover2) || hasText(cover3);
                binding.coversRow.setVisibility(hasCover ? View.GONE : View.VISIBLE);
                binding.cover1.setVisibility(hasText(cover1) ? View.VISIBLE : View.GONE);
                binding.cover2.setVisibility(hasText(cover2) ? View.VISIBLE : View.GONE);
                binding.cover3.setVisibility(hasText(cover3) ? View.VISIBLE : View.GONE);
                // substring(0, 1) is safe here because the blank case was already handled; for
                // "Summer reads" the letter is "S".
                binding.coverFallback.setText(fallback == null || fallback.trim().isEmpty() ? "单" : fallback.trim().substring(0, 1));
                loadCover(binding.cover1, cover1);
                loadCover(binding.cover2, cover2);
                loadCover(binding.cover3, cover3);
            }

            /**
             * Only ImageView targets are loaded; a blank cover clears the image so a recycled
             * header does not keep an old picture.
             */
            private void loadCover(View view, String coverName) {
                if (!(view instanceof android.widget.ImageView)) {
                    return;
                }
                android.widget.ImageView image = (android.widget.ImageView) view;
                if (!hasText(coverName)) {
                    image.setImageDrawable(null);
                    return;
                }
                Glide.with(image).load(coverName).into(image);
            }

            private boolean hasText(String value) {
                return value != null && !value.trim().isEmpty();
            }

            /**
             * Same bounds and null handling as the static getBooklistComicTitle: anything missing
             * yields an empty string, which bindCovers treats as no cover.
             */
            private String getComicTitle(BooklistStore.Booklist booklist, int index) {
                if (booklist == null || booklist.comics == null || index < 0 || index >= booklist.comics.size()) {
                    return "";
                }
                return booklist.comics.get(index) == null ? "" : booklist.comics.get(index).cover;
            }

            /**
             * Requests the booklist details once per id at a time. A success caches any non-null
             * result and redraws the header; an error only frees the id, so a later header bind
             * tries again.
             */
            private void fetchBooklist(long booklistId) {
                // bindBooklistSection calls this on every bind without a cached entry, so the
                // in-flight set keeps rebinds from issuing duplicate requests.
                if (loadingBooklistIds.contains(booklistId)) {
                    return;
                }
                loadingBooklistIds.add(booklistId);
                booklistRepository.getBooklistDetail(String.valueOf(booklistId), new UserRepository.DataCallback<BooklistStore.Booklist>() {
                    @Override
                    public void onSuccess(BooklistStore.Booklist result) {
                        loadingBooklistIds.remove(booklistId);
                        if (result != null) {
                            bookListCache.put(booklistId, result);
                        }
                        // Redrawing row 0 even when the result is null turns the loading texts
                        // into whatever the cache now holds; with no entry, the header shows its
                        // placeholder again and requests the booklist once more.
                        notifyItemChanged(0);
                    }

                    @Override
                    public void onError(String msg) {
                        // No redraw on error, so the header keeps its loading texts until
                        // something else rebinds it.
                        loadingBooklistIds.remove(booklistId);
                    }
                });
            }

            /**
             * Falls back to the no-intro text when the intro is null or only whitespace.
             */
            private String describeBooklist(BooklistStore.Booklist booklist) {
                if (booklist != null && booklist.intro != null && !booklist.intro.trim().isEmpty()) {
                    return booklist.intro.trim();
                }
                return "暂无简介";
            }

            /**
             * Negative counts are clamped to zero, so comicCount 12 and collectCount -1 give
             * "12部漫画 · 0收藏".
             */
            private String countLine(BooklistStore.Booklist booklist) {
                int count = booklist == null ? 0 : Math.max(0, booklist.comicCount);
                int collect = booklist == null ? 0 : Math.max(0, booklist.collectCount);
                return count + "部漫画 · " + collect + "收藏";
            }

            /**
             * Flips the like state of the post object bound into the header and asks the server to
             * do the same. A signed-out user goes to login, and a null post does nothing.
             */
            public final void toggleLike(QuanziPost post) {
                UserEntity user = UserRepository.getInstance().getCurrentUser();
                if (user == null) {
                    LoginActivity.start(PostDetailActivity.this);
                    return;
                }
                if (post == null) {
                    return;
                }
                int oldLikes = post.getLikes();
                int oldIsLike = post.getIsLike();
                // Update the UI right away; the old values are restored if the request fails.
                int type = post.isLiked() ? 0 : 1;
                post.setIsLike(type);
                // Liking adds one and unliking subtracts one, never dropping below zero: 5 likes
                // becomes 6 on like, and 0 stays 0 on unlike.
                post.setLikes(Math.max(0, oldLikes + (type == 1 ? 1 : -1)));
                notifyItemChanged(0);
                QuanziRepository.getInstance().like(user.id, TokenEncoder.encode(user.token), post.getId(),
                        new UserRepository.DataCallback<QuanziZanData>() {
                            @Override
                            public void onSuccess(QuanziZanData data) {
                                if (!isAlive()) return;
                                if (data != null) {
                                    // The server's answer replaces the local guess, so the shown
                                    // count matches the server even if other likes arrived
                                    // meanwhile; a null answer keeps the guess.
                                    post.setIsLike(data.getType() == 1 ? 1 : 0);
                                    post.setLikes(Math.max(0, data.getLikes()));
                                    notifyItemChanged(0);
                                }
                            }

                            @Override
                            public void onError(String message) {
                                if (!isAlive()) return;
                                // Both values saved before the local change are put back, undoing
                                // the optimistic update.
                                post.setLikes(oldLikes);
                                post.setIsLike(oldIsLike);
                                notifyItemChanged(0);
                                viewModel.getToastMessage().setValue(message == null ? "操作失败" : message);
                            }
                        });
            }

            /**
             * A liked post tints both the icon and the count in the highlight blue; otherwise both
             * use the secondary text color.
             */
            private void tintLikeIcon(QuanziPost post) {
                int color = post != null && post.isLiked() ? 0xFF3B82F6
                        : ContextCompat.getColor(PostDetailActivity.this, R.color.text_secondary);
                binding.likeIcon.setColorFilter(color);
                binding.likeCount.setTextColor(color);
            }
        }

        public class CommentVH extends RecyclerView.ViewHolder {
            public final ItemQuanziCommentBinding binding;

            public CommentVH(ItemQuanziCommentBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * Binds one comment row: nickname with identity color and badge, time, text with an
             * optional reply prefix and avatar. Every view is set on each bind so recycled rows
             * never keep old data.
             */
            public void bind(QuanziComment comment) {
                String nickname = comment.getUserNickname() == null ? "" : comment.getUserNickname();
                binding.nickname.setText(nickname);
                int identityType = comment.getIdentityType();
                // As in the header, an official comment with no identity type is shown as type 1.
                if (identityType <= 0 && comment.isOfficial()) {
                    identityType = 1;
                }
                int defaultColor = ContextCompat.getColor(binding.getRoot().getContext(), R.color.text_primary);
                if (identityType == 1) {
                    binding.nickname.setTextColor(0xFF3B82F6);
                    binding.identityBadge.setImageResource(R.mipmap.office);
                    binding.identityBadge.setVisibility(View.VISIBLE);
                } else if (identityType == 2) {
                    binding.nickname.setTextColor(0xFFFF8A00);
                    binding.identityBadge.setImageResource(R.mipmap.banyun);
                    binding.identityBadge.setVisibility(View.VISIBLE);
                } else if (identityType == 3) {
                    binding.nickname.setTextColor(0xFFFF8A00);
                    binding.identityBadge.setImageResource(R.mipmap.hanhua);
                    binding.identityBadge.setVisibility(View.VISIBLE);
                } else if (identityType == 4) {
                    binding.nickname.setTextColor(0xFFFF8A00);
                    binding.identityBadge.setImageResource(R.mipmap.yuanzz);
                    binding.identityBadge.setVisibility(View.VISIBLE);
                } else {
                    binding.nickname.setTextColor(defaultColor);
                    binding.identityBadge.setVisibility(View.GONE);
                }
                // addtime is in seconds; zero or less leaves the time blank.
                if (comment.getAddtime() > 0) {
                    binding.timeText.setText(dateFormat.format(new Date(comment.getAddtime() * 1000L)));
                } else {
                    binding.timeText.setText("");
                }
                String text = comment.getText() == null ? "" : comment.getText();
                // A positive fid marks the comment as a reply; the prefix is shown only when the
                // replied-to nickname is also non-empty.
                if (comment.getFid() > 0 && !TextUtils.isEmpty(comment.getToNickname())) {
                    String prefix = "@" + comment.getToNickname().trim() + " ";
                    android.text.SpannableString spannable = new android.text.SpannableString(prefix + text);
                    // The color stops one character short to leave the trailing space plain: for
                    // "@Ann " the prefix length is 5 and the span covers 0 to 4, just "@Ann".
                    spannable.setSpan(new ForegroundColorSpan(0xFF3B82F6), 0, prefix.length() - 1,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.contentText.setText(spannable);
                } else {
                    binding.contentText.setText(text);
                }
                if (!TextUtils.isEmpty(comment.getUserAvatar())) {
                    Glide.with(binding.getRoot()).load(comment.getUserAvatar())
                            .apply(new RequestOptions().transform(new CenterCrop(),
                                    new RoundedCorners(convertDpToPx(binding.getRoot(), 5))))
                            .into(binding.avatar);
                } else {
                    binding.avatar.setImageResource(R.mipmap.icon);
                }
                // Tapping the reply area makes this comment the reply target, which changes the
                // input hint and opens the keyboard.
                binding.replyArea.setOnClickListener(v -> onCommentClicked(comment, v));
            }

            public final void onCommentClicked(QuanziComment comment, View view) {
                setReplyTarget(comment);
            }
        }

        /**
         * Adds 0.5 before truncating to round to the nearest pixel: 5 dp at density 2.75 gives
         * 13.75 + 0.5 = 14.25, so 14 px.
         */
        private int convertDpToPx(View view, int dp) {
            return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
