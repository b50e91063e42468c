package com.cyletra.mccms.ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The screens' view model: a toast text that the base screen shows, and a loading flag.
 */
public class BaseViewModel extends ViewModel {
    protected final MutableLiveData<String> toastMessage = new MutableLiveData<>();
    protected final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    public MutableLiveData<String> getToastMessage() {
        return toastMessage;
    }
}
