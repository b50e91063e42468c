/*
 * Loads a comic for the detail screen and keeps its shelf state in step with the server.
 * loadDetail asks the comic repository for the comic, passing the current user's id or 0, and
 * publishes both the comic and its favourite flag. toggleFavorite sends an add or a remove call
 * depending on the comic's flag and marks the change as under way until the callback returns. It
 * then flips isFavorite and sets a tip, or shows the error in the toast.
 */
package com.cyletra.mccms.ui.detail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.security.TokenEncoder;
import com.cyletra.mccms.ui.base.BaseViewModel;

/**
 * The detail screen's comic (comic/info) and its place on the shelf. safeFavoriteEnabled is true
 * while a shelf change is under way, which keeps the button from being pressed twice.
 */
public class DetailViewModel extends BaseViewModel {
    private final MutableLiveData<Comic> detail = new MutableLiveData<>();
    private final MutableLiveData<Integer> isFavorite = new MutableLiveData<>();
    private final MutableLiveData<Boolean> safeFavoriteEnabled = new MutableLiveData<>(false);
    private final MutableLiveData<String> favoriteTip = new MutableLiveData<>();

    public LiveData<Comic> getDetail() {
        return detail;
    }

    public LiveData<Integer> getIsFavorite() {
        return isFavorite;
    }

    public LiveData<Boolean> getSafeFavoriteEnabled() {
        return safeFavoriteEnabled;
    }

    public LiveData<String> getFavoriteTip() {
        return favoriteTip;
    }

    public void loadDetail(long comicId) {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        // With nobody logged in, 0 is sent as the user id.
        ComicRepository.getInstance().loadComicInfo(comicId, user == null ? 0L : user.id, new UserRepository.DataCallback<Comic>() {
            @Override
            public void onSuccess(Comic comic) {
                detail.setValue(comic);
                // A null comic still clears detail but leaves isFavorite as it was.
                if (comic != null) isFavorite.setValue(comic.getIsFavorite());
            }

            @Override
            public void onError(String message) {
                toastMessage.setValue(message == null ? "加载失败" : message);
            }
        });
    }

    /**
     * Takes the comic off the shelf when it is on it, else puts it there.
     */
    public void toggleFavorite(Comic comic) {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        // Nothing is sent for a logged-out user or while a change is still running. Both callback
        // paths reset the flag, so the button works again once the server answers.
        if (user == null || Boolean.TRUE.equals(safeFavoriteEnabled.getValue())) return;
        boolean onShelf = comic.getIsFavorite() == 1;
        safeFavoriteEnabled.setValue(true);
        UserRepository.DataCallback<String> callback = new UserRepository.DataCallback<String>() {
            @Override
            public void onSuccess(String message) {
                safeFavoriteEnabled.setValue(false);
                // The new state comes from the flag read before the call: a comic with flag 1
                // becomes 0, and any other value becomes 1.
                isFavorite.setValue(onShelf ? 0 : 1);
                favoriteTip.setValue(onShelf ? "已移出书架" : "已加入书架");
            }

            @Override
            public void onError(String message) {
                safeFavoriteEnabled.setValue(false);
                toastMessage.setValue(message == null ? "操作失败" : message);
            }
        };
        // A null token is sent as an empty string.
        String token = TokenEncoder.encode(user.token);
        if (onShelf) {
            ComicRepository.getInstance().removeFromShelf(String.valueOf(comic.getId()), user.id, token, callback);
        } else {
            ComicRepository.getInstance().addToShelf(comic.getId(), user.id, token, callback);
        }
    }
}
