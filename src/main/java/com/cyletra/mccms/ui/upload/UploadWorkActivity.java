/*
 * Sends a work-upload form to the server. submit checks for a logged-in user and for the two
 * required fields. It then gathers every field as trimmed text into a map with the user's id and
 * encoded token, and posts it with submitUploadWork. The submit button stays disabled until the
 * call answers, and the activity closes only when the server's code is 1.
 */
package com.cyletra.mccms.ui.upload;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.BaseResponse;
import com.cyletra.mccms.data.network.RetrofitClient;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.databinding.ActivityUploadWorkBinding;
import com.cyletra.mccms.security.TokenEncoder;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form that uploads a work (upload/add): its name, author, cover, page image links and a note.
 */
public class UploadWorkActivity extends BaseActivity<ActivityUploadWorkBinding, BaseViewModel> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UploadWorkActivity.class));
    }

    @Override
    public ActivityUploadWorkBinding createBinding() {
        return ActivityUploadWorkBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void bindListeners() {
        binding.btnBack.setOnClickListener(v -> finish());
        binding.btnSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        if (user == null) {
            viewModel.getToastMessage().setValue("请先登录");
            return;
        }
        // text trims, so a field holding only spaces counts as empty; author, cover and note may
        // be sent as empty strings.
        if (text(binding.etSelfName).isEmpty() || text(binding.etSelfImageLinks).isEmpty()) {
            viewModel.getToastMessage().setValue("请填写作品名称和图片链接");
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("user_id", String.valueOf(user.id));
        // The token goes through TokenEncoder.encode, as the reader's progress call does.
        fields.put("user_token", TokenEncoder.encode(user.token));
        fields.put("name", text(binding.etSelfName));
        fields.put("author", text(binding.etSelfAuthor));
        fields.put("cover_url", text(binding.etSelfCoverUrl));
        fields.put("image_links", text(binding.etSelfImageLinks));
        fields.put("note", text(binding.etSelfNote));
        // Disabled so a second tap cannot post the form twice while this call is running; both
        // callbacks enable it again.
        binding.btnSubmit.setEnabled(false);
        RetrofitClient.getService().submitUploadWork(fields).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                if (!isAlive()) return;
                binding.btnSubmit.setEnabled(true);
                // Retrofit gives a null body for a non-2xx response, which shows the generic
                // failure text.
                BaseResponse<Object> body = response.body();
                viewModel.getToastMessage().setValue(body == null ? "提交失败" : body.getMsg());
                // Any other code keeps the form open with the server's message, so the user can
                // correct it and resubmit.
                if (body != null && body.getCode() == 1) finish();
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                if (!isAlive()) return;
                binding.btnSubmit.setEnabled(true);
                viewModel.getToastMessage().setValue("提交失败");
            }
        });
    }

    private static String text(EditText input) {
        return input.getText().toString().trim();
    }
}
