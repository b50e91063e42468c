/*
 * Holds the home screen state in LiveData for fragments to observe. loadHome sets the loading
 * flag, asks the shared ComicRepository for HomeData, then clears the flag and publishes either
 * the data or an error message. loadCategories publishes the category list the same way but leaves
 * the loading flag untouched. Values are set with setValue, so the repository must call back on
 * the main thread.
 */
package com.cyletra.mccms.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletra.mccms.data.model.Category;
import com.cyletra.mccms.data.model.HomeData;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.ui.base.BaseViewModel;

import java.util.List;

public class HomeViewModel extends BaseViewModel {
    public MutableLiveData<List<Category>> categoriesData = new MutableLiveData<>();
    public MutableLiveData<HomeData> homeData = new MutableLiveData<>();
    /**
     * Starts at 1 and is only read and written through the accessors.
     */
    public int page = 1;
    public ComicRepository repository = ComicRepository.getInstance();

    public LiveData<HomeData> getHomeLiveData() {
        return this.homeData;
    }

    public int getPage() {
        return this.page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadCategories() {
        this.repository.loadCategories(new UserRepository.DataCallback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> data) {
                categoriesData.setValue(data);
            }

            @Override
            public void onError(String message) {
                // Errors go to the toast message; categoriesData keeps its previous value.
                toastMessage.setValue(message);
            }
        });
    }

    public void loadHome() {
        // Both callbacks reset this, so it does not stay true after either reply.
        this.loading.setValue(true);
        this.repository.loadHome(new UserRepository.DataCallback<HomeData>() {
            @Override
            public void onSuccess(HomeData data) {
                loading.setValue(false);
                // Loading is cleared before the data is published, so observers see the spinner
                // end first.
                homeData.setValue(data);
            }

            @Override
            public void onError(String message) {
                loading.setValue(false);
                toastMessage.setValue(message);
            }
        });
    }
}
