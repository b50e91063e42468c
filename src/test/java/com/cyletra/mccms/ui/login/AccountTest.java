/*
 * Tests LoginViewModel account flows and the agreement page against a new ApiServer for each test.
 * The flows are registration, a failed login, and a code-based password reset followed by a login
 * with the new password. A further test checks that HtmlContentActivity loads the server's text
 * into its WebView. Each call completes asynchronously, so every step blocks in TestServer.await
 * on a LiveData value or a view state before asserting.
 */
package com.cyletra.mccms.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyletra.mccms.TestServer;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.ui.common.HtmlContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ApiServer server;
    private LoginViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // A new view model for each test keeps LiveData values from one test out of the next.
        viewModel = new LoginViewModel();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newUserRegistersWithNicknameAndStaysLoggedInAfterARestart() throws Exception {
        viewModel.registerWithoutCode("new@example.com", "secret1", "新读者", "12345");
        TestServer.await(() -> viewModel.getLoginResult().getValue() != null);
        assertEquals("新读者", viewModel.getLoginResult().getValue().nickname);

        // After forgetSingletons, getInstance builds a new repository, so the nickname below must
        // come from what a fresh instance restores.
        TestServer.forgetSingletons();
        UserEntity restored = UserRepository.getInstance().getCurrentUser();
        assertEquals("新读者", restored.nickname);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        viewModel.login("reader@example.com", "nope");
        TestServer.await(() -> viewModel.getToastMessage().getValue() != null);
        assertEquals("账号或密码错误", viewModel.getToastMessage().getValue());
        // A failed login sets only the toast message and leaves the login result null.
        assertNull(viewModel.getLoginResult().getValue());
    }

    @Test
    public void issuedCodeSetsANewPasswordThatLogsIn() throws Exception {
        viewModel.sendCodeForReset("reader@example.com");
        TestServer.await(() -> "验证码已发送".equals(viewModel.getToastMessage().getValue()));

        // A wrong code must first give the code-error toast. The code the server actually issued
        // is then read through lastResetCode.
        viewModel.resetPassword("reader@example.com", "000000", "changed1");
        TestServer.await(() -> "验证码错误".equals(viewModel.getToastMessage().getValue()));
        viewModel.resetPassword("reader@example.com", server.lastResetCode("reader@example.com"), "changed1");
        TestServer.await(() -> "密码已重置".equals(viewModel.getToastMessage().getValue()));

        viewModel.login("reader@example.com", "changed1");
        TestServer.await(() -> viewModel.getLoginResult().getValue() != null);
        // The seeded account logs in with the new password and has id 1.
        assertEquals(1, viewModel.getLoginResult().getValue().id);
    }

    @Test
    public void agreementPageShowsTheServersText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlContentActivity.class)
                .putExtra("extra_title", "用户协议").putExtra("extra_type", "agreement");
        HtmlContentActivity activity = Robolectric.buildActivity(HtmlContentActivity.class, intent).setup().get();
        // The test waits until the WebView has received data through loadDataWithBaseURL.
        TestServer.await(() -> shadowOf(activity.binding.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(activity.binding.webView).getLastLoadDataWithBaseURL().data.contains("用户协议"));
        assertEquals("用户协议", activity.binding.tvTitle.getText().toString());
    }
}
