/*
 * Inflates the discovery layout and gets its HomeViewModel from the parent fragment's
 * ViewModelProvider, so it shares the instance HomeFragment creates with ViewModelProvider(this).
 */
package com.cyletra.mccms.ui.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.cyletra.mccms.databinding.FragmentDiscoveryBinding;
import com.cyletra.mccms.ui.base.BaseFragment;

/**
 * Page 0 of the home pager; its loadData and setupViews do nothing.
 */
public class DiscoveryFragment extends BaseFragment<FragmentDiscoveryBinding, HomeViewModel> {
    @Override
    public void loadData() {
    }

    @Override
    public void setupViews() {
    }

    @Override
    public FragmentDiscoveryBinding createBinding(LayoutInflater inflater,
                                                  @Nullable ViewGroup container) {
        return FragmentDiscoveryBinding.inflate(inflater, container, false);
    }

    @Override
    public HomeViewModel createViewModel() {
        // requireParentFragment throws IllegalStateException if this fragment is not hosted inside
        // another fragment, such as the home pager.
        return new ViewModelProvider(requireParentFragment()).get(HomeViewModel.class);
    }
}
