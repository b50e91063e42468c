/*
 * Hosts login, registration and password-reset forms in one bottom-sheet dialog, cross-fading
 * between them and resizing the sheet to fit whichever form is shown. show() stores a starting
 * mode in the arguments. onViewCreated binds the three included form layouts, wires their buttons
 * to LoginViewModel calls, and observes the view model's message and login-result LiveData.
 * Messages are mapped to display text and shown as bubbles. A non-null login result plays a Lottie
 * animation over the dialog window and then dismisses. Sheet resizing uses the Material container
 * view, which is cached in a field that onDestroyView clears.
 */
package com.cyletra.mccms.ui.login;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyletra.mccms.R;
import com.cyletra.mccms.databinding.DialogLoginSheetBinding;
import com.cyletra.mccms.databinding.LayoutForgotPasswordFormBinding;
import com.cyletra.mccms.databinding.LayoutLoginFormBinding;
import com.cyletra.mccms.databinding.LayoutRegisterFormBinding;
import com.cyletra.mccms.security.EncryptedLottie;
import com.cyletra.mccms.ui.common.BubbleMessage;
import com.cyletra.mccms.ui.common.HtmlContentActivity;

public class LoginSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Key for the starting mode; onViewCreated reads it back and falls back to the login form.
     */
    private static final String ARG_MODE = "arg_mode";

    public static final String MODE_LOGIN = "login";
    public static final String MODE_REGISTER = "register";
    public static final String MODE_FORGOT = "forgot";

    private DialogLoginSheetBinding binding;
    private LoginViewModel viewModel;
    private LayoutLoginFormBinding loginBinding;
    private LayoutRegisterFormBinding registerBinding;
    private LayoutForgotPasswordFormBinding forgotBinding;
    /**
     * Cached Material container that holds the sheet content. It is filled lazily by
     * getBottomSheet and reset in onDestroyView, so a recreated view looks it up again.
     */
    private FrameLayout bottomSheet;

    public static void show(FragmentActivity activity) { // 以默认登录页模式展示 BottomSheet
        show(activity, MODE_LOGIN);
    }

    /**
     * Any mode string other than register or forgot opens the login form, because onViewCreated
     * treats unknown values as login.
     */
    public static void show(FragmentActivity activity, String mode) { // 以指定起始页模式展示 BottomSheet
        LoginSheetDialogFragment dialog = new LoginSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODE, mode);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "LoginSheetDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) { // 创建底部抽屉对话框并在显示时应用样式
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        dialog.setCanceledOnTouchOutside(true);
        // Styling runs here once the dialog is shown and again in onStart. Each pass sets the same
        // values, so running it twice has no further effect.
        dialog.setOnShowListener(d -> applyBottomSheetStyle());
        return dialog;
    }

    @Override
    public void onStart() { // 在对话框即将可见时再次应用样式以保持底部停靠
        super.onStart();
        applyBottomSheetStyle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { // 通过 ViewBinding 填充登录面板视图并返回根视图
        binding = DialogLoginSheetBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) { // 初始化表单绑定、交互逻辑与登录结果观察者
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment rather than the activity, so its LiveData is
        // not shared with other screens.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginBinding = LayoutLoginFormBinding.bind(binding.getRoot().findViewById(R.id.layoutLogin));
        registerBinding = LayoutRegisterFormBinding.bind(binding.getRoot().findViewById(R.id.layoutRegister));
        forgotBinding = LayoutForgotPasswordFormBinding.bind(binding.getRoot().findViewById(R.id.layoutForgot));

        binding.btnTopBack.setOnClickListener(v -> dismissAllowingStateLoss());

        setupAgreementLinks(loginBinding.cbLoginAgreement);
        setupAgreementLinks(registerBinding.cbRegisterAgreement);

        // Login goes through only when the agreement box is checked. The refusal text is posted to
        // the same LiveData the observer below displays, so local and server messages share one
        // display path.
        loginBinding.btnLogin.setOnClickListener(v -> {
            String email = loginBinding.etLoginEmail.getText().toString();
            String password = loginBinding.etLoginPassword.getText().toString();
            if (!loginBinding.cbLoginAgreement.isChecked()) {
                viewModel.getToastMessage().setValue("请先同意用户协议");
                return;
            }
            viewModel.login(email, password);
        });
        registerBinding.btnRegister.setOnClickListener(v -> {
            String email = registerBinding.etRegisterEmail.getText().toString();
            String nickname = registerBinding.etRegisterNickname.getText().toString();
            String qq = registerBinding.etRegisterQq.getText().toString();
            String password = registerBinding.etRegisterPassword.getText().toString();
            if (!registerBinding.cbRegisterAgreement.isChecked()) {
                viewModel.getToastMessage().setValue("请先同意用户协议");
                return;
            }
            // Registration sends no verification code. Only reset uses one, which the send-code
            // link requests for the typed email.
            viewModel.registerWithoutCode(email, password, nickname, qq);
        });
        forgotBinding.btnConfirm.setOnClickListener(v -> {
            String email = forgotBinding.etForgotEmail.getText().toString();
            String code = forgotBinding.etForgotCode.getText().toString();
            String newPassword = forgotBinding.etForgotNewPassword.getText().toString();
            viewModel.resetPassword(email, code, newPassword);
        });
        forgotBinding.tvForgotSendCode.setOnClickListener(v -> {
            String email = forgotBinding.etForgotEmail.getText().toString();
            viewModel.sendCodeForReset(email);
        });

        loginBinding.tvLoginWelcome.setOnClickListener(v -> showRegister());
        loginBinding.tvForgotPassword.setOnClickListener(v -> showForgot());
        registerBinding.tvRegisterWelcome.setOnClickListener(v -> showLogin());
        forgotBinding.tvForgotTop.setOnClickListener(v -> showLogin());

        // Without arguments, or with an unrecognised mode, the sheet starts on the login form.
        String mode = MODE_LOGIN;
        if (getArguments() != null) {
            mode = getArguments().getString(ARG_MODE, MODE_LOGIN);
        }
        if (MODE_REGISTER.equals(mode)) {
            showRegister();
        } else if (MODE_FORGOT.equals(mode)) {
            showForgot();
        } else {
            showLogin();
        }
        // Posted so it runs after the first layout pass. Before layout, the sheet and root widths
        // are 0, measureContentHeight returns 0, and the sync would do nothing.
        binding.getRoot().post(this::syncBottomSheetHeightNoAnim);

        // Null or blank values are skipped. After a message is shown, the value is reset to null,
        // so a re-attached observer does not show it again. Setting null fires this observer once
        // more, and the null check absorbs that call.
        viewModel.getToastMessage().observe(getViewLifecycleOwner(), msg -> {
            if (msg == null) return;
            String text = msg.trim();
            if (text.isEmpty()) return;
            Context ctx = getContext();
            if (ctx != null) {
                BubbleMessage.show(ctx, normalizeAuthMessage(text));
            }
            viewModel.getToastMessage().setValue(null);
        });

        viewModel.getLoginResult().observe(getViewLifecycleOwner(), user -> {
            if (user != null) {
                playSuccessAnimationThenDismiss();
            }
        });
    }

    private void showLogin() { // 切换到登录表单
        swapForm(loginBinding.getRoot());
    }

    private void showRegister() { // 切换到注册表单
        swapForm(registerBinding.getRoot());
    }

    private void showForgot() { // 切换到忘记密码表单
        swapForm(forgotBinding.getRoot());
    }

    /**
     * Fades the current form out over 220 ms, then hides it, resizes the sheet and fades the
     * target in. The target is made visible at alpha 0 beforehand, so it takes its place invisibly
     * while the old form fades.
     */
    private void swapForm(View target) { // 将当前可见表单切换为目标表单
        if (binding == null || target == null) return;
        View current = getVisibleForm();
        // Asking for the form that is already visible does nothing, so no animation restarts.
        if (current == target) return;
        target.setAlpha(0f);
        target.setVisibility(View.VISIBLE);
        Runnable showTarget = () -> {
            // The old form is set to GONE before the resize, so the measured height covers only
            // the target form.
            if (current != null) {
                current.setVisibility(View.GONE);
            }
            animateBottomSheetHeightToContent();
            target.animate()
                    .alpha(1f)
                    .setDuration(220)
                    .setStartDelay(20)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        };
        // If no form is visible yet, the target fades in at once without waiting for a fade-out.
        if (current != null) {
            current.animate()
                    .alpha(0f)
                    .setDuration(220)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withEndAction(showTarget)
                    .start();
        } else {
            showTarget.run();
        }
    }

    /**
     * Matches exact strings after trimming, and passes any unmatched text through unchanged. For
     * example, " HTTP 403 " becomes "HTTP 403" and maps to the refusal text. Four different
     * request-check failures collapse into one message.
     */
    private String normalizeAuthMessage(String msg) { // 将服务端返回的提示统一为界面展示文案
        if (msg == null) return "";
        String text = msg.trim();
        if (text.equals("该邮箱已注册")) return "该邮箱已被注册";
        if (text.equals("请输入正确的邮箱")) return "请输入正确的邮箱地址";
        if (text.equals("账号不存在，请注册~")) return "账号不存在，请先注册";
        if (text.equals("Login failed")) return "登录失败，请稍后再试";
        if (text.equals("Register failed")) return "注册失败，请稍后再试";
        if (text.equals("Network error")) return "网络异常，请稍后再试";
        if (text.equals("HTTP 403")) return "请求被拒绝，请稍后再试";
        if (text.equals("非法请求") || text.equals("签名错误") || text.equals("包名校验失败") || text.equals("签名校验失败")) {
            return "请求校验失败，请检查系统时间或更新应用";
        }
        return text;
    }

    /**
     * Checked in the order login, register, forgot, so if two forms are visible at once, the
     * earlier one in that order wins.
     */
    private View getVisibleForm() { // 获取当前可见的登录、注册或忘记密码表单根视图
        if (loginBinding != null && loginBinding.getRoot().getVisibility() == View.VISIBLE) {
            return loginBinding.getRoot();
        }
        if (registerBinding != null && registerBinding.getRoot().getVisibility() == View.VISIBLE) {
            return registerBinding.getRoot();
        }
        if (forgotBinding != null && forgotBinding.getRoot().getVisibility() == View.VISIBLE) {
            return forgotBinding.getRoot();
        }
        return null;
    }

    /**
     * The work is posted so that measurement happens after the visibility changes from swapForm
     * take effect in layout.
     */
    private void animateBottomSheetHeightToContent() { // 将底部抽屉高度动画到内容所需高度
        if (binding == null) return;
        binding.getRoot().post(() -> {
            if (binding == null) return;
            FrameLayout sheet = getBottomSheet();
            if (sheet == null) return;
            int startHeight = sheet.getHeight();
            int targetHeight = measureContentHeight(sheet);
            if (targetHeight <= 0) return;
            // A start height of 0 means the sheet is not laid out yet, so the target height is
            // applied directly. Otherwise the height is animated, for example from 600 px down to
            // 420 px over 220 ms.
            if (startHeight > 0 && startHeight != targetHeight) {
                ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
                animator.setDuration(220);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(anim -> {
                    // The sheet is fetched again on every frame and skipped if it is gone, so
                    // frames arriving after teardown change nothing.
                    FrameLayout currentSheet = getBottomSheet();
                    if (currentSheet == null) return;
                    ViewGroup.LayoutParams lp = currentSheet.getLayoutParams();
                    lp.height = (int) anim.getAnimatedValue();
                    currentSheet.setLayoutParams(lp);
                });
                animator.start();
            } else {
                ViewGroup.LayoutParams lp = sheet.getLayoutParams();
                lp.height = targetHeight;
                sheet.setLayoutParams(lp);
            }
        });
    }

    /**
     * Sets the height directly with no animation. A measured height of 0 or less means the width
     * is unknown, and the current height is kept.
     */
    private void syncBottomSheetHeightNoAnim() { // 无动画同步底部抽屉高度（初始显示时使用）
        if (binding == null) return;
        FrameLayout sheet = getBottomSheet();
        if (sheet == null) return;
        int targetHeight = measureContentHeight(sheet);
        if (targetHeight <= 0) return;
        ViewGroup.LayoutParams lp = sheet.getLayoutParams();
        lp.height = targetHeight;
        sheet.setLayoutParams(lp);
    }

    /**
     * Measures the binding root with the exact sheet width and an unspecified height, so the root
     * reports its full natural height. If the sheet has no width yet, the root's width is used
     * instead. A return value of 0 tells callers to skip.
     */
    private int measureContentHeight(FrameLayout sheet) { // 按当前宽度测量内容所需高度
        int width = sheet.getWidth();
        if (width <= 0 && binding != null) {
            width = binding.getRoot().getWidth();
        }
        if (width <= 0) return 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        binding.getRoot().measure(widthSpec, heightSpec);
        return binding.getRoot().getMeasuredHeight();
    }

    /**
     * The result is truncated, not rounded. For example, 5 dp at density 2.75 gives 13.75, which
     * becomes 13 px.
     */
    private int dp(int value) { // dp -> px
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                requireContext().getResources().getDisplayMetrics()
        );
    }

    /**
     * Returns null while the dialog is not a BottomSheetDialog. A null lookup is not cached, so
     * the next call tries again.
     */
    private FrameLayout getBottomSheet() { // 缓存并返回底部面板容器视图
        if (bottomSheet != null) return bottomSheet;
        Dialog dialog = getDialog();
        if (!(dialog instanceof BottomSheetDialog)) return null;
        bottomSheet = ((BottomSheetDialog) dialog).findViewById(
                com.google.android.material.R.id.design_bottom_sheet
        );
        return bottomSheet;
    }

    /**
     * The window and parent backgrounds are made transparent so the rounded bg_bottom_sheet
     * drawable shows its corners. clipToOutline makes the children follow that outline.
     */
    private void applyBottomSheetStyle() { // 设置底部抽屉窗口样式、圆角背景与停靠行为
        Dialog dialog = getDialog();
        if (!(dialog instanceof BottomSheetDialog)) return;
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        if (bottomSheetDialog.getWindow() != null) {
            bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        FrameLayout sheet = getBottomSheet();
        if (sheet != null) {
            sheet.setBackgroundResource(R.drawable.bg_bottom_sheet);
            sheet.setClipToOutline(true);
            View parent = (View) sheet.getParent();
            if (parent != null) {
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        BottomSheetBehavior<FrameLayout> behavior = bottomSheetDialog.getBehavior();
        behavior.setFitToContents(true);
        behavior.setSkipCollapsed(false);
        behavior.setPeekHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Opens the sheet fully expanded instead of at a peek height; dragging stays enabled.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setDraggable(true);
    }

    /**
     * Falls back to an immediate dismiss when there is no window, or when the decor view cannot
     * hold children.
     */
    private void playSuccessAnimationThenDismiss() { // 播放登录成功动画后关闭弹窗
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            dismissAllowingStateLoss();
            return;
        }
        View decor = dialog.getWindow().getDecorView();
        if (!(decor instanceof ViewGroup)) {
            dismissAllowingStateLoss();
            return;
        }
        ViewGroup decorGroup = (ViewGroup) decor;
        // The animation view fills the whole decor view, so it covers the sheet while playing.
        LottieAnimationView successView = new LottieAnimationView(requireContext());
        successView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        successView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The EncryptedLottie loader is tried first. If it returns false, the raw resource is
        // loaded directly.
        if (!EncryptedLottie.setFromRaw(requireContext(), successView, R.raw.success_anim, "success_anim")) {
            successView.setAnimation(R.raw.success_anim);
        }
        decorGroup.addView(successView);
        successView.playAnimation();
        successView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            // Whether the animation ends or is cancelled, the overlay is removed and the dialog
            // dismissed. The state-loss-tolerant dismiss avoids an exception if the host has
            // already saved its state.
            @Override public void onAnimationEnd(Animator animation) {
                decorGroup.removeView(successView);
                dismissAllowingStateLoss();
            }
            @Override public void onAnimationCancel(Animator animation) {
                decorGroup.removeView(successView);
                dismissAllowingStateLoss();
            }
            @Override public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * Only labels present in the checkbox text get links. LinkMovementMethod is needed for the
     * spans to receive clicks, and the transparent highlight hides the pressed-state tint.
     */
    private void setupAgreementLinks(CheckBox cb) { // 为复选框文本中的协议与隐私项设置可点击链接
        if (cb == null) return;
        CharSequence cs = cb.getText();
        String full = cs != null ? cs.toString() : "";
        SpannableString spanText = new SpannableString(full);
        applyLinkSpan(spanText, full, "《用户协议》", () -> HtmlContentActivity.start(getContext(), "用户协议", "agreement"));
        applyLinkSpan(spanText, full, "《隐私协议》", () -> HtmlContentActivity.start(getContext(), "隐私协议", "privacy"));
        cb.setText(spanText);
        cb.setMovementMethod(LinkMovementMethod.getInstance());
        cb.setHighlightColor(Color.TRANSPARENT);
    }

    private void applyLinkSpan(SpannableString spanText, String full, String label, Runnable onClick) { // 在文本中为指定片段应用可点击 span
        if (spanText == null || full == null || label == null || onClick == null) return;
        // Only the first occurrence of a label is linked. For example, a six-character label
        // starting at index 3 spans 3 to 9. The exclusive flags keep text typed at either edge out
        // of the span.
        int start = full.indexOf(label);
        if (start < 0) return;
        int end = start + label.length();
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#66CCCC"));
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onDestroyView() { // 清理绑定与视图引用
        super.onDestroyView();
        binding = null;
        loginBinding = null;
        registerBinding = null;
        forgotBinding = null;
        bottomSheet = null;
    }
}
