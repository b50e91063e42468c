/*
 * Shows a title and a text passed in the intent that start builds, with a back button that closes
 * the page. The page makes no calls of its own.
 */
package com.cyletra.mccms.ui.common;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.cyletra.mccms.databinding.ActivitySimplePageBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;

/**
 * A page that shows a title and a text, such as an official message.
 */
public class SimplePageActivity extends BaseActivity<ActivitySimplePageBinding, BaseViewModel> {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_CONTENT = "extra_content";

    /**
     * setupViews reads the extras back under the same keys. An absent extra comes back null, and
     * its view then shows no text.
     */
    public static void start(Context context, String title, String content) {
        context.startActivity(new Intent(context, SimplePageActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_CONTENT, content));
    }

    @Override
    public ActivitySimplePageBinding createBinding() {
        return ActivitySimplePageBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        // A plain BaseViewModel is enough, because the page only needs the base screen's toast
        // wiring.
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public void setupViews() {
        binding.btnBack.setOnClickListener(v -> finish());
        binding.tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        binding.tvContent.setText(getIntent().getStringExtra(EXTRA_CONTENT));
    }
}
