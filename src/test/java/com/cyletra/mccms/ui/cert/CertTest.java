/*
 * Robolectric tests cover the certification screen, the certification application form and the
 * work upload form against the stub API server. Each test logs in one of two accounts, builds
 * activities, fills and clicks their bound views and waits with TestServer.await for the server
 * answer. The application test stops the server while the form opens and restarts it on the same
 * port, so the form's first load of the cert types fails and a later submit has to load them
 * again.
 */
package com.cyletra.mccms.ui.cert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyletra.mccms.R;
import com.cyletra.mccms.TestServer;
import com.cyletra.mccms.data.repository.UserRepository;
import com.cyletra.mccms.ui.upload.UploadWorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CertTest {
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
    public void certScreenShowsStatusAndCopiesTheCode() throws Exception {
        TestServer.login("artist@example.com", "artist123");
        UserCertActivity activity = Robolectric.buildActivity(UserCertActivity.class).setup().get();
        // The cert code arrives from the server, so the test waits for it before checking the
        // status text and that the apply section is hidden.
        TestServer.await(() -> "HH-0002".equals(activity.binding.tvCertCode.getText().toString()));
        assertEquals("个人汉化", activity.binding.tvCertStatus.getText().toString());
        assertEquals(View.GONE, activity.binding.layoutCertApply.getVisibility());

        activity.binding.btnCopyCode.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the code as the first item of the system clipboard's primary clip.
        assertEquals("HH-0002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void applicationWithEveryFieldIsSentAndAMissingOneIsRefused() throws Exception {
        TestServer.login("reader@example.com", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertApplyActivity.class).putExtra("extra_type_name", "原著作认证");
        // The types can't be had at first; a submit asks for them again.
        int port = server.port();
        server.stop();
        ActivityController<CertApplyActivity> controller = Robolectric.buildActivity(CertApplyActivity.class, intent).setup();
        CertApplyActivity activity = controller.get();
        // Gives the failing type request time to finish on its background thread before the main
        // looper is idled to deliver the failure.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.start(port);
        activity.binding.btnSubmit.performClick();
        // The first submit finds no types loaded, shows the loading toast and starts a new load,
        // which must set typeId to 3.
        assertEquals("认证类型加载中，请稍后重试", ShadowToast.getTextOfLatestToast());
        TestServer.await(() -> activity.typeId == 3);

        activity.binding.etContent.setText("《海边的图书馆》");
        activity.binding.btnSubmit.performClick();
        // With content filled but the platform field empty, submit is refused with a toast before
        // anything is sent.
        assertEquals("请填写您之前发布平台", ShadowToast.getTextOfLatestToast());

        activity.binding.etPlatform.setText("个人网站");
        activity.binding.btnSubmit.performClick();
        // A full form still needs the confirm dialog; the activity finishes once the server has
        // taken the application.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        TestServer.await(() -> activity.isFinishing());
        // The logged-in user kept by UserRepository is updated with the new status without logging
        // in again.
        assertEquals("待认证", UserRepository.getInstance().getCurrentUser().certStatus);

        UserCertActivity cert = Robolectric.buildActivity(UserCertActivity.class).setup().get();
        TestServer.await(() -> "待认证".equals(cert.binding.tvCertStatus.getText().toString()));
        // While the application waits, the cert screen shows the pending status and "-" as the
        // code.
        assertEquals("-", cert.binding.tvCertCode.getText().toString());
    }

    @Test
    public void uploadFormPostsAWork() throws Exception {
        TestServer.login("artist@example.com", "artist123");
        UserCertActivity cert = Robolectric.buildActivity(UserCertActivity.class).setup().get();
        cert.binding.btnUploadWork.performClick();
        // The upload form is opened from the cert screen's button, and its intent is reused to
        // build the form activity.
        Intent upload = shadowOf(cert).getNextStartedActivity();
        UploadWorkActivity activity = Robolectric.buildActivity(UploadWorkActivity.class, upload).setup().get();

        activity.binding.btnSubmit.performClick();
        // An empty form is refused with a toast before any request.
        assertEquals("请填写作品名称和图片链接", ShadowToast.getTextOfLatestToast());

        activity.binding.etSelfName.setText("星海远航 番外");
        activity.binding.etSelfImageLinks.setText("https://img.example/1.png");
        activity.binding.btnSubmit.performClick();
        TestServer.await(() -> activity.isFinishing());
        // The stub server records each upload it receives, so exactly one entry with the given
        // name proves the form posted once.
        assertEquals(1, server.uploads().size());
        assertEquals("星海远航 番外", server.uploads().get(0).get("name"));
    }
}
