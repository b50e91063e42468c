/*
 * Runs the login sheet's account calls through the user repository and reports back through two
 * LiveData values. A successful login, or the end of the register chain, publishes the current
 * user on loginResult. Errors and the server's messages go to the base toast. Registration runs as
 * a chain: register, then the nickname if one was given, then the QQ if one was given, then the
 * result.
 */
package com.cyletra.mccms.ui.login;

import androidx.lifecycle.MutableLiveData;

import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.ui.base.BaseViewModel;

/**
 * The login sheet's calls: login, register (then nickname and QQ), and a password reset by a code
 * sent to the email. A logged-in user is published on loginResult; messages go to the toast.
 */
public class LoginViewModel extends BaseViewModel {
    private final UserRepository repository = UserRepository.getInstance();
    private final MutableLiveData<UserEntity> loginResult = new MutableLiveData<>();

    public MutableLiveData<UserEntity> getLoginResult() {
        return loginResult;
    }

    public void login(String email, String password) {
        // The email is checked and sent trimmed, but the password is sent as typed. For example,
        // an email of only spaces is refused before any call.
        if (email.trim().isEmpty() || password.isEmpty()) {
            toastMessage.setValue("请输入邮箱和密码");
            return;
        }
        repository.login(email.trim(), password, new UserRepository.DataCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity user) {
                loginResult.setValue(user);
            }

            @Override
            public void onError(String message) {
                toastMessage.setValue(message);
            }
        });
    }

    /**
     * Registers with no code, then sets the nickname and QQ that were given.
     */
    public void registerWithoutCode(String email, String password, String nickname, String qq) {
        // An empty string is sent as the code. nickname and qq must be non-null, since both are
        // trimmed.
        repository.register(email.trim(), password, "", new UserRepository.DataCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity user) {
                if (!nickname.trim().isEmpty()) {
                    repository.updateNickname(nickname.trim(), then(() -> setQq(qq)));
                } else {
                    setQq(qq);
                }
            }

            @Override
            public void onError(String message) {
                toastMessage.setValue(message);
            }
        });
    }

    private void setQq(String qq) {
        if (qq.trim().isEmpty()) {
            loginResult.setValue(repository.getCurrentUser());
        } else {
            repository.updateQQ(qq.trim(), then(() -> loginResult.setValue(repository.getCurrentUser())));
        }
    }

    /**
     * Wraps one step of the register chain: on success it runs the next step. On failure it shows
     * the message and still publishes the current user, so a failed nickname or QQ step ends the
     * chain instead of leaving the sheet waiting.
     */
    private UserRepository.DataCallback<UserEntity> then(Runnable next) {
        return new UserRepository.DataCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity user) {
                next.run();
            }

            @Override
            public void onError(String message) {
                toastMessage.setValue(message);
                loginResult.setValue(repository.getCurrentUser());
            }
        };
    }

    public void sendCodeForReset(String email) {
        repository.sendCode("pass", email.trim(), toastOf());
    }

    public void resetPassword(String email, String code, String newPassword) {
        repository.resetPassword(email.trim(), newPassword, code.trim(), toastOf());
    }

    /**
     * Both outcomes only show the message, so the server's text reaches the user whether sending
     * the code or the reset succeeded or not.
     */
    private UserRepository.DataCallback<String> toastOf() {
        return new UserRepository.DataCallback<String>() {
            @Override
            public void onSuccess(String message) {
                toastMessage.setValue(message);
            }

            @Override
            public void onError(String message) {
                toastMessage.setValue(message);
            }
        };
    }
}
