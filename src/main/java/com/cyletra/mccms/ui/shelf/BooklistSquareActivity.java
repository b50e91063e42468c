/*
 * Hosts a single list fragment below a back button and keeps no data of its own. setupViews adds
 * the fragment once, and initData is left empty.
 */
package com.cyletra.mccms.ui.shelf;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.cyletra.mccms.databinding.ActivityBooklistSquareBinding;
import com.cyletra.mccms.ui.base.BaseActivity;
import com.cyletra.mccms.ui.base.BaseViewModel;

public class BooklistSquareActivity extends BaseActivity<ActivityBooklistSquareBinding, BaseViewModel> {

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public ActivityBooklistSquareBinding createBinding() {
        return ActivityBooklistSquareBinding.inflate(getLayoutInflater());
    }

    @Override
    public void setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClicked);

        // After recreation, the fragment manager restores the fragment itself, so a new one is
        // added only when the container is empty; this avoids a second stacked copy.
        if (getSupportFragmentManager().findFragmentById(binding.fragmentContainer.getId()) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(binding.fragmentContainer.getId(), NovelListFragment.newInstance(2))
                    .commit();
        }
    }

    @Override
    public void initData() {
    }

    private void onBackClicked(android.view.View view) {
        finish();
    }

    public static void start(Context context) {
        // A null context is ignored and nothing starts.
        if (context == null) return;
        context.startActivity(new Intent(context, BooklistSquareActivity.class));
    }
}
