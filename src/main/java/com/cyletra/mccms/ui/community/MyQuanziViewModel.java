/*
 * Supplies the current user's posts and deletes posts for MyQuanziActivity. Both operations read
 * the current user first: with none they post a login toast, and loading also publishes an empty
 * list. Otherwise each sets loading, calls QuanziRepository with the user's id and encoded token,
 * and clears loading in either callback. LiveData.setValue must run on the main thread, so these
 * callbacks depend on being delivered there.
 */
package com.cyletra.mccms.ui.community;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.QuanziPost;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.security.TokenEncoder;
import com.cyletra.mccms.ui.base.BaseViewModel;

import java.util.Collections;
import java.util.List;

/**
 * 我的圈子页 ViewModel。
 */
public class MyQuanziViewModel extends BaseViewModel {

    public final com.cyletra.mccms.data.repository.QuanziRepository repository =
            com.cyletra.mccms.data.repository.QuanziRepository.getInstance();
    public final MutableLiveData<List<QuanziPost>> postsLiveData = new MutableLiveData<>();

    public LiveData<List<QuanziPost>> getPostsLiveData() {
        return postsLiveData;
    }

    public void loadPosts() {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        if (user == null) {
            toastMessage.setValue("请先登录");
            // Publishing an empty list makes the screen show its empty state instead of keeping
            // posts from an earlier user.
            postsLiveData.setValue(Collections.emptyList());
            return;
        }

        loading.setValue(true);
        // Requests only page 1 with a page size of 50, so posts after the fiftieth are never
        // shown.
        repository.loadMyPosts(user.id, TokenEncoder.encode(user.token), 1, 50,
                new UserRepository.DataCallback<List<QuanziPost>>() {
                    @Override
                    public void onSuccess(List<QuanziPost> data) {
                        loading.setValue(false);
                        postsLiveData.setValue(data);
                    }

                    @Override
                    public void onError(String error) {
                        loading.setValue(false);
                        // On error the posts LiveData is left alone, so the last shown list stays
                        // on screen.
                        toastMessage.setValue(error);
                    }
                });
    }

    public void deletePost(long postId, Runnable onDeleted) {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        if (user == null) {
            toastMessage.setValue("请先登录");
            return;
        }

        loading.setValue(true);
        repository.deletePost(user.id, TokenEncoder.encode(user.token), postId,
                new UserRepository.DataCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        loading.setValue(false);
                        // A null or empty server message falls back to a default success toast.
                        toastMessage.setValue(result == null || result.isEmpty() ? "删除成功" : result);
                        // The caller's removal step runs only after a successful delete and is
                        // optional.
                        if (onDeleted != null) {
                            onDeleted.run();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        loading.setValue(false);
                        toastMessage.setValue(error);
                    }
                });
    }
}
