/*
 * Wraps the detail screen layout so callers reach each of its views through a typed final field
 * instead of repeated id lookups. The one-argument inflate calls the three-argument inflate, which
 * inflates R.layout.activity_detail, attaches it to a parent only if asked, and passes the root to
 * bind. bind can also be called on its own with a root that is already inflated. It looks up
 * thirty-seven child ids in a fixed order and throws at the first one it cannot find. Only when
 * every lookup succeeds does it call the constructor.
 */
package com.cyletra.mccms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletra.mccms.R;

/**
 * Instances are only as complete as bind makes them: every field is filled, because bind throws
 * before construction if any child is absent.
 */
public final class ActivityDetailBinding implements ViewBinding {
    /**
     * Root of the inflated layout, typed CoordinatorLayout because bind casts the root view to
     * that class when it builds the instance.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    /**
     * Both barrier fields are ConstraintLayout Barrier views, so they are found and held like any
     * other child.
     */
    @NonNull
    public final Barrier barrierCommentsBottom;

    @NonNull
    public final Barrier barrierHeaderBottom;

    @NonNull
    public final ImageView btnBackFloat;

    @NonNull
    public final LinearLayout btnCache;

    @NonNull
    public final ImageView btnFav;

    @NonNull
    public final LinearLayout btnRead;

    @NonNull
    public final ImageView btnShare;

    @NonNull
    public final CardView cvCover;

    @NonNull
    public final ImageView ivBlurBg;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final LinearLayout llBottomBar;

    @NonNull
    public final LinearLayout llCommentInput;

    @NonNull
    public final LinearLayout llCommentsHeader;

    @NonNull
    public final LinearLayout llDirectoryHeader;

    @NonNull
    public final LinearLayout llEmptyComments;

    @NonNull
    public final LinearLayout llHeaderInfo;

    @NonNull
    public final LinearLayout llInfo;

    @NonNull
    public final NestedScrollView nsvDetail;

    @NonNull
    public final RecyclerView rvChapters;

    @NonNull
    public final RecyclerView rvComments;

    @NonNull
    public final RecyclerView rvGuessLike;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvAllComments;

    @NonNull
    public final TextView tvAuthor;

    @NonNull
    public final TextView tvAuthorNotice;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvFavoriteBanner;

    @NonNull
    public final TextView tvGuessLike;

    @NonNull
    public final TextView tvLatestChapter;

    @NonNull
    public final TextView tvPopularity;

    @NonNull
    public final TextView tvReadBtn;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvToolbarTitle;

    @NonNull
    public final View vContentBg;

    @NonNull
    public final View vCoverToContentFade;

    public ActivityDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull Barrier barrierCommentsBottom,
            @NonNull Barrier barrierHeaderBottom, @NonNull ImageView btnBackFloat,
            @NonNull LinearLayout btnCache, @NonNull ImageView btnFav, @NonNull LinearLayout btnRead,
            @NonNull ImageView btnShare, @NonNull CardView cvCover, @NonNull ImageView ivBlurBg,
            @NonNull ImageView ivCover, @NonNull LinearLayout llBottomBar, @NonNull LinearLayout llCommentInput,
            @NonNull LinearLayout llCommentsHeader, @NonNull LinearLayout llDirectoryHeader,
            @NonNull LinearLayout llEmptyComments, @NonNull LinearLayout llHeaderInfo,
            @NonNull LinearLayout llInfo, @NonNull NestedScrollView nsvDetail,
            @NonNull RecyclerView rvChapters, @NonNull RecyclerView rvComments,
            @NonNull RecyclerView rvGuessLike, @NonNull Toolbar toolbar, @NonNull TextView tvAllComments,
            @NonNull TextView tvAuthor, @NonNull TextView tvAuthorNotice, @NonNull TextView tvDesc,
            @NonNull TextView tvFavoriteBanner, @NonNull TextView tvGuessLike,
            @NonNull TextView tvLatestChapter, @NonNull TextView tvPopularity,
            @NonNull TextView tvReadBtn, @NonNull TextView tvScore, @NonNull TextView tvStatus,
            @NonNull TextView tvTitle, @NonNull TextView tvToolbarTitle, @NonNull View vContentBg,
            @NonNull View vCoverToContentFade) {
        this.rootView = rootView;
        this.barrierCommentsBottom = barrierCommentsBottom;
        this.barrierHeaderBottom = barrierHeaderBottom;
        this.btnBackFloat = btnBackFloat;
        this.btnCache = btnCache;
        this.btnFav = btnFav;
        this.btnRead = btnRead;
        this.btnShare = btnShare;
        this.cvCover = cvCover;
        this.ivBlurBg = ivBlurBg;
        this.ivCover = ivCover;
        this.llBottomBar = llBottomBar;
        this.llCommentInput = llCommentInput;
        this.llCommentsHeader = llCommentsHeader;
        this.llDirectoryHeader = llDirectoryHeader;
        this.llEmptyComments = llEmptyComments;
        this.llHeaderInfo = llHeaderInfo;
        this.llInfo = llInfo;
        this.nsvDetail = nsvDetail;
        this.rvChapters = rvChapters;
        this.rvComments = rvComments;
        this.rvGuessLike = rvGuessLike;
        this.toolbar = toolbar;
        this.tvAllComments = tvAllComments;
        this.tvAuthor = tvAuthor;
        this.tvAuthorNotice = tvAuthorNotice;
        this.tvDesc = tvDesc;
        this.tvFavoriteBanner = tvFavoriteBanner;
        this.tvGuessLike = tvGuessLike;
        this.tvLatestChapter = tvLatestChapter;
        this.tvPopularity = tvPopularity;
        this.tvReadBtn = tvReadBtn;
        this.tvScore = tvScore;
        this.tvStatus = tvStatus;
        this.tvTitle = tvTitle;
        this.tvToolbarTitle = tvToolbarTitle;
        this.vContentBg = vContentBg;
        this.vCoverToContentFade = vCoverToContentFade;
    }

    /**
     * Satisfies ViewBinding with the narrower CoordinatorLayout return type, so callers get the
     * root's real class without a cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. The root therefore gets no layout params from a
     * parent until something later adds it to one.
     */
    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is then called on it
     * directly.
     */
    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root from that parent.
        // Passing false keeps the return value the layout's own root rather than the parent, which
        // bind needs for its cast. The addView below then does the attaching that was skipped
        // here.
        View root = inflater.inflate(R.layout.activity_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing child throws only once the root is already
        // in the parent.
        return bind(root);
    }

    /**
     * Each child is found with ViewBindings.findChildViewById under rootView. The lookups run in
     * the order the constructor takes its arguments, which is alphabetical by field name, so the
     * error names the earliest missing id in that order. For example, if ivCover and tvTitle were
     * both absent, the message would name ivCover.
     */
    @NonNull
    public static ActivityDetailBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; on the first miss, id holds the missing view's id.
        int id;
        // A labeled block works as a single exit for all thirty-seven failure checks: any break
        // jumps past the return to the error code. The label and the later String local both use
        // the name missingId, which Java allows because labels and variables live in separate
        // namespaces.
        missingId: {
            // id is set before each lookup, not after, so at a break it still holds the id that
            // failed.
            id = R.id.barrierCommentsBottom;
            // findChildViewById is generic, so its result is cast to the declared variable type at
            // this assignment. A view with this id but of another class fails here with
            // ClassCastException, not through the missing-view path.
            Barrier barrierCommentsBottom = ViewBindings.findChildViewById(rootView, id);
            if (barrierCommentsBottom == null) {
                break missingId;
            }

            id = R.id.barrierHeaderBottom;
            Barrier barrierHeaderBottom = ViewBindings.findChildViewById(rootView, id);
            if (barrierHeaderBottom == null) {
                break missingId;
            }

            id = R.id.btnBackFloat;
            ImageView btnBackFloat = ViewBindings.findChildViewById(rootView, id);
            if (btnBackFloat == null) {
                break missingId;
            }

            id = R.id.btnCache;
            LinearLayout btnCache = ViewBindings.findChildViewById(rootView, id);
            if (btnCache == null) {
                break missingId;
            }

            id = R.id.btnFav;
            ImageView btnFav = ViewBindings.findChildViewById(rootView, id);
            if (btnFav == null) {
                break missingId;
            }

            id = R.id.btnRead;
            LinearLayout btnRead = ViewBindings.findChildViewById(rootView, id);
            if (btnRead == null) {
                break missingId;
            }

            id = R.id.btnShare;
            ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.cvCover;
            // CardView comes from androidx.cardview, so the layout's view with this id must be
            // that class, or a subclass of it, for the assignment to succeed.
            CardView cvCover = ViewBindings.findChildViewById(rootView, id);
            if (cvCover == null) {
                break missingId;
            }

            id = R.id.ivBlurBg;
            ImageView ivBlurBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBlurBg == null) {
                break missingId;
            }

            id = R.id.ivCover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.llBottomBar;
            LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (llBottomBar == null) {
                break missingId;
            }

            id = R.id.llCommentInput;
            LinearLayout llCommentInput = ViewBindings.findChildViewById(rootView, id);
            if (llCommentInput == null) {
                break missingId;
            }

            id = R.id.llCommentsHeader;
            LinearLayout llCommentsHeader = ViewBindings.findChildViewById(rootView, id);
            if (llCommentsHeader == null) {
                break missingId;
            }

            id = R.id.llDirectoryHeader;
            LinearLayout llDirectoryHeader = ViewBindings.findChildViewById(rootView, id);
            if (llDirectoryHeader == null) {
                break missingId;
            }

            id = R.id.llEmptyComments;
            LinearLayout llEmptyComments = ViewBindings.findChildViewById(rootView, id);
            if (llEmptyComments == null) {
                break missingId;
            }

            id = R.id.llHeaderInfo;
            LinearLayout llHeaderInfo = ViewBindings.findChildViewById(rootView, id);
            if (llHeaderInfo == null) {
                break missingId;
            }

            id = R.id.llInfo;
            LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
            if (llInfo == null) {
                break missingId;
            }

            id = R.id.nsvDetail;
            // The scroll container is bound like any other child; views found later, such as the
            // lists below, may sit inside it, since the lookup searches below rootView and not
            // just its direct children.
            NestedScrollView nsvDetail = ViewBindings.findChildViewById(rootView, id);
            if (nsvDetail == null) {
                break missingId;
            }

            id = R.id.rvChapters;
            RecyclerView rvChapters = ViewBindings.findChildViewById(rootView, id);
            if (rvChapters == null) {
                break missingId;
            }

            id = R.id.rvComments;
            RecyclerView rvComments = ViewBindings.findChildViewById(rootView, id);
            if (rvComments == null) {
                break missingId;
            }

            id = R.id.rvGuessLike;
            RecyclerView rvGuessLike = ViewBindings.findChildViewById(rootView, id);
            if (rvGuessLike == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Declared as the androidx.appcompat Toolbar, not android.widget.Toolbar, so the
            // layout must use that class or a subclass of it.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvAllComments;
            TextView tvAllComments = ViewBindings.findChildViewById(rootView, id);
            if (tvAllComments == null) {
                break missingId;
            }

            id = R.id.tvAuthor;
            TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthor == null) {
                break missingId;
            }

            id = R.id.tvAuthorNotice;
            TextView tvAuthorNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthorNotice == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvFavoriteBanner;
            TextView tvFavoriteBanner = ViewBindings.findChildViewById(rootView, id);
            if (tvFavoriteBanner == null) {
                break missingId;
            }

            id = R.id.tvGuessLike;
            TextView tvGuessLike = ViewBindings.findChildViewById(rootView, id);
            if (tvGuessLike == null) {
                break missingId;
            }

            id = R.id.tvLatestChapter;
            TextView tvLatestChapter = ViewBindings.findChildViewById(rootView, id);
            if (tvLatestChapter == null) {
                break missingId;
            }

            id = R.id.tvPopularity;
            TextView tvPopularity = ViewBindings.findChildViewById(rootView, id);
            if (tvPopularity == null) {
                break missingId;
            }

            id = R.id.tvReadBtn;
            TextView tvReadBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvReadBtn == null) {
                break missingId;
            }

            id = R.id.tvScore;
            TextView tvScore = ViewBindings.findChildViewById(rootView, id);
            if (tvScore == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvToolbarTitle;
            TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarTitle == null) {
                break missingId;
            }

            // Declared as plain View, so this lookup accepts a view of any class with this id;
            // only a missing id fails it.
            id = R.id.vContentBg;
            View vContentBg = ViewBindings.findChildViewById(rootView, id);
            if (vContentBg == null) {
                break missingId;
            }

            // Last of the required lookups; reaching the return below means every one of the
            // thirty-seven ids was found.
            id = R.id.vCoverToContentFade;
            View vCoverToContentFade = ViewBindings.findChildViewById(rootView, id);
            if (vCoverToContentFade == null) {
                break missingId;
            }

            // The cast to CoordinatorLayout throws ClassCastException if the layout root is some
            // other class. A layout change to its root type must be matched by the field type and
            // this cast.
            return new ActivityDetailBinding((CoordinatorLayout) rootView, barrierCommentsBottom,
                    barrierHeaderBottom, btnBackFloat, btnCache, btnFav, btnRead, btnShare,
                    cvCover, ivBlurBg, ivCover, llBottomBar, llCommentInput, llCommentsHeader,
                    llDirectoryHeader, llEmptyComments, llHeaderInfo, llInfo, nsvDetail, rvChapters,
                    rvComments, rvGuessLike, toolbar, tvAllComments, tvAuthor, tvAuthorNotice,
                    tvDesc, tvFavoriteBanner, tvGuessLike, tvLatestChapter, tvPopularity, tvReadBtn,
                    tvScore, tvStatus, tvTitle, tvToolbarTitle, vContentBg, vCoverToContentFade);
        }
        // Reached only through a break. getResourceName turns the numeric id into a name of the
        // form package:id/entry, so a missing tvTitle is reported by that name, not a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the failure as a NullPointerException whose message names the missing view, so
        // no partly filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
