/*
 * Binds an RFID tag to car C001 through the scan screen, feeding the camera a generated QR frame.
 * Each scan builds a new screen with carId C001, supplies the frame, starts reading through
 * surfaceCreated, and waits until getStrID() returns the tag. Confirmation then runs either by
 * fingerprint or by the password keyboard. The server car's serial_no shows which tag ended up
 * bound.
 */
package com.zendeto.app.oil.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendeto.app.oil.R;
import com.zendeto.app.oil.zxing.camera.CameraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Binding an RFID tag to a car by scanning it, confirmed by fingerprint (while fingerprint pay is on) or the pay password. */
public class ScanPayTest extends PayTest {

    @Test
    public void bindsScannedTagToCar() throws Exception {
        login(PHONE, true);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // A scan screen opened without a carId still stays open.
        assertFalse(Robolectric.setupActivity(ScanPayActivity.class).isFinishing());
        fingerprintPay("2");
        scan("RFID0002");
        // On the fingerprint path with the server flag off, the bind is refused and the car keeps
        // RFID0001.
        waitToast("指纹支付未开通，请使用支付密码");
        assertEquals("RFID0001", server.state.cars.car(PHONE, "C001").serial_no);
        pay().account(PHONE).fingerprint = true;
        scan("RFID0002");
        waitToast("绑定成功");
        assertEquals("RFID0002", server.state.cars.car(PHONE, "C001").serial_no);
        fingerprintPay("1");
        // Clears earlier toasts so that waitToast cannot match the previous "绑定成功" and must see
        // the one from this bind.
        ShadowToast.reset();
        scan("RFID0003");
        typeKeys(PAY_PWD);
        waitToast("绑定成功");
        assertEquals("RFID0003", server.state.cars.car(PHONE, "C001").serial_no);
    }

    @Test
    public void scanWaitsWhileThePasswordIsTyped() throws Exception {
        login(PHONE, true);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ScanPayActivity a = scan("RFID0004");
        // A second tag's frame is put before the camera while the password keyboard is up. Four
        // idle seconds later the screen still holds the first tag, so reading stays paused until
        // the password is typed.
        supply("RFID0005");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("RFID0004", a.getStrID());
        typeKeys(PAY_PWD);
        waitToast("绑定成功");
        assertEquals("RFID0004", server.state.cars.car(PHONE, "C001").serial_no);
    }

    /** Scans tag for car C001 on a new scan screen. */
    private static ScanPayActivity scan(String tag) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScanPayActivity.class).putExtra("carId", "C001");
        ScanPayActivity a = Robolectric.buildActivity(ScanPayActivity.class, i).setup().get();
        supply(tag);
        // surfaceCreated is called by hand with the preview's holder; the frame is supplied
        // beforehand so it is already in place when reading starts.
        a.surfaceCreated(((SurfaceView) a.findViewById(R.id.preview_view)).getHolder());
        idleUntil(() -> tag.equals(a.getStrID()));
        return a;
    }

    /** Puts a frame showing tag's QR code before the camera. */
    private static void supply(String tag) throws Exception {
        // Encodes tag into a 200x200 QR matrix and paints each module as a black or white pixel,
        // giving CameraManager a bitmap to decode.
        BitMatrix m = new QRCodeWriter().encode(tag, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) frame.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        CameraManager.supply(frame);
    }
}
