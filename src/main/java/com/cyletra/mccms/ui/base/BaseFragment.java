package com.cyletra.mccms.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * A page with a view binding (dropped with its views) and a view model. Once the views exist it
 * shows the view model's toast texts, then runs the hooks in order: setupViews, bindListeners,
 * observeData, loadData.
 */
public abstract class BaseFragment<VB extends ViewBinding, VM extends BaseViewModel> extends Fragment {
    public VB binding;
    public VM viewModel;

    public abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    public abstract VM createViewModel();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = createViewModel();
        viewModel.getToastMessage().observe(getViewLifecycleOwner(), this::showToast);
        setupViews();
        bindListeners();
        observeData();
        loadData();
    }

    /**
     * Shows a toast text once: it is cleared after showing, so a page sharing the view model does
     * not repeat it.
     */
    private void showToast(String message) {
        if (message != null && !message.isEmpty() && getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            viewModel.getToastMessage().setValue(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public void setupViews() {
    }

    public void bindListeners() {
    }

    public void observeData() {
    }

    public void loadData() {
    }
}
