/*
 * Tests of the about screens, run through MeTest against the test server; every test logs in
 * first. The contact screen must show the seed's about text, feedback must pick a type through a
 * result-returning picker and be stored on the server, and the update check's result follows the
 * seed's app id. The update test goes on to run DownloadService by hand and reads the file behind
 * the install intent it starts.
 */
package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.download.DownloadService;
import com.zendeto.app.oil.personal.about.AboutAppActivity;
import com.zendeto.app.oil.personal.about.ContactUsActivity;
import com.zendeto.app.oil.personal.about.FeedBackActivity;
import com.zendeto.app.oil.personal.safe.SelectFeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import oilserver.PersonalHandlers;
import oilserver.State;

public class AboutTest extends MeTest {

    @Test
    public void contactUsShowsTheStandInsText() {
        login();
        ContactUsActivity a = start(ContactUsActivity.class);
        TextView text = a.findViewById(R.id.textTv);
        // The text arrives after a reply, so the test waits for its known prefix before comparing
        // the whole text.
        idleUntil(() -> text.getText().toString().startsWith("客服电话"));
        // The expected text is read from the seed's about object under key "2", so a change to the
        // seed keeps the test in step.
        assertEquals(server.state.seed.getAsJsonObject("about").get("2").getAsString(), text.getText().toString());
    }

    @Test
    public void feedbackWithATypeAndTextIsKept() {
        State.User u = login();
        FeedBackActivity a = start(FeedBackActivity.class);
        a.findViewById(R.id.ll_button).performClick();
        // The type picker is started for a result; it is run as its own activity, and its result
        // code and intent are handed back with receiveResult.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        SelectFeedbackActivity s = start(SelectFeedbackActivity.class, pick);
        click(s, "服务反馈问题");
        shadowOf(a).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("服务反馈问题", a.<TextView>findViewById(R.id.tv_type).getText().toString());
        click(a, "提交");
        // Submitting with no text is refused before any request.
        assertEquals("请输入意见再提交", ShadowToast.getTextOfLatestToast());
        type(a, R.id.feedback_remark_edt, "加油站排队太久");
        click(a, "提交");
        waitToast("提交成功");
        // The server stores each feedback as its type code and text; the chosen type is stored as
        // "2".
        assertEquals("2,加油站排队太久", String.join(",", PersonalHandlers.me(u).feedback.get(0)));
    }

    @Test
    public void aboutAppChecksForUpdateAndDownloadsIt() throws Exception {
        login();
        AboutAppActivity a = start(AboutAppActivity.class);
        assertEquals("当前版本 v1.0.0_Final", a.<TextView>findViewById(R.id.appVerTv1).getText().toString());
        // With the seed app id set to "1" the check reports that the app is already up to date.
        server.state.seed.getAsJsonObject("app").addProperty("id", "1");
        a.findViewById(R.id.appVerCheckLayout).performClick();
        waitToast("已经是最新版本");

        // With the id set to "100" the check opens the update popup, which shows the seed's
        // release note.
        server.state.seed.getAsJsonObject("app").addProperty("id", "100");
        a.findViewById(R.id.appVerCheckLayout).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleUntil(() -> app.getLatestPopupWindow() != null);
        PopupWindow pop = app.getLatestPopupWindow();
        assertEquals("修复已知问题", ((TextView) pop.getContentView().findViewById(R.id.tvUpDataDes)).getText().toString());

        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission callback is called directly with result 0,
        // PackageManager.PERMISSION_GRANTED, so the activity goes on to start DownloadService with
        // the file's URL.
        a.onRequestPermissionsResult(88, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        Intent service = app.getNextStartedService();
        assertEquals(server.url() + "files/oil-station.apk", service.getStringExtra("downloadUrl"));
        // onHandleIntent is not public, so reflection opens it and runs the download on the test
        // thread, finished before the next line.
        Method run = DownloadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        run.setAccessible(true);
        run.invoke(Robolectric.buildService(DownloadService.class, service).create().get(), service);
        Intent install = app.getNextStartedActivity();
        // The install intent points at the downloaded file, whose bytes must equal what the test
        // server serves.
        assertEquals("package oil-station version 100", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }
}
