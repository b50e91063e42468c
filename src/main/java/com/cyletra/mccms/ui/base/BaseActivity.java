package com.cyletra.mccms.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * A screen with a view binding and a view model. onCreate sets the binding's root as the content,
 * shows the view model's toast texts, then runs the hooks in order: setupViews, bindListeners,
 * observeViewModel, initData.
 */
public abstract class BaseActivity<VB extends ViewBinding, VM extends BaseViewModel> extends AppCompatActivity {
    public VB binding;
    public VM viewModel;

    public abstract VB createBinding();

    public abstract VM createViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isToolbarVisible() && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (useLightStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        binding = createBinding();
        setContentView(binding.getRoot());
        viewModel = createViewModel();
        if (viewModel != null) {
            viewModel.getToastMessage().observe(this, this::showToast);
        }
        setupViews();
        bindListeners();
        observeViewModel();
        initData();
    }

    /**
     * Shows a toast text once: it is cleared after showing, so a later observer does not repeat it.
     */
    private void showToast(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            viewModel.getToastMessage().setValue(null);
        }
    }

    public void setupViews() {
    }

    public void bindListeners() {
    }

    public void observeViewModel() {
    }

    public void initData() {
    }

    public boolean useLightStatusBar() {
        return false;
    }

    public boolean isToolbarVisible() {
        return true;
    }

    /**
     * Whether the screen can still take results: it is neither finishing nor destroyed.
     */
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }
}
