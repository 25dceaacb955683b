/*
 * Checks the personal-info screens against the test server: the nickname editor's validation and
 * save, and the avatar flow through the picture dialog. Each test starts a screen directly after
 * login(). It then sets up what the device would supply, such as a granted camera permission,
 * mounted external storage, a JPEG at PhotoUtil.imageName and a result handed back with
 * receiveResult. Finally it asserts on the latest toast, on the profile held by
 * PersonalHandlers.me(u) and on the stored preferences.
 */
package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.zendeto.app.oil.personal.info.PersonalInfoActivity;
import com.zendeto.framework.app.util.PhotoUtil;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.personal.info.EditPersonalInfoActivity;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import oilserver.PersonalHandlers;
import oilserver.State;

public class PersonalInfoTest extends MeTest {

    @Test
    public void nicknameIsCheckedAndStored() {
        State.User u = login();
        EditPersonalInfoActivity a = start(EditPersonalInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditPersonalInfoActivity.class).putExtra("name", "未设置"));
        // Three spaces count as an empty nickname and produce the empty-name toast.
        type(a, R.id.nickNameEt, "   ");
        click(a, "保存");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // This name has eleven characters, one past the ten-character limit that the following
        // toast reports.
        type(a, R.id.nickNameEt, "一二三四五六七八九十一");
        click(a, "保存");
        assertEquals("昵称不能超过10位字符", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen; only a valid name leads to finishing, which the wait
        // below relies on.
        assertFalse(a.isFinishing());
        type(a, R.id.nickNameEt, "加油达人");
        click(a, "保存");
        // isFinishing turns true once the save has gone through, so the nickname on the server and
        // in the preferences can be checked right after.
        idleUntil(a::isFinishing);
        assertEquals("加油达人", PersonalHandlers.me(u).nickName);
        assertEquals("加油达人", SpManager.getInstance().getUserPreferences().getNickName());
    }

    @Test
    public void avatarFromTheCameraIsUploaded() throws Exception {
        State.User u = login();
        PersonalInfoActivity a = start(PersonalInfoActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera result handed back below carries no data, so the upload can only read the
        // picture from this fixed path; a real 60x40 JPEG is written there first.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + PhotoUtil.imageName))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ((android.view.View) a.findViewById(R.id.userImgIv).getParent()).performClick();
        clickDialog("拍照上传");
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        // Replays the capture that the dialog choice launched as succeeding, with null result
        // data.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitToast("上传成功");
        // A non-empty headImg on the server, and the same value in the preferences, show that the
        // upload reached the server and its answer was stored.
        assertTrue(!PersonalHandlers.me(u).headImg.isEmpty());
        assertEquals(PersonalHandlers.me(u).headImg, SpManager.getInstance().getUserPreferences().getUserHeaderImg());
    }

    @Test
    public void albumPickWithNoFilePathAndAnInterruptedPermissionRequestLeaveTheScreen() {
        State.User u = login();
        PersonalInfoActivity a = start(PersonalInfoActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((android.view.View) a.findViewById(R.id.userImgIv).getParent()).performClick();
        clickDialog("相册上传");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // a provider that this device does not have: no cursor
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gallery/images/7")));
        // Calls the permission callback directly with request code 1 and empty arrays, as an
        // interrupted request would; the screen answers with the camera-permission toast.
        a.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("请在应用管理中打开“相机”访问权限！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The album pick without a file path uploaded nothing, so the avatar on the server is
        // still empty.
        assertTrue(PersonalHandlers.me(u).headImg.isEmpty());
    }
}
