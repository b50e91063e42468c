/*
 * Screen wiring a back button and four ad demo buttons. Back closes the activity, while each ad
 * button only posts a fixed not-yet-supported text to the view model's toast message.
 */
package com.cyletra.mccms.ui.ads;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.cyletra.mccms.databinding.ActivityAdsDemoBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;

public class AdsDemoActivity extends BaseActivity<ActivityAdsDemoBinding, BaseViewModel> {

    @Override
    public ActivityAdsDemoBinding createBinding() {
        return ActivityAdsDemoBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        // The plain BaseViewModel comes from a ViewModelProvider scoped to this activity, and its
        // toast message is what every ad handler writes to.
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void bindListeners() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnLoadInterstitial.setOnClickListener(this::onInterstitialClick);
        // The load-interstitial and show-interstitial buttons post the same text, so both produce
        // an identical toast.
        binding.btnShowInterstitial.setOnClickListener(this::onSecondInterstitialClick);
        binding.btnLoadBanner.setOnClickListener(this::onBannerClick);
        binding.btnLoadNative.setOnClickListener(this::onFeedClick);
    }

    public final void onBackClick(View v) {
        finish();
    }

    public final void onInterstitialClick(View view) {
        viewModel.getToastMessage().setValue("暂未适配 Sxwl 插屏 Demo");
    }

    public final void onSecondInterstitialClick(View view) {
        viewModel.getToastMessage().setValue("暂未适配 Sxwl 插屏 Demo");
    }

    public final void onBannerClick(View view) {
        viewModel.getToastMessage().setValue("暂未适配 Sxwl Banner Demo");
    }

    public final void onFeedClick(View view) {
        viewModel.getToastMessage().setValue("暂未适配 Sxwl 信息流 Demo");
    }

}
