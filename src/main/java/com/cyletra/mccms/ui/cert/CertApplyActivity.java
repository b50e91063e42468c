/*
 * Collects and submits a certification application for one of three type names passed in by the
 * caller. setupViews reads the name from the intent, relabels or hides the form fields to suit it,
 * and starts loadCertTypes, which looks up the server's numeric id for that name and stores it in
 * typeId. On submit, attemptSubmit requires a logged-in user and a resolved typeId, builds the
 * request map from the trimmed field texts, validates it, and asks for confirmation before
 * submitCertApplication sends it. certTypeName and typeId are state that every step reads, so the
 * same type-name strings must match in bindTypeLabels, buildSubmitParams and validateParams.
 */
package com.cyletra.mccms.ui.cert;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.CertType;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityCertApplyBinding;
import com.cyletra.mccms.databinding.DialogConfirmActionBinding;
import com.cyletra.mccms.security.TokenEncoder;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertApplyActivity extends BaseActivity<ActivityCertApplyBinding, BaseViewModel> {

    /**
     * Trimmed copies of this are compared against the three known type names; any other value gets
     * the generic description and a request without form fields.
     */
    public String certTypeName;
    /**
     * Zero means the id is not resolved yet, and attemptSubmit refuses to submit while it stays
     * zero.
     */
    public int typeId = 0;
    /**
     * The type name travels in the intent extra that setupViews reads back under the same key.
     */
    public static void start(Context context, String typeName) {
        Intent intent = new Intent(context, CertApplyActivity.class);
        intent.putExtra("extra_type_name", typeName);
        context.startActivity(intent);
    }

    @Override
    public ActivityCertApplyBinding createBinding() {
        return ActivityCertApplyBinding.inflate(getLayoutInflater());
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
        certTypeName = getIntent().getStringExtra("extra_type_name");
        // A missing extra becomes the empty string so later trim calls cannot throw; an empty name
        // shows the generic title and labels.
        if (certTypeName == null) {
            certTypeName = "";
        }
        binding.tvTitle.setText(certTypeName.trim().isEmpty() ? "认证申请" : certTypeName.trim());
        bindTypeLabels(certTypeName);
        loadCertTypes();
        binding.btnSubmit.setOnClickListener(this::onSubmitClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Each branch configures only the views its type uses; fields hidden here are still read by
     * buildSubmitParams but not put into the request for that type. The translation branch keeps
     * the note field visible, and validateParams never requires it, so that field stays optional.
     */
    public final void bindTypeLabels(String typeName) {
        String safeName = typeName == null ? "" : typeName.trim();
        if ("个人搬运认证".equals(safeName)) {
            binding.tvDescription.setText("请如实填写搬运信息，审核通过后会发放认证码。");
            binding.tvContentLabel.setText("您想搬运什么内容？");
            binding.etContent.setHint("例如：某部作品/某个平台的资源");
            binding.tvPlatformLabel.setText("该内容的原平台？（链接）");
            binding.etPlatform.setHint("请输入链接");
            binding.tvLinksLabel.setText("请描述您搬运的可行性");
            binding.etLinks.setHint("例如：更新频率、来源稳定性、版权风险说明等");
            binding.tvNoteLabel.setVisibility(View.GONE);
            binding.etNote.setVisibility(View.GONE);
            binding.groupNote.setVisibility(View.GONE);
        } else if ("个人汉化认证".equals(safeName)) {
            binding.tvDescription.setText("请提供可核验的信息，审核通过后会发放认证码。");
            binding.tvContentLabel.setText("您以往汉化过的作品（名称）？");
            binding.etContent.setHint("请输入作品名称，可用逗号分隔");
            binding.tvPlatformLabel.setText("您原先发布汉化作品的平台？");
            binding.etPlatform.setHint("例如：某论坛/某平台名称");
            binding.tvLinksLabel.setText("您之前作品的链接");
            binding.etLinks.setHint("请输入链接，可多行");
            binding.tvNoteLabel.setText("其他说明/补充");
            binding.etNote.setHint("可选");
        } else if ("原著作认证".equals(safeName)) {
            binding.tvDescription.setText("请提交作品与发布平台信息，审核通过后会发放认证码。");
            binding.tvContentLabel.setText("您以往的作品（名称）？");
            binding.etContent.setHint("请输入作品名称，可用逗号分隔");
            binding.tvPlatformLabel.setText("您之前发布作品的平台？");
            binding.etPlatform.setHint("例如：某平台名称/链接");
            binding.tvLinksLabel.setVisibility(View.GONE);
            binding.etLinks.setVisibility(View.GONE);
            binding.groupLinks.setVisibility(View.GONE);
            binding.tvNoteLabel.setVisibility(View.GONE);
            binding.etNote.setVisibility(View.GONE);
            binding.groupNote.setVisibility(View.GONE);
        } else {
            binding.tvDescription.setText("请填写认证信息，提交后等待审核。");
        }
    }


    /**
     * Stores the id of the first list entry whose trimmed name equals the target, with or without
     * the suffix. Example: a target of "原著作认证" gives suffixLess "原著作", so a server entry named
     * either way sets typeId. A null list or no matching entry leaves typeId unchanged.
     */
    public final void loadCertTypes() {
        UserRepository.getInstance().fetchCertTypes(new UserRepository.DataCallback<List<CertType>>() {
            @Override
            public void onSuccess(List<CertType> list) {
                if (list == null) {
                    return;
                }
                String target = certTypeName == null ? "" : certTypeName.trim();
                // Server names may omit the "认证" suffix, so match both forms
                String suffixLess = target.replace("认证", "");
                for (CertType item : list) {
                    if (item == null) {
                        continue;
                    }
                    String name = item.getName() == null ? "" : item.getName().trim();
                    if (target.equals(name) || suffixLess.equals(name)) {
                        typeId = item.getId();
                        break;
                    }
                }
            }

            // An error leaves typeId at 0; the next submit shows the loading message and asks again.
            @Override
            public void onError(String message) {
            }
        });
    }

    private void onSubmitClicked(View view) {
        attemptSubmit();
    }

    /**
     * The checks run in this order so that a logged-out user is told first, and a zero typeId
     * starts a fresh fetch instead of sending a request with id 0.
     */
    public final void attemptSubmit() {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        if (user == null) {
            viewModel.getToastMessage().setValue("未登录");
            return;
        }
        if (typeId == 0) {
            viewModel.getToastMessage().setValue("认证类型加载中，请稍后重试");
            loadCertTypes();
            return;
        }
        // The map is built once here and captured by the dialog callback, so edits made while the
        // dialog is open are not sent.
        Map<String, String> params = buildSubmitParams(user);
        String error = validateParams(params);
        if (error != null) {
            viewModel.getToastMessage().setValue(error);
            return;
        }
        showConfirmDialog("确认提交认证申请吗？", "取消", "我确定", () -> confirmSubmit(params));
    }

    /**
     * Every request carries user_id, the encoded token and type_id; the form keys depend on the
     * type name, and an unknown name adds none. Example: for the carry type, the platform field's
     * text goes out as carry_source_link and the links field's text as carry_feasibility.
     */
    public final Map<String, String> buildSubmitParams(UserEntity user) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(user.id));
        params.put("user_token", TokenEncoder.encode(user.token));
        params.put("type_id", String.valueOf(typeId));
        String typeName = certTypeName == null ? "" : certTypeName.trim();
        String content = readText(binding.etContent);
        String platform = readText(binding.etPlatform);
        String links = readText(binding.etLinks);
        String note = readText(binding.etNote);
        if ("个人搬运认证".equals(typeName)) {
            params.put("carry_content", content);
            params.put("carry_source_link", platform);
            params.put("carry_feasibility", links);
        } else if ("个人汉化认证".equals(typeName)) {
            params.put("translate_works", content);
            params.put("translate_platform", platform);
            params.put("translate_links", links);
            params.put("translate_note", note);
        } else if ("原著作认证".equals(typeName)) {
            params.put("original_works", content);
            params.put("original_platform", platform);
        }
        return params;
    }

    /**
     * Trimming here means a field holding only spaces reaches validateParams as empty.
     */
    public final String readText(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /**
     * Returns the message for the first blank required field, in form order, or null when all are
     * filled; unknown type names and the optional translate_note are never checked.
     */
    public final String validateParams(Map<String, String> params) {
        String typeName = certTypeName == null ? "" : certTypeName.trim();
        if ("个人搬运认证".equals(typeName)) {
            if (isBlank(params.get("carry_content"))) {
                return "请填写您想搬运什么内容";
            }
            if (isBlank(params.get("carry_source_link"))) {
                return "请填写原平台链接";
            }
            if (isBlank(params.get("carry_feasibility"))) {
                return "请描述搬运可行性";
            }
        } else if ("个人汉化认证".equals(typeName)) {
            if (isBlank(params.get("translate_works"))) {
                return "请填写您以往汉化过的作品";
            }
            if (isBlank(params.get("translate_platform"))) {
                return "请填写您原先发布平台";
            }
            if (isBlank(params.get("translate_links"))) {
                return "请填写您之前作品的链接";
            }
        } else if ("原著作认证".equals(typeName)) {
            if (isBlank(params.get("original_works"))) {
                return "请填写您以往的作品";
            }
            if (isBlank(params.get("original_platform"))) {
                return "请填写您之前发布平台";
            }
        }
        return null;
    }

    public final boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private void showConfirmDialog(String message, String cancelText, String confirmText, Runnable onConfirm) {
        DialogConfirmActionBinding dialog = DialogConfirmActionBinding.inflate(getLayoutInflater());
        dialog.tvMessage.setText(message);
        dialog.btnCancel.setText(cancelText);
        dialog.btnConfirm.setText(confirmText);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(dialog.getRoot())
                .create();
        // The transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.btnCancel.setOnClickListener(v -> alertDialog.dismiss());
        dialog.btnConfirm.setOnClickListener(v -> {
            // Dismissing before running onConfirm keeps the dialog from staying on screen while
            // the request starts.
            alertDialog.dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
        alertDialog.show();
    }

    public final void confirmSubmit(Map<String, String> params) {
        submitCertApplication(params);
    }

    /**
     * The submit button stays disabled for the whole request so repeated taps cannot send
     * duplicates, and both callbacks enable it again.
     */
    public final void submitCertApplication(Map<String, String> params) {
        setSubmitLoading(true);
        UserRepository.getInstance().submitCertApply(params, new UserRepository.DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                setSubmitLoading(false);
                // The local status becomes the pending value with no code, which UserCertActivity
                // shows when it resumes; RESULT_OK then reports success to the caller.
                UserRepository.getInstance().updateLocalCert("待认证", null);
                viewModel.getToastMessage().setValue(data == null ? "申请已提交" : data);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String message) {
                setSubmitLoading(false);
                viewModel.getToastMessage().setValue(message == null ? "提交失败" : message);
            }
        });
    }

    private void setSubmitLoading(boolean loading) {
        binding.btnSubmit.setEnabled(!loading);
        binding.btnSubmit.setText(loading ? "提交中..." : "提交申请");
    }
}
