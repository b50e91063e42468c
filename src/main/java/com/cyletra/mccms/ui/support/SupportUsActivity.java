/*
 * Runs a two-tab support screen: one tab sells a time-limited subscription through an external
 * payment page, and the other lets the user watch rewarded video ads to earn cache quota. Each
 * resume refreshes the ad configuration, reloads subscription state from the payment repository,
 * and starts a one-second main-thread loop that redraws the ad progress. The server response sets
 * the shared switch fields, the three plans matched by day count (30, 90, 365) and the ad
 * counters, and the tab UI, the bottom-sheet plan dialog and the reward flow all read those
 * fields. A reward ad object is built per placement and preloaded. It is shown on demand, or shown
 * automatically once loading finishes if a show was pending. A completed view is reported to the
 * quota repository, and its reply overwrites the counters.
 */
package com.cyletra.mccms.ui.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyletra.mccms.R;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.ComicCacheQuotaData;
import com.cyletra.mccms.data.model.PayInitResponse;
import com.cyletra.mccms.data.model.VipPlan;
import com.cyletra.mccms.data.repository.AdsConfigRepository;
import com.cyletra.mccms.data.repository.ComicCacheQuotaRepository;
import com.cyletra.mccms.data.repository.PayRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivitySupportUsBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.cache.ComicCacheStore;
import com.cyletra.mccms.ui.login.LoginActivity;
import com.sxwl.ads.SxwlAdRewardVerify;
import com.sxwl.ads.SxwlReward;
import com.sxwl.ads.bean.SxwlError;
import com.sxwl.ads.listener.SxwlSdkRewardListener;
import com.sxwl.ads.req.SxwlRewardRequest;

import adconfig.AdSlotConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SupportUsActivity extends BaseActivity<ActivitySupportUsBinding, BaseViewModel> {
    /**
     * Bound to the main looper, so the polling loop runs on the UI thread, and the cleanup in
     * onDestroy removes everything posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily by showSubscribeDialog and reused afterwards. The six dialog views below stay
     * null until the first opening, and refreshDialogButtons checks for that through
     * monthPriceText.
     */
    private BottomSheetDialog planDialog;
    private Runnable pollRunnable;

    private boolean isSubscriptionTabSelected = true;
    /**
     * rewardLoading blocks overlapping loads. rewardShowPending means the user asked to watch
     * before the ad was ready, so onLoadSuccess shows it. rewarded is cleared before each show and
     * set by the first reward callback, so repeated callbacks claim only once.
     */
    private boolean rewardLoading = false;
    private boolean rewardShowPending = false;
    private boolean rewarded = false;
    /**
     * Placement the current rewardAd was built for. initRewardAd compares against it to decide
     * between reuse and rebuild.
     */
    private String rewardPlacementId = "";
    private SxwlReward rewardAd;

    private final UserRepository userRepository = UserRepository.getInstance();
    private final PayRepository payRepository = PayRepository.getInstance();

    /**
     * Defaults apply until the first response. bindSubscriptionState overwrites them, and
     * resetToDefaults and showSubscriptionLoadError put them back to fixed values.
     */
    private boolean subscriptionEnabled = true;
    private boolean lempayEnabled = false;
    private boolean subscriptionActive = false;
    /**
     * Shown only in the active-subscription description. It falls back to 500 when the response is
     * null, and negative values are clamped to 0.
     */
    private int vipDailyQuota = 500;
    private VipPlan monthPlan;
    private VipPlan quarterPlan;
    private VipPlan yearPlan;
    /**
     * While true, createOrder ignores further taps and the plan buttons show a waiting label, so
     * one order request is in flight at a time.
     */
    private boolean orderInProgress = false;

    private TextView monthPriceText;
    private TextView quarterPriceText;
    private TextView yearPriceText;
    private Button buyMonthButton;
    private Button buyQuarterButton;
    private Button buyYearButton;

    /**
     * Mirror the server's ad-support counters. requestRewardAd gates on watchedToday/maxDailyAds
     * and nextAvailableMs, and updateWatchProgressUi displays them, starting at 0/3.
     */
    private int watchedToday = 0;
    private int maxDailyAds = 3;
    private long lastWatchMs = 0L;
    private long noAdUntilMs = 0L;
    private long nextAvailableMs = 0L;
    private boolean rewardAdFree = false;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SupportUsActivity.class));
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    @Override
    public ActivitySupportUsBinding createBinding() {
        return ActivitySupportUsBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void bindListeners() {
        binding.btnBack.setOnClickListener(v -> finish());
        binding.tabSubscription.setOnClickListener(v -> selectSubscriptionTab());
        binding.tabReward.setOnClickListener(v -> selectRewardTab());
        binding.btnWatchAd.setOnClickListener(v -> watchRewardAd());
        binding.btnSubscribe.setOnClickListener(v -> showSubscribeDialog());
        binding.btnRefreshPay.setOnClickListener(v -> loadSubscriptionInfo());

        // Posted so it runs after layout. Before layout the container width is 0 and
        // adjustIndicatorWidth would return without sizing anything.
        binding.tabContainer.post(this::adjustIndicatorWidth);
        // Defaults are drawn before the tab is selected, so the logged-out state shows until
        // loadSubscriptionInfo in onResume replaces it.
        resetToDefaults();
        selectSubscriptionTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh without a callback, so nothing here waits for it. watchRewardAd calls the same
        // refresh with 60_000L and a callback instead.
        AdsConfigRepository.getInstance().refresh(this, 600000L, null);
        // Redraws with the current counters first. The pay-init reload then overwrites them, and
        // polling keeps the deadline text current; startPollingDaily does nothing if a loop is
        // already running.
        updateWatchProgressUi();
        loadSubscriptionInfo();
        startPollingDaily();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the once-a-second redraw while the screen is not in front; onResume starts it
        // again.
        stopPolling();
    }

    @Override
    public void onDestroy() {
        // The sheet is dismissed and dropped while the activity window still exists.
        if (planDialog != null) {
            planDialog.dismiss();
            planDialog = null;
        }
        stopPolling();
        // Clears every remaining posted callback on the handler, including a poll tick that was
        // already rescheduled.
        handler.removeCallbacksAndMessages(null);

        // Release reward ad resources
        SxwlReward ad = rewardAd;
        // The fields are cleared before destroy is called, so any listener callback that arrives
        // later sees rewardAd as null and skips the auto-show.
        rewardAd = null;
        rewardLoading = false;
        rewardShowPending = false;
        rewarded = false;
        rewardPlacementId = "";
        if (ad != null) {
            ad.destroy();
        }
        super.onDestroy();
    }

    private void selectSubscriptionTab() {
        selectTab(true);
    }

    private void selectRewardTab() {
        selectTab(false);
    }

    /**
     * Switches which content block is visible, swaps the tab text colours, and slides the
     * indicator under the chosen tab over 180 ms.
     */
    private void selectTab(boolean subscription) {
        isSubscriptionTabSelected = subscription;

        binding.llSubContent.setVisibility(subscription ? View.VISIBLE : View.GONE);
        binding.llAdContent.setVisibility(subscription ? View.GONE : View.VISIBLE);

        binding.tabSubscription.setTextColor(ContextCompat.getColor(this, subscription
                ? R.color.text_primary : R.color.text_secondary));
        binding.tabReward.setTextColor(ContextCompat.getColor(this, subscription
                ? R.color.text_secondary : R.color.text_primary));

        // Layout param width is -1 or -2 for match/wrap parent, and 0 when unsized, so any
        // non-positive value falls back to half the container minus 8dp. Example: 1000 px at
        // density 2 gives (1000 - 16) / 2 = 492.
        float indicatorWidth = binding.tabIndicator.getLayoutParams() != null ? binding.tabIndicator.getLayoutParams().width : 0f;
        if (indicatorWidth <= 0f) {
            indicatorWidth = ((binding.tabContainer.getWidth() - dpToPx(8)) / 2f);
        }
        binding.tabIndicator.animate()
                .translationX(subscription ? 0f : indicatorWidth)
                .setDuration(180)
                .start();
    }

    private void adjustIndicatorWidth() {
        int totalWidth = binding.tabContainer.getWidth();
        if (totalWidth <= 0) {
            return;
        }
        // Example: 1080 px at density 3 makes 8dp equal 24 px, giving (1080 - 24) / 2 = 528 px per
        // half. Translation is set directly without animation, so the reward tab stays aligned if
        // it was selected before layout.
        int indicatorWidth = (totalWidth - dpToPx(8)) / 2;
        android.view.ViewGroup.LayoutParams params = binding.tabIndicator.getLayoutParams();
        params.width = indicatorWidth;
        binding.tabIndicator.setLayoutParams(params);
        binding.tabIndicator.setTranslationX(isSubscriptionTabSelected ? 0f : indicatorWidth);
    }

    private void showSubscribeDialog() {
        // When the server turns subscriptions off, tapping shows a toast instead of opening the
        // sheet.
        if (!subscriptionEnabled) {
            viewModel.getToastMessage().setValue("功能开发中...");
            return;
        }

        // Built only once. The click lambdas read the plan fields at tap time, so later server
        // updates take effect without rebuilding the dialog.
        if (planDialog == null) {
            planDialog = new BottomSheetDialog(this);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_subscription_options, null);

            monthPriceText = contentView.findViewById(R.id.tvMonthPrice);
            quarterPriceText = contentView.findViewById(R.id.tvQuarterPrice);
            yearPriceText = contentView.findViewById(R.id.tvYearPrice);
            buyMonthButton = contentView.findViewById(R.id.btnMonthBuy);
            buyQuarterButton = contentView.findViewById(R.id.btnQuarterBuy);
            buyYearButton = contentView.findViewById(R.id.btnYearBuy);

            buyMonthButton.setOnClickListener(v -> createOrder(monthPlan));
            buyQuarterButton.setOnClickListener(v -> createOrder(quarterPlan));
            buyYearButton.setOnClickListener(v -> createOrder(yearPlan));

            planDialog.setContentView(contentView);
        }

        // Refreshed before every show, so the buttons reflect the latest login, plan and order
        // state.
        refreshDialogButtons();
        planDialog.show();
    }

    /**
     * Called after every state change. It returns quietly when the activity is no longer alive or
     * the sheet was never built.
     */
    private void refreshDialogButtons() {
        if (!isAlive()) {
            return;
        }
        if (planDialog == null || monthPriceText == null) {
            return;
        }
        // If subscriptions were switched off while the sheet was open, it is closed instead of
        // updated.
        if (!subscriptionEnabled) {
            if (planDialog.isShowing()) {
                planDialog.dismiss();
            }
            return;
        }

        // When logged out, all three buttons stay enabled with a login label. createOrder sends a
        // user without a login to LoginActivity before it looks at the plan, so a null plan does
        // not matter here.
        if (userRepository.getCurrentUser() == null) {
            monthPriceText.setText("登录查看");
            quarterPriceText.setText("登录查看");
            yearPriceText.setText("登录查看");
            buyMonthButton.setText("去登录");
            buyQuarterButton.setText("去登录");
            buyYearButton.setText("去登录");
            buyMonthButton.setEnabled(true);
            buyQuarterButton.setEnabled(true);
            buyYearButton.setEnabled(true);
            buyMonthButton.setAlpha(1f);
            buyQuarterButton.setAlpha(1f);
            buyYearButton.setAlpha(1f);
            return;
        }

        bindPlanItem(monthPriceText, buyMonthButton, monthPlan);
        bindPlanItem(quarterPriceText, buyQuarterButton, quarterPlan);
        bindPlanItem(yearPriceText, buyYearButton, yearPlan);
    }

    private void createOrder(VipPlan plan) {
        // Checks run in this order: login, an order already running, the two switches, then a
        // usable plan with a positive day count.
        UserEntity user = userRepository.getCurrentUser();
        if (user == null) {
            LoginActivity.start(this);
            return;
        }

        if (orderInProgress) {
            return;
        }
        if (!subscriptionEnabled) {
            viewModel.getToastMessage().setValue("功能开发中...");
            return;
        }
        if (!lempayEnabled) {
            viewModel.getToastMessage().setValue("订阅通道暂未开启");
            return;
        }
        if (plan == null || plan.getDay() <= 0) {
            viewModel.getToastMessage().setValue("当前套餐暂未开放");
            return;
        }

        // The flag is set before refreshing, so the plan buttons turn disabled with a waiting
        // label for the whole request.
        orderInProgress = true;
        binding.btnSubscribe.setText("正在创建订单...");
        refreshDialogButtons();
        // The repository may call back off the main thread, so both branches hop to the UI thread
        // before touching views or fields.
        payRepository.createOrder(plan.getDay(), new UserRepository.DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    // A local binding that is null once the activity is gone. The flag is still
                    // cleared, so a later attempt is not blocked.
                    ActivitySupportUsBinding binding = getBindingSafe();
                    orderInProgress = false;
                    if (binding != null) {
                        binding.btnSubscribe.setText("购买订阅");
                    }
                    refreshDialogButtons();
                    if (planDialog != null && planDialog.isShowing()) {
                        planDialog.dismiss();
                    }
                    // openPayPage shows its own toast when the returned URL is null or blank.
                    openPayPage(result);
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    ActivitySupportUsBinding binding = getBindingSafe();
                    orderInProgress = false;
                    if (binding != null) {
                        binding.btnSubscribe.setText("购买订阅");
                    }
                    refreshDialogButtons();
                    viewModel.getToastMessage().setValue(msg == null || msg.trim().isEmpty() ? "支付地址获取失败" : msg);
                });
            }
        });
    }

    private void watchRewardAd() {
        if (userRepository.getCurrentUser() == null) {
            LoginActivity.start(this);
            return;
        }
        // Only true when the server reports an active subscription that also has the
        // no-auto-reward-ad benefit.
        if (subscriptionActive) {
            viewModel.getToastMessage().setValue("订阅期内无需观看广告");
            return;
        }

        // Both the success and the error path go on to requestRewardAd, so a failed refresh still
        // uses whatever configuration was already loaded.
        AdsConfigRepository.getInstance().refresh(this, 60_000L, new UserRepository.DataCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runOnUiThread(() -> {
                    requestRewardAd();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    requestRewardAd();
                });
            }
        });
    }

    private void loadRewardAd() {
        // Does nothing when there is no ad object, the ad is already loaded, or a load is still in
        // flight.
        if (rewardAd == null) return;
        if (rewardAd.isReady()) return;
        if (rewardLoading) return;

        rewardLoading = true;
        try {
            rewardAd.loadRewardAd();
        } catch (Throwable ignored) {
            rewardLoading = false;
        }
    }

    private void claimWatchReward() {
        // Reports one completed view with 100 as the reward amount. The reply overwrites the ad
        // counters, and its quotaRemain is saved locally, using 0 when the reply is null.
        ComicCacheQuotaRepository.getInstance().claimAdReward(100, new UserRepository.DataCallback<ComicCacheQuotaData>() {
            @Override
            public void onSuccess(ComicCacheQuotaData result) {
                runOnUiThread(() -> {
                    applyQuotaData(result);
                    int quotaRemain = result == null ? 0 : result.getQuotaRemain();
                    ComicCacheStore.saveQuotaCount(SupportUsActivity.this, quotaRemain);
                    viewModel.getToastMessage().setValue("已完成观看，奖励已到账");
                    updateWatchProgressUi();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    viewModel.getToastMessage().setValue(msg == null || msg.trim().isEmpty()
                            ? "奖励发放失败，请稍后重试" : msg);
                    updateWatchProgressUi();
                });
            }
        });
    }

    private void requestRewardAd() {
        // Login is checked again because this runs asynchronously after the config refresh.
        if (userRepository.getCurrentUser() == null) {
            viewModel.getToastMessage().setValue("请先登录后再观看广告");
            LoginActivity.start(this);
            return;
        }

        if (!AdSlotConfig.isEnabled(this, "reward")) {
            viewModel.getToastMessage().setValue("广告支持通道未开启");
            return;
        }

        // Looks up the placement from the ad slot config, with a fallback id passed as the third
        // argument.
        String placementId = AdSlotConfig.getPlacementId(this, "reward", "YOUR_REWARD_PLACEMENT_ID");
        if (placementId == null || placementId.trim().isEmpty()) {
            viewModel.getToastMessage().setValue("未配置激励视频广告位");
            return;
        }

        long now = System.currentTimeMillis();
        // Example: with watchedToday 3 and maxDailyAds 3, the request stops here and the progress
        // is redrawn.
        if (watchedToday >= maxDailyAds) {
            viewModel.getToastMessage().setValue("今日已完成全部广告进度");
            updateWatchProgressUi();
            return;
        }

        if (nextAvailableMs > now) {
            // Whole minutes are rounded down, then raised to at least 1. Example: 150000 ms left
            // gives 2, and 30000 ms gives 0, which becomes 1.
            long leftMin = Math.max(1, (nextAvailableMs - now) / 60_000L);
            viewModel.getToastMessage().setValue("请等待约" + leftMin + "分钟后再观看");
            updateWatchProgressUi();
            return;
        }

        // Reuses the ad for the same placement, or destroys and rebuilds it for a new one,
        // starting a preload in that case.
        initRewardAd(placementId.trim());
        if (rewardAd == null) return;

        // A ready ad plays at once. Otherwise the show is marked pending and the load's success
        // callback plays it.
        if (rewardAd.isReady()) {
            rewarded = false;
            HashMap<String, Object> exts = new HashMap<>();
            exts.put("from", "support_us");
            rewardAd.show(exts);
        } else {
            rewardShowPending = true;
            loadRewardAd();
            viewModel.getToastMessage().setValue("正在加载广告…");
        }
    }

    private void initRewardAd(String placementId) {
        // An empty id leaves any existing ad untouched and creates nothing.
        String pid = placementId == null ? "" : placementId.trim();
        if (pid.isEmpty()) return;

        // Reuse when placementId not changed
        if (rewardAd != null && pid.equals(rewardPlacementId)) {
            return;
        }

        // Destroy old ad first
        if (rewardAd != null) {
            // Errors from destroying the old ad are ignored, and its flags are reset so the new ad
            // starts with no pending show or reward.
            try {
                rewardAd.destroy();
            } catch (Throwable ignored) {}
            rewardAd = null;
            rewardLoading = false;
            rewardShowPending = false;
            rewarded = false;
        }

        rewardPlacementId = pid;
        // Empty when there is no user or the id is not positive. In that case uid is left out of
        // the extras but still passed as an empty string in the request.
        String uid = getUserIdText();

        HashMap<String, Object> exts = new HashMap<>();
        exts.put("page", "support_us");
        if (!uid.isEmpty()) {
            exts.put("uid", uid);
        }

        SxwlRewardRequest request = new SxwlRewardRequest(pid, uid, exts);
        rewardAd = new SxwlReward(this, request, new SxwlSdkRewardListener() {
            @Override
            public void onLoadSuccess(final String placementId) {
                // Always clears the loading flag, whether or not a show is pending.
                rewardLoading = false;
                // User clicked to play but ad wasn't ready: auto-play on load success
                if (rewardShowPending && rewardAd != null && rewardAd.isReady()) {
                    rewardShowPending = false;
                    rewarded = false;
                    HashMap<String, Object> showExts = new HashMap<>();
                    showExts.put("from", "support_us");
                    // Show errors here are swallowed, leaving no pending show.
                    try {
                        rewardAd.show(showExts);
                    } catch (Throwable ignored) {}
                }
            }

            @Override
            public void onLoadError(SxwlError error, String reqId) {
                rewardLoading = false;
                // Dropping the pending show stops a later successful load, such as the preload
                // after closing, from starting an ad the user did not just ask for.
                rewardShowPending = false;
                viewModel.getToastMessage().setValue("广告加载失败");
            }

            @Override
            public void onPlayError(SxwlError error, String reqId) {
                // Only a toast is shown. rewardShowPending was already cleared before the show, so
                // no state needs undoing.
                viewModel.getToastMessage().setValue("广告播放失败");
            }

            @Override
            public void onPlayStart() {
            }

            @Override
            public void onPlayEnd() {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onGetRewarded(String transId, SxwlAdRewardVerify verify) {
                // Ignore repeated reward callbacks
                if (rewarded) return;
                // Set before the claim starts, so a duplicate callback arriving during the network
                // call is also ignored.
                rewarded = true;
                claimWatchReward();
            }

            @Override
            public void onClosed() {
                // Clearing the pending flag on close keeps the preload below from auto-playing.
                rewardShowPending = false;
                // Preload next impression
                loadRewardAd();
            }
        });

        // Preload immediately
        loadRewardAd();
    }

    private void openPayPage(String paymentUrl) {
        // Null or blank URLs stop here with a toast.
        if (paymentUrl == null || paymentUrl.trim().isEmpty()) {
            viewModel.getToastMessage().setValue("支付地址获取失败");
            return;
        }
        try {
            // The catch covers a device with no app that handles the view intent. The success
            // toast appears only after the launch went through.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl)));
            viewModel.getToastMessage().setValue("请在浏览器完成支付");
        } catch (Exception e) {
            viewModel.getToastMessage().setValue("无法打开支付页面");
        }
    }

    private void loadSubscriptionInfo() {
        // Loading state disables both buttons first. Whichever callback arrives re-enables the
        // refresh button.
        showLoadingState();
        payRepository.loadPayInit(new UserRepository.DataCallback<PayInitResponse>() {
            @Override
            public void onSuccess(PayInitResponse result) {
                runOnUiThread(() -> bindSubscriptionState(result));
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> showSubscriptionLoadError(msg));
            }
        });
    }

    /**
     * Used when the server reports subscriptions disabled. It hides both buttons and closes the
     * sheet, but keeps the plan fields as they were set.
     */
    private void resetSubscriptionUi() {
        ActivitySupportUsBinding binding = getBindingSafe();
        if (binding == null) {
            return;
        }
        lempayEnabled = false;
        subscriptionActive = false;
        rewardAdFree = false;

        binding.tvSubscriptionStatus.setText("功能开发中...");
        binding.tvSubscriptionDesc.setText("订阅支持暂未开放");
        setSubscribeVisible(false);

        if (planDialog != null && planDialog.isShowing()) {
            planDialog.dismiss();
        }
        refreshDialogButtons();
    }

    /**
     * The buttons stay visible but disabled at 0.6 alpha until bindSubscriptionState or
     * showSubscriptionLoadError replaces this state.
     */
    private void showLoadingState() {
        ActivitySupportUsBinding binding = getBindingSafe();
        if (binding == null) {
            return;
        }
        binding.tvSubscriptionStatus.setText("正在加载订阅信息");
        binding.tvSubscriptionDesc.setText("正在同步最新订阅套餐与当前开通状态");
        setSubscribeVisible(true);
        binding.btnSubscribe.setEnabled(false);
        binding.btnSubscribe.setAlpha(0.6f);
        binding.btnSubscribe.setText("加载中...");
        binding.btnRefreshPay.setEnabled(false);
        binding.btnRefreshPay.setAlpha(0.6f);
        binding.btnRefreshPay.setText("正在刷新...");
        refreshDialogButtons();
    }

    private void bindSubscriptionState(PayInitResponse result) {
        ActivitySupportUsBinding binding = getBindingSafe();
        if (binding == null) {
            return;
        }
        // Ad counters are applied first, so they update even when the subscription part is
        // switched off below.
        applyAdSupportFromResponse(result);

        // A null result turns every switch off, which sends the flow into resetSubscriptionUi.
        subscriptionEnabled = result != null && result.isSubscriptionEnabled();
        lempayEnabled = result != null && result.isLempayEnabled();
        // Apply only when both switches are enabled
        subscriptionActive = result != null
                && result.isSubscriptionActive()
                && result.hasVipNoAutoRewardAd();
        // Example: with an active subscription but no no-ad benefit, subscriptionActive stays
        // false and watching ads is still allowed.
        vipDailyQuota = result == null ? 500 : Math.max(0, result.getVipDailyQuota());

        // Each plan is picked by exact day count. Plans with other lengths are never offered.
        monthPlan = findPlanByDays(result, 30);
        quarterPlan = findPlanByDays(result, 90);
        yearPlan = findPlanByDays(result, 365);

        int vipDay = 0;
        if (result != null && result.getUser() != null) {
            // Negative remaining days are shown as not subscribed.
            vipDay = Math.max(0, result.getUser().getVipDay());
        }

        // Plans are already stored at this point, but the disabled UI hides the buttons that would
        // use them.
        if (!subscriptionEnabled) {
            resetSubscriptionUi();
            return;
        }

        setSubscribeVisible(true);
        UserEntity user = userRepository.getCurrentUser();
        if (user == null) {
            binding.tvSubscriptionStatus.setText("当前未开通阅读订阅");
            binding.tvSubscriptionDesc.setText("登录后可查看最新价格并发起支付，支付完成后返回APP即可刷新状态");
            binding.btnSubscribe.setEnabled(true);
            binding.btnSubscribe.setAlpha(1f);
            binding.btnSubscribe.setText("登录后开通订阅");
        } else {
            binding.tvSubscriptionStatus.setText(vipDay > 0 ? ("当前剩余" + vipDay + "天阅读订阅") : "当前未开通阅读订阅");
            if (subscriptionActive) {
                binding.tvSubscriptionDesc.setText("订阅期内已关闭自动激励广告，并享有每日" + vipDailyQuota + "话缓存额度");
            } else if (lempayEnabled) {
                binding.tvSubscriptionDesc.setText("支付完成后返回APP即可自动刷新当前订阅状态");
            } else {
                binding.tvSubscriptionDesc.setText("订阅通道暂未开启");
            }
            boolean hasAnyPlan = monthPlan != null || quarterPlan != null || yearPlan != null;
            // Example: lempayEnabled true, only yearPlan present and no order running gives canBuy
            // true. With lempayEnabled false the button reads not open even when plans exist.
            boolean canBuy = lempayEnabled && hasAnyPlan && !orderInProgress;
            binding.btnSubscribe.setEnabled(canBuy);
            binding.btnSubscribe.setAlpha(canBuy ? 1f : 0.6f);
            binding.btnSubscribe.setText(orderInProgress ? "请稍候..." : (canBuy ? "购买订阅" : "暂未开放"));
        }

        binding.btnRefreshPay.setEnabled(true);
        binding.btnRefreshPay.setAlpha(1f);
        binding.btnRefreshPay.setText("刷新支付状态");
        refreshDialogButtons();
    }

    private void showSubscriptionLoadError(String msg) {
        ActivitySupportUsBinding binding = getBindingSafe();
        if (binding == null) {
            return;
        }
        // subscriptionEnabled stays true so the sheet still opens, but with all plans null every
        // plan button shows not open. The ad counters are left as they were.
        subscriptionEnabled = true;
        lempayEnabled = false;
        subscriptionActive = false;
        monthPlan = null;
        quarterPlan = null;
        yearPlan = null;

        binding.tvSubscriptionStatus.setText("订阅信息加载失败");
        // Uses the server message when present, otherwise a generic retry hint.
        binding.tvSubscriptionDesc.setText(msg == null || msg.trim().isEmpty() ? "请稍后重新进入页面再试" : msg);
        setSubscribeVisible(true);
        binding.btnSubscribe.setEnabled(false);
        binding.btnSubscribe.setAlpha(0.6f);
        binding.btnSubscribe.setText("暂不可用");
        binding.btnRefreshPay.setEnabled(true);
        binding.btnRefreshPay.setAlpha(1f);
        binding.btnRefreshPay.setText("刷新支付状态");
        refreshDialogButtons();
    }

    /**
     * Linear scan that returns the first non-null plan with the given day count, or null when the
     * list is missing or has no match.
     */
    private VipPlan findPlanByDays(PayInitResponse result, int day) {
        if (result == null || result.getVipList() == null) {
            return null;
        }
        for (VipPlan plan : result.getVipList()) {
            if (plan != null && plan.getDay() == day) {
                return plan;
            }
        }
        return null;
    }

    private void bindPlanItem(TextView priceView, Button buyButton, VipPlan plan) {
        // Example: a 30-day plan priced "12", with lempayEnabled on and no order running, shows
        // ¥12 and an enabled buy button. An empty price keeps the not-open text.
        boolean canBuy = lempayEnabled && plan != null && plan.getDay() > 0 && !orderInProgress;

        String priceText = "暂未开放";
        if (plan != null && !plan.getPriceText().isEmpty()) {
            priceText = "¥" + plan.getPriceText();
        }
        priceView.setText(priceText);

        buyButton.setEnabled(canBuy);
        buyButton.setAlpha(canBuy ? 1f : 0.6f);
        buyButton.setText(orderInProgress ? "请稍候" : (canBuy ? "立即开通" : "暂未开放"));
    }

    /**
     * This is called from bindListeners before any server response. The defaults match the
     * logged-out view.
     */
    private void resetToDefaults() {
        ActivitySupportUsBinding binding = getBindingSafe();
        if (binding == null) {
            return;
        }
        // Ad counters drop to 0/3 with no deadlines, so the progress reads 0/3 until the server
        // responds.
        subscriptionEnabled = true;
        lempayEnabled = false;
        subscriptionActive = false;
        watchedToday = 0;
        maxDailyAds = 3;
        lastWatchMs = 0L;
        noAdUntilMs = 0L;
        nextAvailableMs = 0L;
        rewardAdFree = false;

        monthPlan = null;
        quarterPlan = null;
        yearPlan = null;
        binding.tvSubscriptionStatus.setText("当前未开通阅读订阅");
        binding.tvSubscriptionDesc.setText("登录后可查看最新价格并发起支付，支付完成后返回APP即可刷新状态");
        setSubscribeVisible(true);
        binding.btnSubscribe.setEnabled(true);
        binding.btnSubscribe.setAlpha(1f);
        binding.btnSubscribe.setText("登录后开通订阅");
        binding.btnRefreshPay.setEnabled(true);
        binding.btnRefreshPay.setAlpha(1f);
        binding.btnRefreshPay.setText("刷新支付状态");
        refreshDialogButtons();
        updateWatchProgressUi();
    }

    /**
     * Also runs every second from the polling loop, so the no-ad deadline switches to the
     * placeholder once it passes, without any server call.
     */
    private void updateWatchProgressUi() {
        ActivitySupportUsBinding binding = getBindingSafe();
        if (binding == null) {
            return;
        }
        binding.tvProgress.setText("当天完成进度" + watchedToday + "/" + maxDailyAds);
        binding.btnWatchAd.setText("观看广告（" + watchedToday + "/" + maxDailyAds + "）");

        if (noAdUntilMs > System.currentTimeMillis()) {
            binding.tvNoAdUntil.setText("无广告权限截止至" + formatTime(noAdUntilMs));
        } else {
            binding.tvNoAdUntil.setText("无广告权限截止至--");
        }
    }

    /**
     * A null result leaves the counters unchanged. Values are copied as-is, with no clamping.
     */
    private void applyAdSupportFromResponse(PayInitResponse result) {
        if (result == null) return;
        watchedToday = result.getAdSupportWatched();
        maxDailyAds = result.getAdSupportMaxDaily();
        lastWatchMs = result.getAdSupportLastWatchMs();
        noAdUntilMs = result.getAdSupportNoAdUntilMs();
        nextAvailableMs = result.getAdSupportNextAvailableMs();
        rewardAdFree = result.isRewardAdFreeActive();
        updateWatchProgressUi();
    }

    /**
     * Same mapping as applyAdSupportFromResponse, fed by the reward-claim reply instead of
     * pay-init.
     */
    private void applyQuotaData(ComicCacheQuotaData data) {
        if (data == null) return;
        watchedToday = data.getAdSupportWatched();
        maxDailyAds = data.getAdSupportMaxDaily();
        lastWatchMs = data.getAdSupportLastWatchMs();
        noAdUntilMs = data.getAdSupportNoAdUntilMs();
        nextAvailableMs = data.getAdSupportNextAvailableMs();
        rewardAdFree = data.isRewardAdFreeActive();
        updateWatchProgressUi();
    }

    /**
     * Returns an empty string for no user or a non-positive id, so callers can test isEmpty
     * instead of null.
     */
    private String getUserIdText() {
        UserEntity user = userRepository.getCurrentUser();
        if (user == null || user.id <= 0) {
            return "";
        }
        return String.valueOf(user.id);
    }

    private void startPollingDaily() {
        // The guard keeps a second loop from starting. Each tick redraws, then reposts the
        // runnable for one second later.
        if (pollRunnable != null) return;
        pollRunnable = () -> {
            updateWatchProgressUi();
            handler.postDelayed(pollRunnable, 1000L);
        };
        handler.post(pollRunnable);
    }

    private void stopPolling() {
        if (pollRunnable == null) return;
        // Removing the callback and clearing the field lets the next startPollingDaily begin a
        // fresh loop.
        handler.removeCallbacks(pollRunnable);
        pollRunnable = null;
    }

    /**
     * The subscribe and refresh buttons always change visibility together.
     */
    private void setSubscribeVisible(boolean visible) {
        ActivitySupportUsBinding binding = getBindingSafe();
        if (binding == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        binding.btnSubscribe.setVisibility(visibility);
        binding.btnRefreshPay.setVisibility(visibility);
    }

    /**
     * Returns null once isAlive is false. Every UI update reached from an async callback goes
     * through this check.
     */
    private ActivitySupportUsBinding getBindingSafe() {
        if (!isAlive()) {
            return null;
        }
        return binding;
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // The cast truncates. Example: 8dp at density 2.625 is 21.0, so 21 px.
        return (int) (dp * density);
    }

    private static String formatTime(long timestamp) {
        // Formats with the device default locale and time zone, building a new formatter on each
        // call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(new Date(timestamp));
    }
}
