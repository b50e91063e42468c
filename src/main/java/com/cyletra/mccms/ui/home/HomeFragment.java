/*
 * Hosts the home screen: a two-page ViewPager2 with discovery at 0 and recommend at 1, two text
 * tabs, and search and history icons that open their activities. The current page is kept in
 * HomeViewModel, so setupViews restores it. Page swipes, tab clicks and onResume all write the
 * pager's position back to the view model and restyle the tabs to match. loadData asks the view
 * model for categories.
 */
package com.cyletra.mccms.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.cyletra.mccms.R;
import com.cyletra.mccms.databinding.FragmentHomeBinding;
import com.cyletra.mccms.ui.base.BaseFragment;
import com.cyletra.mccms.ui.history.ReadHistoryActivity;
import com.cyletra.mccms.ui.search.SearchActivity;

/**
 * HomeFragment implementing MVVM with ViewPager2.
 */
public class HomeFragment extends BaseFragment<FragmentHomeBinding, HomeViewModel> {

    public HomePagerAdapter pagerAdapter;

    @Override
    public void loadData() {
        viewModel.loadCategories();
    }

    @Override
    public void setupViews() {
        pagerAdapter = new HomePagerAdapter(this);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setUserInputEnabled(true);

        // Fires for swipes and tab clicks alike, so the view model and tab styles follow the pager
        // whatever moved it.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                viewModel.setPage(position);
                updateTabStyles(position);
            }
        });

        // Restores the saved page without animation, so the screen opens straight on it.
        binding.viewPager.setCurrentItem(viewModel.getPage(), false);
        // Styles from the pager's actual position, so the tabs match what is shown.
        updateTabStyles(binding.viewPager.getCurrentItem());

        binding.tvTabDiscovery.setOnClickListener(this::onDiscoveryClick);
        binding.tvTabRecommend.setOnClickListener(this::onRecommendClick);

        binding.ivSearch.setOnClickListener(this::onSearchClick);
        binding.ivHistory.setOnClickListener(this::onHistoryClick);
    }

    @Override
    public FragmentHomeBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentHomeBinding.inflate(inflater, container, false);
    }

    @Override
    public HomeViewModel createViewModel() {
        return new ViewModelProvider(this).get(HomeViewModel.class);
    }

    private void onDiscoveryClick(View v) {
        // Animated move; onPageSelected then records the page and restyles the tabs.
        binding.viewPager.setCurrentItem(0);
    }

    private void onRecommendClick(View v) {
        binding.viewPager.setCurrentItem(1);
    }

    private void onSearchClick(View v) {
        SearchActivity.start(requireContext());
    }

    private void onHistoryClick(View v) {
        ReadHistoryActivity.start(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the view model and tab styles with the pager each time the fragment resumes.
        int current = binding.viewPager.getCurrentItem();
        viewModel.setPage(current);
        updateTabStyles(current);
    }

    public final void styleTab(TextView tab, boolean selected) {
        if (selected) {
            // The single-argument setTextSize uses sp, so the selected tab is 22sp against 18sp
            // for the other.
            tab.setTextSize(22);
            tab.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
        } else {
            tab.setTextSize(18);
            tab.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary));
        }
    }

    public final void updateTabStyles(int position) {
        // Any position other than 0 counts as the recommend tab.
        if (position == 0) {
            styleTab(binding.tvTabDiscovery, true);
            styleTab(binding.tvTabRecommend, false);
        } else {
            styleTab(binding.tvTabDiscovery, false);
            styleTab(binding.tvTabRecommend, true);
        }
    }

    /**
     * Built with this fragment, so FragmentStateAdapter keeps its pages in this fragment's child
     * fragment manager, which makes HomeFragment their parent fragment.
     */
    public class HomePagerAdapter extends FragmentStateAdapter {
        public HomePagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Only position 0 gets DiscoveryFragment; any other position gets
            // HomeRecommendFragment.
            if (position == 0) return new DiscoveryFragment();
            return new HomeRecommendFragment();
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
