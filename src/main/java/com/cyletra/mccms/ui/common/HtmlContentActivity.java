/*
 * Loads an HTML text from the server and shows it in a WebView under a title. start puts the title
 * and the text type in the intent. setupViews sets the title and the back button, and initData
 * asks init/txt for that type. load enqueues a call; when it answers, load hides the progress bar
 * and either shows the data or passes a message to the base screen's toast. Subclasses such as the
 * civility page reuse load with calls of their own.
 */
package com.cyletra.mccms.ui.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.cyletra.mccms.data.model.BaseResponse;
import com.cyletra.mccms.data.network.RetrofitClient;
import com.cyletra.mccms.databinding.ActivityHtmlContentBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one of the server's texts (init/txt), such as the user agreement or the privacy policy.
 */
public class HtmlContentActivity extends BaseActivity<ActivityHtmlContentBinding, BaseViewModel> {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_TYPE = "extra_type";

    public static void start(Context context, String title, String type) {
        if (context == null) return;
        context.startActivity(new Intent(context, HtmlContentActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TYPE, type));
    }

    @Override
    public ActivityHtmlContentBinding createBinding() {
        return ActivityHtmlContentBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        binding.btnBack.setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        load(RetrofitClient.getService().getInitTxt(getIntent().getStringExtra(EXTRA_TYPE)));
    }

    /**
     * Shows the text of a call whose data is an HTML text.
     */
    protected <R extends BaseResponse<String>> void load(Call<R> call) {
        call.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                // The answer can arrive after the screen was closed; returning then keeps binding
                // and viewModel from being used on a finishing or destroyed screen.
                if (!isAlive()) return;
                binding.progressBar.setVisibility(View.GONE);
                R body = response.body();
                // A code of 1 counts as success. Any other code shows the server's msg, and a
                // missing body, as an HTTP error can give, shows a fixed failure text.
                if (body != null && body.getCode() == 1) {
                    binding.webView.loadDataWithBaseURL(null, body.getData(), "text/html", "utf-8", null);
                } else {
                    viewModel.getToastMessage().setValue(body == null ? "加载失败" : body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                if (!isAlive()) return;
                binding.progressBar.setVisibility(View.GONE);
                viewModel.getToastMessage().setValue("加载失败");
            }
        });
    }
}
