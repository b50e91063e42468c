package com.cyletra.mccms.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.model.Category;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.model.HomeData;
import com.cyletra.mccms.databinding.FragmentHomeRecommendBinding;
import com.cyletra.mccms.databinding.ItemBannerBinding;
import com.cyletra.mccms.databinding.ItemComicBinding;
import com.cyletra.mccms.databinding.ItemHomeCategoryBinding;
import com.cyletra.mccms.ui.base.BaseFragment;
import com.cyletra.mccms.ui.detail.DetailActivity;
import com.cyletra.mccms.ui.rank.RankActivity;
import com.cyletra.mccms.ui.shelf.BooklistSquareActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Home tab page with a capped banner carousel and one section per category. Its HomeViewModel is
 * scoped to the parent fragment, so the data is shared with that owner.
 */
public class HomeRecommendFragment extends BaseFragment<FragmentHomeRecommendBinding, HomeViewModel> {
    public Runnable autoScrollRunnable;
    public ViewPager2.OnPageChangeCallback pageChangeCallback;

    public HomeRecommendFragment() {
        super();
        // Moves the banner to the next page every 4 seconds and reschedules itself
        this.autoScrollRunnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // This runs from a delayed post, so the view may already be gone. A null binding
                // ends the loop without rescheduling.
                if (HomeRecommendFragment.this.binding == null || HomeRecommendFragment.this.binding.bannerPager == null) {
                    return;
                }
                RecyclerView.Adapter adapter = HomeRecommendFragment.this.binding.bannerPager.getAdapter();
                // With no adapter the loop stops. With 0 or 1 items it keeps rescheduling but
                // never moves.
                if (adapter != null) {
                    int itemCount = adapter.getItemCount();
                    if (itemCount > 1) {
                        // Wraps back to the first page: with 3 banners on page 2, (2 + 1) % 3 = 0.
                        int iCurrentItem = (HomeRecommendFragment.this.binding.bannerPager.getCurrentItem() + 1) % itemCount;
                        HomeRecommendFragment.this.binding.bannerPager.setCurrentItem(iCurrentItem, true);
                    }
                    HomeRecommendFragment.this.binding.bannerPager.postDelayed(this, 4000L);
                }
            }
        };
    }

    /**
     * The refresh spinner is stopped even for null data, so pull-to-refresh never stays spinning
     * on an empty result.
     */
    public final void onHomeDataLoaded(HomeData homeData) {
        this.binding.swipeRefresh.setRefreshing(false);
        if (homeData == null) {
            return;
        }
        setupBanners(homeData.getBanners());
        setupCategories(homeData.getCategories());
    }

    private void refreshHome() {
        this.viewModel.loadHome();
    }

    public final void onCategoryClicked(Category category, View view) {
        CategoryActivity.launchWithCategory(getContext(), category.getId(), category.getName());
    }

    /**
     * Rebuilds the carousel from scratch on every home load, so it must leave exactly one page
     * callback and one pending auto-scroll post.
     */
    public final void setupBanners(List<Comic> banners) {
        if (banners == null) {
            banners = new ArrayList<>();
        }
        // At most 10 banners are shown. subList is a view of the passed list, and the indicator
        // count follows the capped size.
        if (banners.size() > 10) {
            banners = banners.subList(0, 10);
        }
        BannerAdapter adapter = new BannerAdapter(banners);
        this.binding.bannerPager.setAdapter(adapter);
        setupIndicators(banners.size());
        // Drops the callback from the previous load so refreshes don't stack listeners that each
        // update indicators and repost the runnable.
        if (this.pageChangeCallback != null) {
            try {
                this.binding.bannerPager.unregisterOnPageChangeCallback(this.pageChangeCallback);
            } catch (Exception unused) {
            }
        }
        ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
            public void onPageSelected(int position) {
                HomeRecommendFragment.this.updateIndicators(position);
            }

            // Pauses auto-scroll while the user drags and restarts it once the pager is idle
            @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
            public void onPageScrollStateChanged(int state) {
                // 1 and 0 are ViewPager2's dragging and idle states. Settling (2) leaves the timer
                // alone.
                if (state == 1) {
                    HomeRecommendFragment.this.binding.bannerPager.removeCallbacks(HomeRecommendFragment.this.autoScrollRunnable);
                } else if (state == 0) {
                    // Removing first keeps a single pending post. Otherwise each idle would add
                    // another and the rotation would speed up.
                    HomeRecommendFragment.this.binding.bannerPager.removeCallbacks(HomeRecommendFragment.this.autoScrollRunnable);
                    HomeRecommendFragment.this.binding.bannerPager.postDelayed(HomeRecommendFragment.this.autoScrollRunnable, 4000L);
                }
            }
        };
        this.pageChangeCallback = onPageChangeCallback;
        this.binding.bannerPager.registerOnPageChangeCallback(onPageChangeCallback);
        // Clears any post left from an earlier load before scheduling, so only one timer runs per
        // pager.
        this.binding.bannerPager.removeCallbacks(this.autoScrollRunnable);
        this.binding.bannerPager.postDelayed(this.autoScrollRunnable, 4000L);
    }

    /**
     * Replaces all category sections. A null list leaves the container empty.
     */
    public final void setupCategories(List<Category> list) {
        this.binding.categoriesContainer.removeAllViews();
        if (list == null) {
            return;
        }
        // Sorts a copy so the list held in HomeData keeps its order. Sections appear by ascending
        // id.
        List<Category> arrayList = new ArrayList<>(list);
        // Null categories are sorted last and get no section
        Collections.sort(arrayList, Comparator.comparingInt(category -> category != null ? category.getId() : Integer.MAX_VALUE));
        LayoutInflater layoutInflater = getLayoutInflater();
        for (final Category category : arrayList) {
            if (category == null) continue;
            ItemHomeCategoryBinding itemHomeCategoryBindingInflate = ItemHomeCategoryBinding.inflate(layoutInflater, this.binding.categoriesContainer, false);
            itemHomeCategoryBindingInflate.tvCategoryName.setText(category.getName());
            itemHomeCategoryBindingInflate.tvCategoryName.setOnClickListener(view -> onCategoryClicked(category, view));
            // Three columns, so the cap of 6 below fills two rows.
            itemHomeCategoryBindingInflate.rvComics.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // Copies before sorting and trimming so the category's own comic list is not
            // reordered.
            List<Comic> arrayList2 = new ArrayList<>();
            if (category.getComics() != null) {
                arrayList2.addAll(category.getComics());
            }
            Collections.sort(arrayList2, HomeRecommendFragment::compareByViewsDescending);
            // Keeps the 6 most viewed after the descending sort.
            if (arrayList2.size() > 6) {
                arrayList2 = arrayList2.subList(0, 6);
            }
            ComicAdapter comicAdapter = new ComicAdapter(arrayList2);
            itemHomeCategoryBindingInflate.rvComics.setAdapter(comicAdapter);
            this.binding.categoriesContainer.addView(itemHomeCategoryBindingInflate.getRoot());
        }
    }

    // Most viewed first; null comics go last
    public static int compareByViewsDescending(Comic comic, Comic comic2) {
        // Arguments are swapped to sort descending. For comic = 5 views and comic2 = 9,
        // Long.compare(9, 5) > 0, so 9 goes ahead. A comic whose views equal Long.MIN_VALUE ties
        // with null.
        return Long.compare(comic2 != null ? comic2.getViews() : Long.MIN_VALUE, comic != null ? comic.getViews() : Long.MIN_VALUE);
    }

    /**
     * One dot per banner. -2 is WRAP_CONTENT, and the margins of 8 are pixels, not dp.
     */
    public final void setupIndicators(int count) {
        this.binding.llIndicators.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(8, 0, 8, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.selector_banner_indicator);
            this.binding.llIndicators.addView(imageView);
        }
        // Starts with the first dot selected. Later changes come from onPageSelected.
        updateIndicators(0);
    }

    /**
     * Exactly one dot is selected when current is in range. An out-of-range value clears them all.
     */
    public final void updateIndicators(int current) {
        for (int i = 0; i < this.binding.llIndicators.getChildCount(); i++) {
            this.binding.llIndicators.getChildAt(i).setSelected(i == current);
        }
    }

    @Override // com.cyletra.mccms.ui.base.BaseFragment
    public FragmentHomeRecommendBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentHomeRecommendBinding.inflate(inflater, container, false);
    }

    @Override // com.cyletra.mccms.ui.base.BaseFragment
    public HomeViewModel createViewModel() {
        // requireParentFragment throws if this fragment is not nested in another fragment.
        return new ViewModelProvider(requireParentFragment()).get(HomeViewModel.class);
    }

    @Override // com.cyletra.mccms.ui.base.BaseFragment
    public void observeData() {
        // Tying the observer to the view lifecycle removes it when the view is destroyed. A new
        // view gets the last value again and also triggers a fresh load.
        this.viewModel.getHomeLiveData().observe(getViewLifecycleOwner(), homeData -> onHomeDataLoaded(homeData));
        this.viewModel.loadHome();
    }

    @Override // com.cyletra.mccms.ui.base.BaseFragment
    public void bindListeners() {
        this.binding.swipeRefresh.setOnRefreshListener(() -> refreshHome());
        this.binding.btnRank.setOnClickListener(view -> openRanking(view));
        this.binding.btnSchedule.setOnClickListener(view -> openBooklists(view));
        this.binding.btnCategory.setOnClickListener(view -> openCategories(view));
    }

    private void openRanking(View view) {
        RankActivity.start(getContext());
    }

    private void openBooklists(View view) {
        BooklistSquareActivity.start(getContext());
    }

    private void openCategories(View view) {
        CategoryActivity.launch(getContext());
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // The posted runnable and the page callback are removed here, before super.onDestroyView,
        // so they don't outlive the view.
        FragmentHomeRecommendBinding vb = this.binding;
        if (vb != null && vb.bannerPager != null) {
            this.binding.bannerPager.removeCallbacks(this.autoScrollRunnable);
            if (this.pageChangeCallback != null) {
                try {
                    this.binding.bannerPager.unregisterOnPageChangeCallback(this.pageChangeCallback);
                } catch (Exception unused) {
                }
            }
        }
        this.pageChangeCallback = null;
        super.onDestroyView();
    }

    public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {
        public List<Comic> items;

        public BannerAdapter(List<Comic> list) {
            this.items = list;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemBannerBinding itemBannerBindingInflate = ItemBannerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(itemBannerBindingInflate);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(ViewHolder holder, int position) {
            List<Comic> list = this.items;
            // Out-of-range positions and null entries leave the holder unbound.
            final Comic comic = (list == null || position < 0 || position >= list.size()) ? null : this.items.get(position);
            if (comic == null) {
                return;
            }
            holder.binding.tvBannerTitle.setText(comic.getTitle() != null ? comic.getTitle() : "");
            // Prefer the horizontal cover for banners
            String coverHorizontal = (comic.getCoverHorizontal() == null || comic.getCoverHorizontal().isEmpty()) ? comic.getCover() : comic.getCoverHorizontal();
            Glide.with(holder.itemView).load(coverHorizontal).apply(RequestOptions.centerCropTransform()).into(holder.binding.ivBanner);
            holder.itemView.setOnClickListener(view -> onBannerClicked(comic, view));
        }

        private void onBannerClicked(Comic comic, View view) {
            DetailActivity.launchWithCover(HomeRecommendFragment.this.getContext(), comic.getId(), comic.getCover(), comic.getCoverHorizontal(), comic.getTitle());
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            List<Comic> list = this.items;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemBannerBinding binding;

            public ViewHolder(ItemBannerBinding itemBannerBinding) {
                super(itemBannerBinding.getRoot());
                this.binding = itemBannerBinding;
            }
        }
    }

    public class ComicAdapter extends RecyclerView.Adapter<ComicAdapter.ViewHolder> {
        public List<Comic> items;

        public ComicAdapter(List<Comic> list) {
            this.items = list;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemComicBinding itemComicBindingInflate = ItemComicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(itemComicBindingInflate);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(ViewHolder holder, int position) {
            List<Comic> list = this.items;
            final Comic comic = (list == null || position < 0 || position >= list.size()) ? null : this.items.get(position);
            if (comic == null) {
                return;
            }
            holder.binding.tvTitle.setText(comic.getTitle() != null ? comic.getTitle() : "");
            // 8 is View.GONE, so the badge is always hidden in the home grids.
            holder.binding.tvStatus.setVisibility(8);
            Glide.with(holder.itemView).load(comic.getCover()).into(holder.binding.ivCover);
            holder.itemView.setOnClickListener(view -> onComicClicked(comic, view));
        }

        private void onComicClicked(Comic comic, View view) {
            DetailActivity.launchWithCover(HomeRecommendFragment.this.getContext(), comic.getId(), comic.getCover(), comic.getCoverHorizontal(), comic.getTitle());
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            List<Comic> list = this.items;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemComicBinding binding;

            public ViewHolder(ItemComicBinding itemComicBinding) {
                super(itemComicBinding.getRoot());
                this.binding = itemComicBinding;
            }
        }
    }
}
