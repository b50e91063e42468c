package com.cyletra.mccms.ui.common;

import android.content.Context;
import android.content.Intent;

import com.cyletra.mccms.data.network.RetrofitClient;

/**
 * The community's civility rules: the server's text from init/civility, shown as the
 * agreement pages are.
 */
public class CivilitySpecActivity extends HtmlContentActivity {

    public static void start(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, CivilitySpecActivity.class));
    }

    @Override
    public void setupViews() {
        binding.tvTitle.setText("文明规范");
        binding.btnBack.setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        load(RetrofitClient.getService().getCivilitySpec());
    }
}
