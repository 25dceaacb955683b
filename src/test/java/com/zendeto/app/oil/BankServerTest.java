package com.zendeto.app.oil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendeto.framework.app.util.PhotoUtil;
import com.zendeto.framework.sharedpreferences.SpManager;
import com.zendeto.framework.sharedpreferences.UserPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import oilserver.BankHandlers;
import oilserver.State;

/** Tests of the bank screens: a signed-in user, the camera and the bank's SMS codes. */
public abstract class BankServerTest extends ServerTest {
    /** Has no card; 13900139000 has an II account (seed). */
    protected static final String NEW_USER = "13800138000", II_USER = "13900139000";

    protected static BankHandlers.Customer bank(String phone) {
        return BankHandlers.customer(server.state, server.state.users.get(phone));
    }

    /** Signs phone in the way the log-in screen leaves the preferences. */
    protected static void login(String phone) {
        State.User u = server.state.users.get(phone);
        bank(phone);
        UserPreferences p = SpManager.getInstance().getUserPreferences();
        p.setCustomerId(u.id);
        p.setUserToken(server.state.newToken(u));
        p.setPhoneNum(u.phone);
        p.setUserName(u.userName);
        p.setUserStatus(u.userStatus);
        p.setRealNameStatus(BankHandlers.certStatus(server.state, u));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent).setup().get();
    }

    /** Starts the screen that from started last, with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), i.getComponent().getClassName());
        return start(expected, i);
    }

    /** Taps 获取验证码 (or another sender) and returns the code the stand-in issued once the app has its id. */
    protected static String sendCode(Activity a, String sender) {
        java.util.Set<String> before = new java.util.HashSet<>(server.state.smsCodes.keySet());
        ShadowToast.reset();
        click(a, sender);
        waitToast("验证码已发送");
        for (String k : server.state.smsCodes.keySet()) if (!before.contains(k)) return server.state.smsCodes.get(k);
        throw new AssertionError("no code issued");
    }

    /** Taps view (if any), which opens the camera, and hands back a photo. */
    protected static void photo(Activity a, View view) throws Exception {
        photo(a, view, null);
    }

    /** As photo(a, view), of an ID card whose number idNo the bank stand-in reads as a QR code on it. */
    protected static void photo(Activity a, View view, String idNo) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        if (idNo != null) {
            BitMatrix qr = new QRCodeWriter().encode(idNo, BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) b.setPixel(x, y, qr.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + PhotoUtil.imageName))) {
            b.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        if (view != null) view.performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }


}
