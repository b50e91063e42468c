package com.cyletra.mccms.data.repository;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletra.mccms.App;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.BaseResponse;
import com.cyletra.mccms.data.model.CertType;
import com.cyletra.mccms.data.model.CertTypeResponse;
import com.cyletra.mccms.data.network.ApiService;
import com.cyletra.mccms.data.network.RetrofitClient;
import com.cyletra.mccms.security.TokenEncoder;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * The logged-in user and the account calls. The session is kept in preferences, so it survives a
 * restart, and in memory for the many synchronous readers.
 */
public class UserRepository {

    public interface DataCallback<T> {
        void onSuccess(T data);

        void onError(String message);
    }

    private static final String PREFS = "user_session";
    private static final String KEY_USER = "user";
    private static UserRepository instance;

    private final Gson gson = new Gson();
    private final ApiService api = RetrofitClient.getService();
    private final MutableLiveData<UserEntity> userLiveData;
    private UserEntity currentUser;

    public static synchronized UserRepository getInstance() {
        if (instance == null) instance = new UserRepository();
        return instance;
    }

    private UserRepository() {
        currentUser = gson.fromJson(prefs().getString(KEY_USER, null), UserEntity.class);
        userLiveData = new MutableLiveData<>(currentUser);
    }

    public UserEntity getCurrentUser() {
        return currentUser;
    }

    public LiveData<UserEntity> getUserLiveData() {
        return userLiveData;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public void login(String tel, String pass, DataCallback<UserEntity> callback) {
        api.login(tel, pass).enqueue(new ResponseCallback<>(callback, body -> saveUser(body.getData())));
    }

    public void register(String tel, String pass, String code, DataCallback<UserEntity> callback) {
        api.register(tel, pass, code).enqueue(new ResponseCallback<>(callback, body -> saveUser(body.getData())));
    }

    /**
     * Asks the server to send a code to tel; op names what the code is for ("pass" for a reset).
     */
    public void sendCode(String op, String tel, DataCallback<String> callback) {
        api.sendTelCode(op, tel).enqueue(new ResponseCallback<>(callback, BaseResponse::getMsg));
    }

    /**
     * Sets a new password with the code that sendCode had sent; the callback gets the server's
     * message, and the user then logs in with the new password.
     */
    public void resetPassword(String tel, String pass, String code, DataCallback<String> callback) {
        api.resetPassword(tel, pass, code).enqueue(new ResponseCallback<>(callback, BaseResponse::getMsg));
    }

    public void updateNickname(String nickname, DataCallback<UserEntity> callback) {
        if (requireUser(callback)) {
            api.updateNickname(currentUser.id, TokenEncoder.encode(currentUser.token), "nichen", nickname)
                    .enqueue(new ResponseCallback<>(callback, body -> saveUser(body.getData())));
        }
    }

    public void updateQQ(String qq, DataCallback<UserEntity> callback) {
        if (requireUser(callback)) {
            api.updateQQ(currentUser.id, TokenEncoder.encode(currentUser.token), "qq", qq)
                    .enqueue(new ResponseCallback<>(callback, body -> saveUser(body.getData())));
        }
    }

    public void refreshUserInfo(DataCallback<UserEntity> callback) {
        if (requireUser(callback)) {
            api.getUserInfo(currentUser.id, TokenEncoder.encode(currentUser.token))
                    .enqueue(new ResponseCallback<>(callback, body -> saveUser(body.getData())));
        }
    }

    public void fetchCertTypes(DataCallback<List<CertType>> callback) {
        api.getCertTypes(String.valueOf(System.currentTimeMillis()))
                .enqueue(new ResponseCallback<>(callback, CertTypeResponse::getList));
    }

    /**
     * fields carry user_id, user_token, type_id and the form's entries; on success the callback
     * gets the server's message.
     */
    public void submitCertApply(Map<String, String> fields, DataCallback<String> callback) {
        api.submitUserCert(fields).enqueue(new ResponseCallback<>(callback, BaseResponse::getMsg));
    }

    public void updateLocalCert(String status, String code) {
        if (currentUser != null) {
            currentUser.certStatus = status;
            currentUser.certCode = code;
            saveUser(currentUser);
        }
    }

    private boolean requireUser(DataCallback<?> callback) {
        if (currentUser == null) {
            callback.onError("请先登录");
            return false;
        }
        return true;
    }

    /**
     * Keeps user as the session; a copy from the server without a token keeps the current one.
     */
    private UserEntity saveUser(UserEntity user) {
        if (user != null && user.token == null && currentUser != null) {
            user.token = currentUser.token;
        }
        currentUser = user;
        prefs().edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
        userLiveData.setValue(user);
        return user;
    }

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences(PREFS, 0);
    }
}
