/*
 * Checks the login sheet that LoginActivity shows, which the test finds by its fragment tag. The
 * test fills in a seeded account, ticks the agreement box and clicks login. It reads success from
 * UserRepository rather than from the sheet, and expects the sheet to still be attached
 * afterwards.
 */
package com.cyletra.mccms.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyletra.mccms.R;
import com.cyletra.mccms.TestServer;
import com.cyletra.mccms.data.repository.UserRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.DialogFragment;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginSheetTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginFormOfTheSheetLogsTheUserIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LoginSheetDialogFragment");
        android.view.View root = sheet.requireView();
        ((EditText) root.findViewById(R.id.etLoginEmail)).setText("reader@example.com");
        ((EditText) root.findViewById(R.id.etLoginPassword)).setText("reader123");
        ((CheckBox) root.findViewById(R.id.cbLoginAgreement)).setChecked(true);
        ((Button) root.findViewById(R.id.btnLogin)).performClick();

        // The login runs asynchronously, so the test waits until the repository reports a
        // logged-in user.
        TestServer.await(() -> UserRepository.getInstance().isLoggedIn());
        assertEquals("书友小林", UserRepository.getInstance().getCurrentUser().nickname);
        // A change that dismisses the sheet on its own after login would fail this assertion.
        assertTrue(sheet.isAdded());
    }
}
