/*
 * Shows the logged-in user's certification status and code and offers the three application types.
 * Status and code are first drawn from the locally cached user, then loadCertificate refreshes
 * them from the repository. onResume repeats both steps, so returning from CertApplyActivity shows
 * the pending status it stored locally. updateStatus colours the status and shows the application
 * options only for the not-certified and failed states, and tapping the code text copies it like
 * the copy button does.
 */
package com.cyletra.mccms.ui.cert;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.cyletra.mccms.R;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityUserCertBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;
import com.cyletra.mccms.ui.upload.UploadWorkActivity;

public class UserCertActivity extends BaseActivity<ActivityUserCertBinding, BaseViewModel> {

    public static void start(Context context) {
        Intent intent = new Intent(context, UserCertActivity.class);
        context.startActivity(intent);
    }

    @Override
    public ActivityUserCertBinding createBinding() {
        return ActivityUserCertBinding.inflate(getLayoutInflater());
    }


    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClicked);
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        String certStatus = user == null ? null : user.certStatus;
        String certCode = user == null ? null : user.certCode;
        updateStatus(certStatus);
        updateCode(certCode);
        loadCertificate();
        binding.btnCopyCode.setOnClickListener(this::onCopyButtonClicked);
        binding.tvCertCode.setOnClickListener(this::onCodeTextClicked);
        binding.btnUploadWork.setOnClickListener(this::onUploadClicked);
        binding.btnApplyCarry.setOnClickListener(this::onPersonalCarryClicked);
        binding.btnApplyTranslate.setOnClickListener(this::onPersonalTranslateClicked);
        binding.btnApplyOriginal.setOnClickListener(this::onOriginalClicked);
    }

    @Override
    public void initData() {
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onCopyButtonClicked(View view) {
        copyCertCode();
    }

    private void onCodeTextClicked(View view) {
        copyCertCode();
    }

    private void onUploadClicked(View view) {
        prepareUpload();
        UploadWorkActivity.start(this);
    }

    private void onPersonalCarryClicked(View view) {
        CertApplyActivity.start(this, "个人搬运认证");
    }

    private void onPersonalTranslateClicked(View view) {
        CertApplyActivity.start(this, "个人汉化认证");
    }

    public final void onOriginalClicked(View view) {
        CertApplyActivity.start(this, "原著作认证");
    }

    /**
     * A null or blank status is shown as the not-certified value. The four approved values are
     * green, pending is orange, failed is red, and any unrecognised status falls back to grey.
     */
    public final void updateStatus(String status) {
        String value = status == null || status.trim().isEmpty() ? "未认证" : status.trim();
        binding.tvCertStatus.setText(value);
        int color;
        if ("未认证".equals(value)) {
            color = ContextCompat.getColor(this, R.color.profile_auth_grey);
        } else if ("待认证".equals(value)) {
            color = ContextCompat.getColor(this, R.color.profile_auth_orange);
        } else if ("认证失败".equals(value)) {
            color = ContextCompat.getColor(this, R.color.profile_auth_red);
        } else if ("个人搬运".equals(value) || "个人汉化".equals(value) || "原著作".equals(value) || "管理员".equals(value)) {
            color = ContextCompat.getColor(this, R.color.profile_auth_green);
        } else {
            color = ContextCompat.getColor(this, R.color.profile_auth_grey);
        }
        binding.tvCertStatus.setTextColor(color);
        // Application options are only offered when not certified or after a failed review
        boolean showNotice = "未认证".equals(value) || "认证失败".equals(value);
        binding.layoutCertApply.setVisibility(showNotice ? View.VISIBLE : View.GONE);
        binding.layoutApplyTip.setVisibility(showNotice ? View.VISIBLE : View.GONE);
    }

    /**
     * The dash placeholder is what copyCertCode checks for, so the two must stay in step. Example:
     * "  AB12 " is shown as "AB12", and null shows "-".
     */
    public final void updateCode(String code) {
        String value = code == null || code.trim().isEmpty() ? "-" : code.trim();
        binding.tvCertCode.setText(value);
    }

    /**
     * Skips the network call when nobody is logged in. On error the values already shown from the
     * local user stay in place.
     */
    public final void loadCertificate() {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        UserRepository.getInstance().refreshUserInfo(new UserRepository.DataCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity data) {
                // The response can arrive after the screen has closed, so views are only touched
                // while the activity is alive and bound.
                if (!isAlive() || binding == null) {
                    return;
                }
                updateStatus(data.certStatus);
                updateCode(data.certCode);
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        if (user != null) {
            updateStatus(user.certStatus);
            updateCode(user.certCode);
        }
        loadCertificate();
    }

    /**
     * Copies what the code view shows rather than reading the user again, which is the trimmed
     * value updateCode displayed; blank text or the dash placeholder gives the no-code message
     * instead.
     */
    public final void copyCertCode() {
        CharSequence text = binding.tvCertCode.getText();
        String value = text == null ? "" : text.toString();
        if (value.trim().isEmpty() || "-".equals(value.trim())) {
            viewModel.getToastMessage().setValue("暂无认证码");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, the tap does nothing and shows no message.
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("cert_code", value.trim()));
        viewModel.getToastMessage().setValue("认证码已复制");
    }

    public final void prepareUpload() {
    }
}
