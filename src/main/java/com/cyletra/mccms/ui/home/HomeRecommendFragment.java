/*
 * Builds the home recommendation screen: a banner pager of at most ten comics with dot indicators
 * and timed auto-advance, and one section per category showing its six most-viewed comics in a
 * three-column grid. observeData subscribes to the HomeViewModel shared with the parent fragment
 * and starts a load. Each emitted HomeData goes to onHomeDataLoaded, which ends the refresh
 * spinner and rebuilds both the banners and the category sections. The auto-scroll runnable and
 * the page-change callback both post and remove the same delayed task on the pager. onDestroyView
 * cancels that task and unregisters the callback before the view goes away.
 */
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

public class HomeRecommendFragment extends BaseFragment<FragmentHomeRecommendBinding, HomeViewModel> {
    /**
     * Built once in the constructor and reused, so every removeCallbacks call finds and cancels
     * the same pending instance.
     */
    public Runnable autoScrollRunnable;
    /**
     * Kept so the previous callback can be unregistered when banners are rebuilt or the view is
     * destroyed; it is null when no callback is registered.
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback;

    public HomeRecommendFragment() {
        // Moves the banner to the next page every 4 seconds and reschedules itself
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // A run that arrives without a binding returns without reposting, which ends the
                // cycle.
                if (binding == null || binding.bannerPager == null) {
                    return;
                }
                RecyclerView.Adapter adapter = binding.bannerPager.getAdapter();
                if (adapter != null) {
                    int itemCount = adapter.getItemCount();
                    // With zero or one banner the page stays put, but the timer keeps reposting
                    // while an adapter is set.
                    if (itemCount > 1) {
                        // Wraps around: with 3 banners on page 2, (2 + 1) % 3 = 0 returns to the
                        // first banner.
                        int nextItem = (binding.bannerPager.getCurrentItem() + 1) % itemCount;
                        binding.bannerPager.setCurrentItem(nextItem, true);
                    }
                    // Reposting only inside the adapter branch means the loop stops when the pager
                    // has no adapter.
                    binding.bannerPager.postDelayed(this, 4000L);
                }
            }
        };
    }

    public final void onHomeDataLoaded(HomeData homeData) {
        // Cleared before the null check, so a null value still ends the pull-to-refresh state.
        binding.swipeRefresh.setRefreshing(false);
        if (homeData == null) {
            return;
        }
        setupBanners(homeData.getBanners());
        setupCategories(homeData.getCategories());
    }

    private void refreshHome() {
        // The result comes back through the LiveData observed in observeData, which then calls
        // onHomeDataLoaded.
        viewModel.loadHome();
    }

    public final void onCategoryClicked(Category category, View view) {
        // Opens the category screen preset to this category's id and name.
        CategoryActivity.launchWithCategory(getContext(), category.getId(), category.getName());
    }

    public final void setupBanners(List<Comic> banners) {
        if (banners == null) {
            banners = new ArrayList<>();
        }
        // Caps the pager: 15 banners become the first 10, and 10 dots are drawn.
        if (banners.size() > 10) {
            banners = banners.subList(0, 10);
        }
        BannerAdapter adapter = new BannerAdapter(banners);
        binding.bannerPager.setAdapter(adapter);
        // Dots are built from the capped size, so the dot count always matches the page count.
        setupIndicators(banners.size());
        // Without unregistering, every reload would add another callback, and each would restart
        // the timer and update the dots.
        if (pageChangeCallback != null) {
            try {
                binding.bannerPager.unregisterOnPageChangeCallback(pageChangeCallback);
            } catch (Exception ignored) {
            }
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }

            // Pauses auto-scroll while the user drags and restarts it once the pager is idle
            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling leaves the timer alone.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // Cancels the pending advance so the page does not jump while the user drags
                    // it.
                    binding.bannerPager.removeCallbacks(autoScrollRunnable);
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Removing before posting leaves exactly one pending advance, restarted with a
                    // full 4-second delay.
                    binding.bannerPager.removeCallbacks(autoScrollRunnable);
                    binding.bannerPager.postDelayed(autoScrollRunnable, 4000L);
                }
            }
        };
        binding.bannerPager.registerOnPageChangeCallback(pageChangeCallback);
        // A reload, such as a swipe refresh, would otherwise stack several pending runs and make
        // the banner rotate faster.
        binding.bannerPager.removeCallbacks(autoScrollRunnable);
        binding.bannerPager.postDelayed(autoScrollRunnable, 4000L);
    }

    public final void setupCategories(List<Category> list) {
        // Cleared first so repeated loads replace sections instead of appending; a null list
        // leaves the area empty.
        binding.categoriesContainer.removeAllViews();
        if (list == null) {
            return;
        }
        // Sorts a copy so the list held by HomeData keeps its order; sections appear by ascending
        // category id.
        List<Category> sortedCategories = new ArrayList<>(list);
        // Null categories are sorted last and get no section
        Collections.sort(sortedCategories, Comparator.comparingInt(category -> category != null ? category.getId() : Integer.MAX_VALUE));
        LayoutInflater layoutInflater = getLayoutInflater();
        for (final Category category : sortedCategories) {
            if (category == null) continue;
            ItemHomeCategoryBinding sectionBinding = ItemHomeCategoryBinding.inflate(layoutInflater, binding.categoriesContainer, false);
            sectionBinding.tvCategoryName.setText(category.getName());
            // Tapping the section header opens that category's screen.
            sectionBinding.tvCategoryName.setOnClickListener(view -> onCategoryClicked(category, view));
            sectionBinding.rvComics.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // A copy, so sorting and trimming never alter the category's own list.
            List<Comic> comics = new ArrayList<>();
            if (category.getComics() != null) {
                comics.addAll(category.getComics());
            }
            Collections.sort(comics, HomeRecommendFragment::compareByViewsDescending);
            // Keeps the top six: a category with 9 comics shows its 6 most viewed.
            if (comics.size() > 6) {
                comics = comics.subList(0, 6);
            }
            sectionBinding.rvComics.setAdapter(new ComicAdapter(comics));
            binding.categoriesContainer.addView(sectionBinding.getRoot());
        }
    }

    // Most viewed first; null comics go last
    public static int compareByViewsDescending(Comic first, Comic second) {
        // Arguments are swapped to sort descending. For first = 5 views and second = 9,
        // Long.compare(9, 5) > 0, so 9 goes ahead. A comic whose views equal Long.MIN_VALUE ties
        // with null.
        return Long.compare(second != null ? second.getViews() : Long.MIN_VALUE, first != null ? first.getViews() : Long.MIN_VALUE);
    }

    /**
     * One dot per banner. The margins of 8 are pixels, not dp.
     */
    public final void setupIndicators(int count) {
        // Old dots are removed so the count follows the latest banner list.
        binding.llIndicators.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(8, 0, 8, 0);
            imageView.setLayoutParams(layoutParams);
            // The selector switches its image on the view's selected state, which updateIndicators
            // sets.
            imageView.setImageResource(R.drawable.selector_banner_indicator);
            binding.llIndicators.addView(imageView);
        }
        // Marks the first dot to match page 0; with a count of zero nothing is selected.
        updateIndicators(0);
    }

    public final void updateIndicators(int current) {
        for (int i = 0; i < binding.llIndicators.getChildCount(); i++) {
            // Exactly one dot is selected when current is in range; an out-of-range position
            // selects none.
            binding.llIndicators.getChildAt(i).setSelected(i == current);
        }
    }

    @Override
    public FragmentHomeRecommendBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentHomeRecommendBinding.inflate(inflater, container, false);
    }

    @Override
    public HomeViewModel createViewModel() {
        // Scoped to the parent fragment, so the same HomeViewModel instance is shared with it and
        // its other children; requireParentFragment throws if there is no parent fragment.
        return new ViewModelProvider(requireParentFragment()).get(HomeViewModel.class);
    }

    @Override
    public void observeData() {
        // Tied to the view lifecycle, so no delivery reaches onHomeDataLoaded after the view is
        // destroyed.
        viewModel.getHomeLiveData().observe(getViewLifecycleOwner(), this::onHomeDataLoaded);
        // Each call starts a fresh request; a value already held by the LiveData is also delivered
        // to the new observer.
        viewModel.loadHome();
    }

    @Override
    public void bindListeners() {
        // A swipe reloads; the spinner is cleared in onHomeDataLoaded.
        binding.swipeRefresh.setOnRefreshListener(this::refreshHome);
        binding.btnRank.setOnClickListener(view -> openRanking(view));
        binding.btnSchedule.setOnClickListener(view -> openBooklists(view));
        binding.btnCategory.setOnClickListener(view -> openCategories(view));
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

    @Override
    public void onDestroyView() {
        if (binding != null && binding.bannerPager != null) {
            // Cancels the pending advance so the runnable does not act on a destroyed pager.
            binding.bannerPager.removeCallbacks(autoScrollRunnable);
            if (pageChangeCallback != null) {
                try {
                    binding.bannerPager.unregisterOnPageChangeCallback(pageChangeCallback);
                } catch (Exception ignored) {
                }
            }
        }
        // Reset so the next setupBanners call does not try to unregister a callback from the old
        // pager.
        pageChangeCallback = null;
        super.onDestroyView();
    }

    /**
     * An inner class, so clicks can use the fragment's context to start the detail screen.
     */
    public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {
        public List<Comic> items;

        public BannerAdapter(List<Comic> list) {
            this.items = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ItemBannerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions outside the list, or null entries, bind nothing.
            final Comic comic = (items == null || position < 0 || position >= items.size()) ? null : items.get(position);
            if (comic == null) {
                return;
            }
            holder.binding.tvBannerTitle.setText(comic.getTitle() != null ? comic.getTitle() : "");
            // Prefer the horizontal cover for banners
            String coverHorizontal = (comic.getCoverHorizontal() == null || comic.getCoverHorizontal().isEmpty()) ? comic.getCover() : comic.getCoverHorizontal();
            // Center-crop fills the banner area whatever the image's aspect ratio.
            Glide.with(holder.itemView).load(coverHorizontal).apply(RequestOptions.centerCropTransform()).into(holder.binding.ivBanner);
            holder.itemView.setOnClickListener(view -> onBannerClicked(comic, view));
        }

        private void onBannerClicked(Comic comic, View view) {
            // Passes the id, both covers and the title to the detail screen.
            DetailActivity.launchWithCover(getContext(), comic.getId(), comic.getCover(), comic.getCoverHorizontal(), comic.getTitle());
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the pager shows no pages.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemBannerBinding binding;

            public ViewHolder(ItemBannerBinding itemBannerBinding) {
                super(itemBannerBinding.getRoot());
                this.binding = itemBannerBinding;
            }
        }
    }

    /**
     * Fills each category grid; a tap opens the same detail screen as a banner.
     */
    public class ComicAdapter extends RecyclerView.Adapter<ComicAdapter.ViewHolder> {
        public List<Comic> items;

        public ComicAdapter(List<Comic> list) {
            this.items = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ItemComicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Comic comic = (items == null || position < 0 || position >= items.size()) ? null : items.get(position);
            if (comic == null) {
                return;
            }
            holder.binding.tvTitle.setText(comic.getTitle() != null ? comic.getTitle() : "");
            // The badge is always hidden in the home grids.
            holder.binding.tvStatus.setVisibility(View.GONE);
            // The regular cover is loaded without a transform, unlike the banner.
            Glide.with(holder.itemView).load(comic.getCover()).into(holder.binding.ivCover);
            holder.itemView.setOnClickListener(view -> onComicClicked(comic, view));
        }

        private void onComicClicked(Comic comic, View view) {
            DetailActivity.launchWithCover(getContext(), comic.getId(), comic.getCover(), comic.getCoverHorizontal(), comic.getTitle());
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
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
