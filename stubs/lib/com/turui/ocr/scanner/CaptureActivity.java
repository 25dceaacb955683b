// Stand-in for the TuRui OCR SDK's scanner screen CaptureActivity (vendor SDK, never published): it reads the card number a test or the start hands it.
package com.turui.ocr.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.idcard.TFieldID;
import com.turui.ocr.scanner.engine.InfoCollection;

public class CaptureActivity extends Activity {
    /** The last captured camera frame. */
    public static Bitmap takeBitmap;
    /** The number of the card held in front of the camera; null while there is none. */
    public static String cardNumber;

    @Override
    protected void onResume() {
        super.onResume();
        if (cardNumber == null) return;
        takeBitmap = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        takeBitmap.eraseColor(Color.LTGRAY);
        InfoCollection info = new InfoCollection(new int[]{40, 60, 600, 340});
        info.setFieldString(TFieldID.TBANK_NUM, cardNumber);
        onScanResult(info);
    }

    /** Hands the fields read to the caller under "info"; a subclass may return them with its own result code. */
    protected void onScanResult(InfoCollection info) {
        setResult(RESULT_OK, new Intent().putExtra("info", info));
        finish();
    }
}
